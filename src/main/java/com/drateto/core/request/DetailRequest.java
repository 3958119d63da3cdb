/*
 * Requests trade-by-trade detail for one symbol and returns a QuoteDetailResponse. send rejects an
 * empty id with -4 and routes ids ending in "cff" to sendCFF. For other ids it looks up the market
 * permission, issues "/tick" with token, symbol, param and permission headers under the inherited
 * verSion, and parses the body with QuoteParser.parse2. sendCFF builds a "/trd1" query through
 * HttpParameterUtil, targets the market mapped from "cff" with version "v1", and parses with
 * TickParserCff.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.QuoteParser;
import com.drateto.core.parser.TickParserCff;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.QuoteDetailResponse;

/**
 * 成交明细
 */
public class DetailRequest extends Request {


    private void sendCFF(String stockId, String sDate, final String subtype, final IResponseCallback callback) {
        // Requires the ".cff" suffix including the dot; an id such as "abccff", which send routes
        // here, fails this check and the caller gets -4.
        if (!TextUtils.isEmpty(stockId) && stockId.endsWith(".cff")) {

            IRequestCallback iRequestCallback = new IRequestCallback() {

                @Override
                public void callback(HttpData data) {
                    if (callback != null) {
                        TickParserCff tickParserCff = new TickParserCff();
                        QuoteDetailResponse quoteDetailResponse = tickParserCff.parser(data.data, null, subtype);
                        callback.callback(quoteDetailResponse);
                    }
                }

                @Override
                public void exception(int errorCode, String message) {
                    if (callback != null) {
                        callback.exception(errorCode, message);
                    }
                }
            };
            HttpParameterUtil httpParameterUtil = new HttpParameterUtil();
            httpParameterUtil.setApi("/trd1").setCode(stockId);
            // Begin and end are set only when sDate splits into two or more parts: "x,y,z" gives
            // begin "x" and end "y", while "x" alone sets neither.
            if (!TextUtils.isEmpty(sDate)) {
                // 格式: begin,end
                String[] s = sDate.split(",");
                if (s.length >= 2) {
                    httpParameterUtil.setBegin(s[0]);
                    httpParameterUtil.setEnd(s[1]);
                }
            }
            get(MarketPermission.getInstance().getMarket("cff"), httpParameterUtil.getApi(), httpParameterUtil.getCommand(), iRequestCallback, "v1");
        } else {
            if (callback != null) {
                callback.exception(-4, "参数有误");
            }
        }
    }

    /**
     * 成交明细
     *
     * @param stockId  股票号码
     * @param sDate    参数
     * @param subtype  成交类型
     * @param callback 回调
     */
    public void send(final String stockId, final String sDate, final String subtype, final IResponseCallback callback) {
        if (TextUtils.isEmpty(stockId)) {
            if (callback != null) {
                callback.exception(-4, "参数有误");
            }
            return;
        }
        if (stockId.endsWith("cff")) {
            sendCFF(stockId, sDate, subtype, callback);
            return;
        }

        IRequestCallback iRequestCallback = new IRequestCallback() {

            @Override
            public void callback(HttpData data) {
                // The lowercased text after the first dot is passed to parse2: " 600000.SH "
                // becomes "sh". With no dot, indexOf gives -1, so substring(0) keeps the whole
                // trimmed id.
                String lowerCode = stockId.toLowerCase().trim();
                lowerCode = lowerCode.substring(lowerCode.indexOf(".") + 1);
                QuoteDetailResponse quoteDetailResponse = QuoteParser.parse2(data.data, lowerCode, subtype);
                // headerParams is filled from the "params" reply header only when a header map
                // exists; otherwise it keeps its default.
                if (data.headers != null) {
                    quoteDetailResponse.headerParams = data.headers.get("params");
                }
                if (callback != null) {
                    callback.callback(quoteDetailResponse);
                }
            }

            @Override
            public void exception(int errorCode, String message) {
                if (callback != null) {
                    callback.exception(errorCode, message);
                }
            }
        };

        String permission;
        try {
            // A null permission means no rights for this symbol, so the caller gets -6 and no
            // request is sent. The permission also selects the market passed to get and is sent in
            // the PERMIS header.
            permission = MarketPermission.getInstance().getPermission(stockId);
            if (permission == null) {
                if (callback != null) {
                    callback.exception(-6, "抱歉,您无该股票类型权限");
                }
                return;
            }

        } catch (Exception e) {
            // Any exception from the permission lookup is reported as -4 and ends the call.
            e.printStackTrace();
            callback.exception(-4, "参数有误");
            return;
        }

        get(MarketPermission.getInstance().getMarket(permission), "/tick", new String[][]{{HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, stockId},
                        {HeaderType.PARAM, sDate},
                        {HeaderType.PERMIS, permission}},
                iRequestCallback, verSion);
    }

    /**
     * @param stockId  股票号码
     * @param sDate    参数
     * @param extra    未使用
     * @param subtype  成交类型
     * @param callback 回调
     */
    @Deprecated
    public void send(String stockId, final String sDate, String extra, final String subtype, final IResponseCallback callback) {
        // extra is ignored. Ids ending in ".cff" go straight to sendCFF, and all others pass
        // through send, which still routes a bare "cff" ending to sendCFF.
        if (!TextUtils.isEmpty(stockId) && stockId.endsWith(".cff")) {
            sendCFF(stockId, sDate, subtype, callback);
        } else {
            send(stockId, sDate, subtype, callback);
        }
    }



}
