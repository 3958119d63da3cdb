/*
 * Requests trading-day calendar data from the "nf" market's /tradingday command in two forms. The
 * no-argument send sends only the token header and parses the reply with NewShareDateParser. The
 * two symbol-taking overloads add symbol and source headers, request version "v2", and parse with
 * F10V2Parser instead. Every variant adapts the caller's IResponseCallback the same way: parse
 * failures become error -1003 and transport errors pass through unchanged.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.F10V2Parser;
import com.drateto.core.parser.NewShareDateParser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

/*
 * 交易日历请求
 **/
public class CalendarRequest extends F10Request {

    /**
     * Only the token header is sent, so no symbol scopes this request.
     */
    public void send(final IResponseCallback callback) {
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData data) {
                // A JSONException is printed and reported to the caller as -1003 with a fixed
                // message rather than thrown.
                try {
                    callback.callback(NewShareDateParser.parseDatesInfo(data.data));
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
                {HeaderType.TOKEN, AppInfo.token}
        };

        get("nf", "/tradingday", headers, requestCallback);
    }

    /**
     * Uses the inherited SRC as the source header; the next overload is identical except that the
     * caller supplies the source.
     */
    public void send(String symbolId,final IResponseCallback callback) {
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData data) {
                try {
                    // This reply goes through the general F10 V2 parser, not the date parser used
                    // by the token-only variant.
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

        String[][]headers = new String[][]{
                {HeaderType.TOKEN, AppInfo.token},
                {HeaderType.SYMBOL, symbolId},
                {HeaderType.SRC, SRC}
        };
        get("nf", "/tradingday", headers, requestCallback,"v2");
    }

    public void send(String symbolId,String src,final IResponseCallback callback) {
        IRequestCallback requestCallback = new IRequestCallback() {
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

        String[][]headers = new String[][]{
                {HeaderType.TOKEN, AppInfo.token},
                {HeaderType.SYMBOL, symbolId},
                {HeaderType.SRC, src}
        };
        get("nf", "/tradingday", headers, requestCallback,"v2");
    }
}
