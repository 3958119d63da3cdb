/*
 * Requests "/fndbasicinfo" and parses the reply with F10V2Parser.parseF10V2. Instead of building
 * headers itself, it passes the result of the inherited getCommand helper in the header position,
 * with the symbol and optionally a source. It also uses the inherited F10Version as the version. A
 * JSONException while parsing becomes callback.exception with code -1003, and network errors pass
 * through unchanged.
 */
package com.drateto.core.request;

import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.F10V2Parser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

public class FundBasicRequest extends F10Request {

    /**
     * The headers come from getCommand(symbol), so what is sent is decided there rather than in
     * this class.
     */
    public void send(String symbol, final IResponseCallback callback) {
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
            public void exception(int code, String message) {
                callback.exception(code, message);
            }
        };
        get("nf", "/fndbasicinfo", getCommand(symbol), iRequestCallback, F10Version);
    }

    /**
     * Same as send(symbol, callback), but the caller's src is also passed to getCommand.
     */
    public void send(String symbol, String src, final IResponseCallback callback) {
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
            public void exception(int code, String message) {
                callback.exception(code, message);
            }
        };
        get("nf", "/fndbasicinfo", getCommand(symbol, src), iRequestCallback, F10Version);
    }
}
