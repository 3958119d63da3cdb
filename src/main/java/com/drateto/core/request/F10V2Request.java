/*
 * Sends requests in the "nf" group with version "v2" and passes the parsed results to an
 * IResponseCallback. The general send builds a header array from the token, symbol, source and an
 * optional parameter. It sends that array to a command the caller chooses and parses the reply
 * with F10V2Parser. Two shorter overloads fill in the missing source or parameter. A separate
 * overload queries "/fndnavindex" with a numeric position and parses the reply with
 * F10Parser.parseFundValue. In every case a JSONException while parsing becomes callback.exception
 * with code -1003.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.F10Parser;
import com.drateto.core.parser.F10V2Parser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

public class F10V2Request extends Request {

    public void send(String symbol, String src, String param, String command, IResponseCallback callback) {
        // Adapts the network-level callback to the caller's callback: successful data is parsed,
        // and transport errors pass through with their original code and message.
        IRequestCallback iRequestCallback = new IRequestCallback() {

            @Override
            public void callback(HttpData data) {
                // Only JSONException is caught here, so any other exception thrown by the parser
                // or by callback.callback leaves this method.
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

        String[][] headerArray = null;

        // The header set depends on which optional values are present. If param is null, the
        // token, symbol and src headers are sent even when symbol is null. If param is set and
        // symbol is null, only token and src are sent, so param itself is not sent. If both are
        // set, all four headers are sent.
        if (param == null) {
            headerArray = new String[][]{
                    {HeaderType.TOKEN, AppInfo.token},
                    {HeaderType.SYMBOL, symbol},
                    {HeaderType.SRC, src}
            };
        } else {
            if (symbol == null) {
                headerArray = new String[][]{
                        {HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SRC, src},
                };
            } else {
                headerArray = new String[][]{
                        {HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, symbol},
                        {HeaderType.SRC, src},
                        {HeaderType.PARAM, param}
                };
            }

        }
        get("nf", command, headerArray, iRequestCallback, "v2");
    }

    public void send(String symbol, String src, String command, IResponseCallback callback) {
        send(symbol, src, null, command, callback);
    }

    /**
     * Defaults src to "g" and leaves param null, so the first header branch above is used.
     */
    public void send(String symbol, String command, IResponseCallback callback) {
        send(symbol, "g", null, command, callback);
    }

    /**
     * The position is sent as text in the TYPE header; for example, position 3 becomes "3". Unlike
     * the general send, the command is fixed and the reply goes to a different parser.
     */
    public void send(String symbol, String src, int position, IResponseCallback callback) {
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
                {HeaderType.SRC, src},
                {HeaderType.TYPE, "" + position}
        }, iRequestCallback, "v2");
    }


}
