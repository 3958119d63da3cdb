/*
 * Builds a /kline query of code and period with HttpParameterUtil and sends it with version v1 to
 * the server MarketPermission gives for cff. It then passes the result of OHLCParser.parseV2, or
 * the error code and message, to the caller.
 */
package com.drateto.core.request;

import com.drateto.core.QuoteItem;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.OHLCParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.IResponseCallback;

/**
 * K-lines of a futures (cff) code from /kline, read by OHLCParser.parseV2.
 */
public class KLineRequestCff extends Request {

    public void sendCff(QuoteItem item, String period, final IResponseCallback callback) {
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData data) {
                callback.callback(OHLCParser.parseV2(data.data));
            }

            @Override
            public void exception(int code, String message) {
                callback.exception(code, message);
            }
        };
        HttpParameterUtil parameterUtil = new HttpParameterUtil();
        // item.id becomes the code. A null id or a null period drops that parameter from the
        // query, and a non-null period is trimmed first.
        parameterUtil.setApi("/kline").setCode(item.id).setPeriod(period == null ? null : period.trim());
        get(MarketPermission.getInstance().getMarket("cff"), parameterUtil.getApi(), parameterUtil.getCommand(),
                requestCallback, "v1");
    }
}
