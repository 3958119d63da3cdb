/*
 * Fetches one page of a sector ranking from pb /bankuairanking for symbol, and hands the parsed
 * list, with page totals from the response headers, to the caller.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.BankuaiRankingParser;
import com.drateto.core.response.BankuaiRankingResponse;
import com.drateto.core.response.IResponseCallback;

public class BankuaiRankingRequest extends Request {
    public void send(String symbol, int page , final IResponseCallback callback) {
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData httpData) {
                BankuaiRankingResponse resp = null;
                // A null or empty body is not parsed: the caller gets a new response with list
                // null and the totals unset.
                if (httpData.data == null || httpData.data.length() <= 0) {
                    resp = new BankuaiRankingResponse();
                    resp.list = null;
                    callback.callback(resp);
                    return;
                }
                resp = BankuaiRankingParser.parse(httpData.data);
                // The totals come from the pages and totalcount response headers, not from the
                // body.
                resp.totalPage = httpData.headers.get("pages");
                resp.totalNumber = httpData.headers.get("totalcount");
                callback.callback(resp);
            }

            @Override
            public void exception(int code, String message) {
                callback.exception(code, message);
            }
        };
        String[][] headers;
        // A page of -1 leaves out the PARAM header; any other page, 0 included, is sent as its
        // decimal text, e.g. 2 becomes "2".
        if (page != -1) {
            headers = new String[][] {
                    {HeaderType.TOKEN, AppInfo.token},
                    {HeaderType.SYMBOL, symbol},
                    {HeaderType.PARAM, String.valueOf(page)},
            };
        } else {
            headers = new String[][] {
                    {HeaderType.TOKEN, AppInfo.token},
                    {HeaderType.SYMBOL, symbol}
            };
        }
        get("pb", "/bankuairanking", headers, requestCallback);
    }
}
