/*
 * Probes a server by calling "/v1/service/echo" on the given ip with the token header. It builds
 * an EchoResponse from the reply headers rather than the body: "t" becomes the timestamp, and "ex"
 * supplies the sh, sz and hk values. Callers that implement EchoListener are also told through
 * httpUrl whether the HTTP call itself succeeded.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.Echo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.response.EchoResponse;
import com.drateto.core.response.IResponseCallback;

import java.util.HashMap;

public class EchoRequest extends Request {

    public void send(final String ip, final IResponseCallback callback) {
        IRequestCallback iRequestCallback = new IRequestCallback() {

            @Override
            public void callback(HttpData data) {
                // Reports success as soon as a reply arrives, before the headers are checked, so
                // httpUrl(ip, true) can precede a -1003 error.
                if (callback instanceof EchoListener) {
                    ((EchoListener) callback).httpUrl(ip, true);
                }
                // A null or empty header map yields -1003 without any parsing.
                if (data.headers != null && data.headers.size() > 0) {
                    EchoResponse echoResponse = null;
                    try {
                        HashMap headMap = new HashMap<>(data.headers);
                        // "ex" must hold at least three comma-separated parts, in the order sh,
                        // sz, hk: "a,b,c" gives sh "a", sz "b", hk "c". A missing "ex" or fewer
                        // parts throws here, and the callback receives a -1003 error.
                        String[] exList = ((String) headMap.get("ex")).split(",");
                        echoResponse = new EchoResponse();
                        echoResponse.info = new Echo();
                        // A missing "t" header leaves timestamp null and does not cause an error.
                        echoResponse.info.timestamp = (String) headMap.get("t");
                        echoResponse.info.sh = exList[0];
                        echoResponse.info.sz = exList[1];
                        echoResponse.info.hk = exList[2];
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.exception(-1003, "应答信息处理失败");
                        return;
                    }
                    // Delivered outside the try, so an exception thrown by the caller's callback
                    // is not turned into -1003.
                    callback.callback(echoResponse);
                } else {
                    callback.exception(-1003, "应答信息处理失败");
                }
            }

            @Override
            public void exception(int errorCode, String message) {
                if (callback instanceof EchoListener) {
                    ((EchoListener) callback).httpUrl(ip, false);
                }
                callback.exception(errorCode, message);
            }
        };
        get(ip, "/v1/service/echo",
                new String[][]{{HeaderType.TOKEN, AppInfo.token}},
                iRequestCallback);
    }

    public interface EchoListener extends IResponseCallback {

        void httpUrl(String url, boolean isSuccess);
    }
}
