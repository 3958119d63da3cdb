/*
 * Requests "/fndnavindex" with version "v2" and parses the reply with F10Parser.parseFundValue.
 * The fromDate argument is sent in the TYPE header rather than in a header of its own. The shorter
 * send fixes the source to "g", while the longer one takes it from the caller. Parse failures
 * reach callback.exception with code -1003, and network errors keep their code and message.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.F10Parser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

public class FndNavIndexRequest extends F10Request {

    /**
     * This uses the same endpoint, parser and headers as the position overload in F10V2Request,
     * except that the TYPE value is the caller's string exactly as given.
     */
    public void send(String symbol, String fromDate, final IResponseCallback callback) {
        IRequestCallback iRequestCallback = new IRequestCallback() {

            @Override
            public void callback(HttpData data) {
                try {
                    callback.callback(F10Parser.parseFundValue(data.data));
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
        get("nf", "/fndnavindex", new String[][]{
                {HeaderType.TOKEN, AppInfo.token},
                {HeaderType.SYMBOL, symbol},
                {HeaderType.TYPE, fromDate},
                {HeaderType.SRC, "g"},
        }, iRequestCallback, "v2");
    }

    /**
     * Identical to the three-argument send except for the caller-supplied src in place of "g".
     */
    public void send(String symbol, String fromDate, String src, final IResponseCallback callback) {
        IRequestCallback iRequestCallback = new IRequestCallback() {

            @Override
            public void callback(HttpData data) {
                try {
                    callback.callback(F10Parser.parseFundValue(data.data));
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
        get("nf", "/fndnavindex", new String[][]{
                {HeaderType.TOKEN, AppInfo.token},
                {HeaderType.SYMBOL, symbol},
                {HeaderType.TYPE, fromDate},
                {HeaderType.SRC, src}
        }, iRequestCallback, "v2");
    }
}
