/*
 * Fetches dividend and rights-issue financing data for one symbol from the "nf" market's /dividend
 * command and passes the parsed result to the caller's IResponseCallback. Each send variant wraps
 * the caller's callback in an IRequestCallback adapter. It then builds a header table from the
 * shared AppInfo.token and the symbol and calls the inherited get. The variants differ only in
 * whether a source header is added and whether "v2" is passed as the version argument. The two
 * sendV2 overloads differ only in where the source comes from: the inherited SRC, or the caller.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.F10Parser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

/**
 *配股融资请求
 **/
public class BonusFinanceRequest extends F10Request {

    /**
     * Sends only the token and symbol headers and uses the four-argument get, so no version string
     * or source header goes with this request.
     */
    public void send(String symbolId, final IResponseCallback callback) {
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData data) {
                // A JSONException from the parser is printed and reported to the caller as error
                // -1003 with a fixed message, instead of escaping into the network layer.
                try {
                    callback.callback(F10Parser.parseBonusFinanceInfo(data.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.exception(-1003, "应答信息处理失败");
                }
            }

            @Override
            public void exception(int errorCode, String message) {
                // Transport errors are forwarded with their original code and message.
                callback.exception(errorCode, message);
            }
        };

        String[][]headers = new String[][]{
                {HeaderType.TOKEN, AppInfo.token},
                {HeaderType.SYMBOL, symbolId}
        };
        get("nf", "/dividend", headers, requestCallback);
    }

    public void sendV2(String symbolId, final IResponseCallback callback) {
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData data) {
                try {
                    callback.callback(F10Parser.parseBonusFinanceInfo(data.data));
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

        // Adds a source header taken from the inherited SRC value; the three-argument sendV2 below
        // is identical except that the caller supplies the source.
        String[][]headers = new String[][]{
                {HeaderType.TOKEN, AppInfo.token},
                {HeaderType.SYMBOL, symbolId},
                {HeaderType.SRC, SRC}
        };
        get("nf", "/dividend", headers, requestCallback,"v2");
    }

    public void sendV2(String symbolId, String src, final IResponseCallback callback) {
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData data) {
                try {
                    callback.callback(F10Parser.parseBonusFinanceInfo(data.data));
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

        String[][]headers = new String[][]{
                {HeaderType.TOKEN, AppInfo.token},
                {HeaderType.SYMBOL, symbolId},
                {HeaderType.SRC, src}
        };
        get("nf", "/dividend", headers, requestCallback,"v2");
    }

}
