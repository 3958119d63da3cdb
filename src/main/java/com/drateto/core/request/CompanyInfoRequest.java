/*
 * Asks the server for the "/companymain" data of one stock and hands the caller a value parsed by
 * F10V2Parser.parseF10V2. Each public method wraps the caller's IResponseCallback in an
 * IRequestCallback. A parsed body goes to callback, a JSONException while parsing is printed and
 * reported as code -1003, and a transport error is forwarded with its own code and message. send
 * calls the inherited get with token and symbol headers only. Both sendV2 methods add a src header
 * and pass "v2" as the extra last argument of get.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.F10V2Parser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

public class CompanyInfoRequest extends F10Request{
    public void send(String stockId, final IResponseCallback callback) {
        IRequestCallback iRequestCallback = new IRequestCallback() {

            @Override
            public void callback(HttpData data) {
                try {
                    // Any JSONException from parseF10V2 stops delivery here, so the caller gets
                    // exception(-1003, ...) instead of a result; other runtime exceptions are not
                    // caught by this try.
                    callback.callback(F10V2Parser.parseF10V2(data.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.exception(-1003, "应答信息处理失败");
                }
            }

            @Override
            public void exception(int errorCode, String message) {
                callback.exception(errorCode, message);
            }
        };
        get("nf", "/companymain",
                new String[][]{{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, stockId}},
                iRequestCallback);
    }

    /**
     * Same as send, but on "v2" and with a src header taken from the static SRC.
     */
    public void sendV2(final String stockId, final IResponseCallback callback) {
        // The src header reads the static F10Request.SRC when the header array is built, so a
        // change to that shared value by any code alters what this method sends.
        IRequestCallback iRequestCallback = new IRequestCallback() {

            @Override
            public void callback(HttpData data) {
                try {
                    callback.callback(F10V2Parser.parseF10V2(data.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.exception(-1003, "应答信息处理失败");
                }
            }

            @Override
            public void exception(int errorCode, String message) {
                callback.exception(errorCode, message);
            }
        };
        get("nf", "/companymain",
                new String[][]{{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, stockId}, {HeaderType.SRC, SRC}},
                iRequestCallback,
                "v2");
    }

    public void sendV2(final String stockId, final String src, final IResponseCallback callback) {
        // Here src goes into the header exactly as passed; unlike F10Request.getCommand(stockId,
        // src), there is no fallback to mSrc or SRC when it is null or empty.
        IRequestCallback iRequestCallback = new IRequestCallback() {

            @Override
            public void callback(HttpData data) {
                try {
                    callback.callback(F10V2Parser.parseF10V2(data.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.exception(-1003, "应答信息处理失败");
                }
            }

            @Override
            public void exception(int errorCode, String message) {
                callback.exception(errorCode, message);
            }
        };
        get("nf", "/companymain",
                new String[][]{{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, stockId}, {HeaderType.SRC, src}},
                iRequestCallback,
                "v2");
    }
}
