/*
 * Requests "/fundshareholding" for a symbol and parses the reply with
 * F10Parser.parseFundShareHolderInfo before passing it to an IResponseCallback. send builds the
 * token and symbol headers itself and passes no version argument. sendV2 passes the result of the
 * inherited getCommand with the symbol and a source, and uses "v2". A JSONException while parsing
 * becomes callback.exception with code -1003, and network errors keep their code and message.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.F10Parser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

public class FundShareHolderInfoRequest extends F10Request {

    /**
     * Only the token and symbol are sent here, with no source header or version argument.
     */
    public void send(String symbol, final IResponseCallback callback) {
        IRequestCallback iRequestCallback = new IRequestCallback() {

            @Override
            public void callback(HttpData data) {
                try {
                    callback.callback(F10Parser.parseFundShareHolderInfo(data.data));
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
        get("nf", "/fundshareholding", new String[][]{
                {HeaderType.TOKEN, AppInfo.token},
                {HeaderType.SYMBOL, symbol},
        }, iRequestCallback);
    }


    /**
     * Delegates to the three-argument sendV2 with an empty string as src.
     */
    public void sendV2(String symbol, final IResponseCallback callback) {
        sendV2(symbol,"",callback);
    }

    /**
     * The headers come from getCommand(symbol, src) instead of an explicit array, so any change to
     * the headers belongs there.
     */
    public void sendV2(String symbol,String src, final IResponseCallback callback) {
        IRequestCallback iRequestCallback = new IRequestCallback() {

            @Override
            public void callback(HttpData data) {
                try {
                    callback.callback(F10Parser.parseFundShareHolderInfo(data.data));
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
        get("nf", "/fundshareholding", getCommand(symbol, src), iRequestCallback, "v2");
    }
}
