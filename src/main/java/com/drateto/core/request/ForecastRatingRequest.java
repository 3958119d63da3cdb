/*
 * Requests "/forecastrating" for a symbol, parses the reply with F10Parser.parseForecastRating,
 * and passes the result or an error to an IResponseCallback. All three methods share the same
 * callback adapter and differ only in headers and version. send uses the token and symbol with no
 * version argument. The two-argument sendV2 adds the inherited SRC and "v2", and the
 * three-argument sendV2 uses the caller's src. A JSONException while parsing becomes
 * callback.exception with code -1003, and network errors pass through with their code and message.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.F10Parser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

public class ForecastRatingRequest extends F10Request {

    /**
     * Sends no source header and no version argument, unlike both sendV2 methods.
     */
    public void send(String symbol, final IResponseCallback callback) {
        IRequestCallback iRequestCallback = new IRequestCallback() {

            @Override
            public void callback(HttpData data) {
                // Only JSONException is turned into an error callback; other exceptions from the
                // parser or the caller's callback leave this method.
                try {
                    callback.callback(F10Parser.parseForecastRating(data.data));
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
        get("nf", "/forecastrating", new String[][]{
                {HeaderType.TOKEN, AppInfo.token},
                {HeaderType.SYMBOL, symbol},
        }, iRequestCallback);
    }

    public void sendV2(String symbol, final IResponseCallback callback) {
        IRequestCallback iRequestCallback = new IRequestCallback() {

            @Override
            public void callback(HttpData data) {
                try {
                    callback.callback(F10Parser.parseForecastRating(data.data));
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
        get("nf", "/forecastrating", new String[][]{
                {HeaderType.TOKEN, AppInfo.token},
                {HeaderType.SYMBOL, symbol},
                {HeaderType.SRC, SRC}
        }, iRequestCallback, "v2");
    }

    /**
     * The same as the two-argument sendV2, except that the source header comes from the caller
     * instead of the inherited SRC.
     */
    public void sendV2(String symbol, String src, final IResponseCallback callback) {
        IRequestCallback iRequestCallback = new IRequestCallback() {

            @Override
            public void callback(HttpData data) {
                try {
                    callback.callback(F10Parser.parseForecastRating(data.data));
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
        get("nf", "/forecastrating", new String[][]{
                {HeaderType.TOKEN, AppInfo.token},
                {HeaderType.SYMBOL, symbol},
                {HeaderType.SRC, src}
        }, iRequestCallback, "v2");
    }
}
