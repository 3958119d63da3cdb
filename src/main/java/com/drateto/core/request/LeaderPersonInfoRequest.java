/*
 * Fetches executive position data for one stock symbol from the "nf" server at /leaderposition and
 * passes the parsed result to an IResponseCallback. Each entry point builds its own
 * IRequestCallback that parses the body with F10V2Parser.parseF10V2 and forwards transport errors
 * unchanged. The three methods differ only in the header rows and in whether "v2" is passed to
 * get. The token is read from AppInfo.token at call time, not when the object is created.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.F10V2Parser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

/**
 * 高管职位信息请求
 */

public class LeaderPersonInfoRequest extends F10Request {

    public void send(String symbol, final IResponseCallback callback) {
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData httpData) {
                try {
                    // A body that the parser rejects with JSONException reaches the caller as
                    // error -1003 with a fixed message instead of a result.
                    callback.callback(F10V2Parser.parseF10V2(httpData.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.exception(-1003, "应答信息处理失败");
                }
            }

            @Override
            public void exception(int code, String msg) {
                // Network-level failures keep their original code and message.
                callback.exception(code, msg);
            }
        };
        // This plain variant sends only the token and symbol headers and calls get without a
        // version argument.
        String[][] heards1 = new String[][]{{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, symbol}};
        get("nf", "/leaderposition", heards1, requestCallback);
    }

    public void sendV2(String symbol, final IResponseCallback callback) {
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
            public void exception(int code, String msg) {
                callback.exception(code, msg);
            }
        };
        // This adds a source header from the inherited SRC field and requests version "v2".
        String[][] heards1 = new String[][]{{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, symbol}, {HeaderType.SRC, SRC}};
        get("nf", "/leaderposition", heards1, requestCallback, "v2");
    }

    public void sendV2(String symbol, String src, final IResponseCallback callback) {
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
            public void exception(int code, String msg) {
                callback.exception(code, msg);
            }
        };
        // A caller-supplied src replaces SRC and goes into the header row exactly as given.
        String[][] heards1 = new String[][]{{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, symbol}, {HeaderType.SRC, src}};
        get("nf", "/leaderposition", heards1, requestCallback, "v2");
    }
}
