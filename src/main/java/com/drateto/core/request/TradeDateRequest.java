/*
 * Fetches trading dates from "/service/getTradeDate" in the "pb" category with token and a caller
 * param header under "v1", parses the body with QuoteParser.parseTradeDate and hands the
 * TradeDateResponse to the caller.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.QuoteParser;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.TradeDateResponse;

public class TradeDateRequest extends Request {

    public void send(final String param, final IResponseCallback callback) {

        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData data) {

                // No exception is caught around the parse here; the parsed response goes to the
                // caller as it is.
                TradeDateResponse response = QuoteParser.parseTradeDate(data.data);

                callback.callback(response);
            }
            @Override
            public void exception(int error, String message) {
                callback.exception(error, message);
            }
        };
        get("pb", "/service/getTradeDate", new String[][]{{HeaderType.TOKEN, AppInfo.token}, {HeaderType.PARAM, param}}, requestCallback,
                "v1");
    }
}
