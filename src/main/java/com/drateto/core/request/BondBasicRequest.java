/*
 * Fetches basic bond information from nf /bndbasicinfo on version v2, sending token, symbol and
 * source, and passes the F10V2Parser result to the caller; a JSON failure is turned into -1003.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.F10V2Parser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

public class BondBasicRequest extends F10Request{

    public void send(String code, final IResponseCallback callback) {
        // Without a source argument, F10Request's default SRC is used.
        send(code, SRC, callback);
    }

    public void send(String code, String src, final IResponseCallback callback) {
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData httpData) {
                try {
                    callback.callback(F10V2Parser.parseF10V2(httpData.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.exception(-1003, "应答信息处理失败");
                }
            }

            @Override
            public void exception(int code, String message) {
                // Errors from the request layer pass straight through.
                callback.exception(code, message);
            }
        };

        // The token comes from AppInfo at send time, so it must already be set.
        String[][] headers = new String[][] {
                {HeaderType.TOKEN, AppInfo.token},
                {HeaderType.SYMBOL, code},
                {HeaderType.SRC, src}
        };

        get("nf", "/bndbasicinfo", headers, requestCallback,"v2");
    }

}
