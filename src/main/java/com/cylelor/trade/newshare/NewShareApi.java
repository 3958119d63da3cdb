package com.cylelor.trade.newshare;

import android.content.Context;

import com.cylelor.app.config.AppConfig;
import com.cylelor.app.xf.base.http.HttpHelper;
import com.cylelor.utilities.repo.handler.ResponseHandler;
import com.cylelor.utilities.repo.request.base.RepoRequest;

import java.util.HashMap;

/**
 * HTTP queries of the IPO pages. The answer is a standard response whose data lists, for each
 * date asked, the first and second trading days after it (TNextDayResponse).
 */
public class NewShareApi {
    private static final String NEXT_DAY_PATH = "api/newshare/next_trade_day";

    /** dates: yyyyMMdd days, each followed by a comma. */
    public static void queryNextDay(final String dates, Context context, ResponseHandler handler) {
        HttpHelper.get(new RepoRequest() {
            @Override
            public String getBaseUrl() {
                return AppConfig.getInstance().getBaseUrl();
            }

            @Override
            public String getPath() {
                return NEXT_DAY_PATH;
            }

            @Override
            public HashMap<String, ?> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("dates", dates);
                return params;
            }
        }, handler);
    }

    public static void queryNextDayInfo(String dates, Context context, ResponseHandler handler) {
        queryNextDay(dates, context, handler);
    }
}
