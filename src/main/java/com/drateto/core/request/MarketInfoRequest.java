/*
 * Downloads market information from the "pb" server at /service/marketinfo and loads it into
 * MarketInfo state through MarketInfo.init. The caller receives only a response object with
 * success set, not the data itself. Only the token header is sent.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.MarketInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.MarketInfoResponse;

import org.json.JSONException;

/**
 * 市场信息请求
 */

public class MarketInfoRequest extends Request {

    public void send(final IResponseCallback callback) {
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData httpData) {
                try {
                    MarketInfoResponse response = new MarketInfoResponse();
                    // success is set before the body is checked, but the object reaches the caller
                    // only when init returns true.
                    response.success = true;
                    // A missing or empty body counts as failure and gets the same -1003 as a body
                    // that init rejects or cannot parse.
                    if (httpData.data == null || httpData.data.length() <= 0) {
                        callback.exception(-1003, "应答信息处理失败");
                    } else {
                        if (MarketInfo.init(httpData.data)) {
                            callback.callback(response);
                        } else {
                            callback.exception(-1003, "应答信息处理失败");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.exception(-1003, "应答信息处理失败");
                }
            }

            @Override
            public void exception(int code, String msg) {
                callback.exception(code,msg);
            }
        };
        String[][] heards1 = new String[][]{{HeaderType.TOKEN, AppInfo.token}};
        get("pb", "/service/marketinfo", heards1, requestCallback);
    }
}
