/*
 * Requests sector sorting data for symbol from pb /bankuaisorting on version v1, parses it with
 * bankuaiparser, and copies the page totals from the pages and totalcount response headers.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.bankuaiparser;
import com.drateto.core.response.BankuaisortingResponse;
import com.drateto.core.response.IResponseCallback;

public class BankuaisortingRequest extends Request{
    public void send(String symbol, String type , final IResponseCallback callback) {
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData httpData) {
                BankuaisortingResponse resp = null;
                // A missing or empty body gives a response with list null and no totals, without
                // calling the parser.
                if (httpData.data == null || httpData.data.length() <= 0) {
                    resp = new BankuaisortingResponse();
                    resp.list = null;
                    callback.callback(resp);
                    return;
                }
                // The totals are set after parsing, so they replace any values the parser set.
                resp = bankuaiparser.get(httpData.data);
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
        // An empty type sends only token and symbol; otherwise type goes in PARAM. type must be
        // non-null, because equalsIgnoreCase is called on it.
        if (type.equalsIgnoreCase("")) {
            headers = new String[][] {
                    {HeaderType.TOKEN, AppInfo.token},
                    {HeaderType.SYMBOL, symbol}
            };
        }
        else {
            headers = new String[][] {
                    {HeaderType.TOKEN, AppInfo.token},
                    {HeaderType.SYMBOL, symbol},
                    {HeaderType.PARAM, type}
            };
        }

        get("pb", "/bankuaisorting", headers, requestCallback,"v1");
    }
}
