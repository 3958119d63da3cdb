/*
 * Fetches a stock's bulletin list from /stockbulletinlist on the nf server and hands the parsed
 * result to the caller. All three send methods build the same response callback and map type to
 * PARAM the same way. send uses version v1; sendV2 uses v2 and adds a SRC header, taken from the
 * inherited SRC field or from the caller.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.F10Parser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

public class StockBulletinListRequest extends F10Request {

    public StockBulletinListRequest() {
        super();
    }

    public void send(String symbol, int type, String param, final IResponseCallback callback) {
        // A JSONException while parsing becomes code -1003 for the caller; network errors pass
        // through with their own code and message.
        IRequestCallback requestCallback = new IRequestCallback() {

            @Override
            public void callback(HttpData data) {
                try {
                    callback.callback(F10Parser.parseStockBulletinList(data.data));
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

        // type picks PARAM: -1 sends "-1", 5 sends param unchanged, 6 prefixes it so 20 becomes
        // "-1,20", and any other type sends an empty string, dropping param.
        if (type == -1) {
            param = "-1";
        } else if (type == 5) {
            //param is sent as given
        } else if (type == 6) {
            param = "-1," + param;
        } else {
            param = "";
        }
        get("nf", "/stockbulletinlist",
                new String[][]{{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, symbol},
                        {HeaderType.PARAM, param}},
                requestCallback);
    }

    /**
     * Same request as send() but on version v2, with the inherited SRC value as an extra header.
     */
    public void sendV2(String symbol, int type, String param, final IResponseCallback callback) {
        IRequestCallback requestCallback = new IRequestCallback() {

            @Override
            public void callback(HttpData data) {
                try {
                    callback.callback(F10Parser.parseStockBulletinList(data.data));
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

        if (type == -1) {
            param = "-1";
        } else if (type == 5) {
            //param is sent as given
        } else if (type == 6) {
            param = "-1," + param;
        } else {
            param = "";
        }
        get("nf", "/stockbulletinlist",
                new String[][]{{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, symbol},
                        {HeaderType.PARAM, param}, {HeaderType.SRC, SRC}},
                requestCallback, "v2");
    }

    /**
     * Lets the caller choose the SRC header value; otherwise the same as the other sendV2.
     */
    public void sendV2(String symbol, int type, String param, String src, final IResponseCallback callback) {
        IRequestCallback requestCallback = new IRequestCallback() {

            @Override
            public void callback(HttpData data) {
                try {
                    callback.callback(F10Parser.parseStockBulletinList(data.data));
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

        if (type == -1) {
            param = "-1";
        } else if (type == 5) {
            //param is sent as given
        } else if (type == 6) {
            param = "-1," + param;
        } else {
            param = "";
        }
        get("nf", "/stockbulletinlist",
                new String[][]{{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, symbol},
                        {HeaderType.PARAM, param}, {HeaderType.SRC, src}},
                requestCallback, "v2");
    }
}
