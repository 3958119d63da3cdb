/*
 * Two date-based server queries for entrust records, each posted through HttpHelper with an
 * anonymous ResponseHandler. loadEntrustDetail fetches the detail for one entrust date, and
 * loadEntrustTime fetches a page of entrust dates between two bounds. Both follow the same
 * pattern: getTypeClass names the StandardHttpResponse payload, success casts that payload and
 * forwards it to the callback, and failure turns the exception into one string.
 */
package com.cylelor.app.xf.robo.advisor.models.data;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.xf.base.http.HttpHelper;
import com.cylelor.app.xf.base.http.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.entities.request.EntrustDateListRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.request.EntrustDetailRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.response.EntrustDetail;
import com.cylelor.app.xf.robo.advisor.models.entities.response.EntrustTimeInfo;
import com.cylelor.utilities.repo.exception.RepoException;
import com.cylelor.utilities.repo.handler.ResponseHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class EntrustTimeApi {

    /**
     * The result reaches the caller only through callback, and entrustDate goes into
     * EntrustDetailRequest unchanged.
     */
    public static void loadEntrustDetail(Context context, String entrustDate, final ResultCallback<EntrustDetail> callback) {
        HttpHelper.post(
                new EntrustDetailRequest(context, entrustDate),
                new ResponseHandler() {
                    protected void deliver(EntrustDetail result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public Type getTypeClass() {
                        // Must name the same payload class as the cast in
                        // successWithStandardResponse, or the cast fails at runtime.
                        return new TypeToken<StandardHttpResponse<EntrustDetail>>() {}.getType();
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        // A missing message gives "unknown error". Otherwise the string is the
                        // message, "-" and the RepoException code if there is one, so a plain
                        // exception with message "bad date" gives "bad date-".
                        String message = TextUtils.isEmpty(ex.getMessage())
                                ? "unknown error"
                                : ex.getMessage() + "-" +
                                    (ex instanceof RepoException ? ((RepoException)ex).getCode() : "");

                        callback.onFailure(message + "");
                    }

                    @Override
                    protected void successWithStandardResponse(Object result) {
                        deliver((EntrustDetail) result);
                    }
                }
        );
    }

    /**
     * The paging values and the date range are all passed as strings straight into
     * EntrustDateListRequest. Nothing is parsed or checked here.
     */
    public static void loadEntrustTime(Context context,
                                       String pageno,
                                       String pagesize,
                                       String date1,
                                       String date2,
                                       final ResultCallback<EntrustTimeInfo> callback) {
        HttpHelper.post(
                new EntrustDateListRequest(context, pageno, pagesize, date1, date2),
                new ResponseHandler() {
                    protected void deliver(EntrustTimeInfo result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public Type getTypeClass() {
                        // EntrustTimeInfo here pairs with the cast in successWithStandardResponse
                        // below.
                        return new TypeToken<StandardHttpResponse<EntrustTimeInfo>>() {}.getType();
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        // Same message shape as loadEntrustDetail: "unknown error" when the
                        // message is blank, otherwise the message plus "-" plus any RepoException
                        // code.
                        String message = TextUtils.isEmpty(ex.getMessage())
                                ? "unknown error"
                                : ex.getMessage() + "-" +
                                    (ex instanceof RepoException ? ((RepoException)ex).getCode() : "");

                        callback.onFailure(message + "");
                    }

                    @Override
                    protected void successWithStandardResponse(Object result) {
                        deliver((EntrustTimeInfo) result);
                    }
                }
        );
    }
}
