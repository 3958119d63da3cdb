/*
 * Sends a GET to the pb service with the token header and hands the reply body and headers to
 * RegisterParser. A JSONException is reported as exception -1003, and transport errors pass
 * through unchanged.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.RegisterParser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

/**
 * Asks the "pb" server for the current server lists; the reply header "t" is the list's timestamp.
 */
public class GetServerIPRequest extends Request {

    public void send(final IResponseCallback callback) {
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData data) {
                // Only JSONException is caught, so any other exception from the parser or from the
                // caller's callback propagates out of this handler.
                try {
                    callback.callback(RegisterParser.parseGetServerIP(data.data, data.headers));
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.exception(-1003, "应答信息处理失败");
                }
            }

            @Override
            public void exception(int code, String message) {
                callback.exception(code, message);
            }
        };
        get("pb", "/service/getServerIP", new String[][]{{HeaderType.TOKEN, AppInfo.token}}, requestCallback);
    }
}
