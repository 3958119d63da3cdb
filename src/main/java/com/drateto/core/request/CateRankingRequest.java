/*
 * Fetches a category ranking list from the "pb" market for a caller-chosen command path and wraps
 * it in a CateRankingResponse. Paging counts come from the reply's "pages" and "totalcount"
 * headers rather than from the body. An empty body still yields a response, with a null list,
 * instead of an error.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.QuoteParser;
import com.drateto.core.response.CateRankingResponse;
import com.drateto.core.response.IResponseCallback;

/** 商品分类排行请求
 **/
public class CateRankingRequest extends Request {

    /**
     * cmd is sent as the command path, and the version argument is the inherited verSion value.
     */
    public void send(String cmd, String symbolId, String page, final IResponseCallback callback) {
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData data) {
                CateRankingResponse response;
                // Null or zero-length data skips parsing, and the page totals are then not copied,
                // since only the parsed branch reads the headers.
                if(data.data != null && data.data.length() > 0){
                    response = QuoteParser.parseCateRankingList(data.data);
                    response.totalPage = data.headers.get("pages");
                    response.totalNumber = data.headers.get("totalcount");
                } else {
                    response = new CateRankingResponse();
                    response.list = null;
                }
                callback.callback(response);
            }

            @Override
            public void exception(int errorCode, String message) {
                callback.exception(errorCode, message);
            }
        };

        // A page of "-1", matched ignoring case, means no paging and leaves out the PARAM header.
        // Any other value, including an empty one, is sent as PARAM.
        String[][] headers = page.equalsIgnoreCase("-1") ? new String[][] {
                {HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, symbolId}
        } : new String[][] {
                {HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, symbolId}, {HeaderType.PARAM, page}
        };

        get("pb", cmd, headers, requestCallback, verSion);
    }
}
