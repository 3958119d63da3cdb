/*
 * Requests buy and sell volume at each price level for a symbol. Symbols ending in cff go to /trd2
 * on the market that MarketPermission maps to "cff" and are parsed by MorePriceParserCff. Other
 * symbols need a permission from MarketPermission; that permission also selects the server, and
 * the request goes to /pv with token, symbol and permission headers and is parsed by
 * QuoteParser.parseMorePrice. The four-argument send ignores type and delegates.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.MorePriceParserCff;
import com.drateto.core.parser.QuoteParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.IResponseCallback;

public class MorePriceRequest extends Request {


    public void send(String symbol, final IResponseCallback callback) {
        // Only non-empty symbols ending in ".cff" are accepted here; any other symbol fails with
        // -4 before a request is made.
        if (TextUtils.isEmpty(symbol) || !symbol.endsWith(".cff")) {
            if (null != callback) {
                callback.exception(-4, "参数有误");
            }
            return;
        }
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData httpData) {
                if (null != callback) {
                    MorePriceParserCff morePriceParserCff = new MorePriceParserCff();
                    callback.callback(morePriceParserCff.parser(httpData.data));
                }
            }

            @Override
            public void exception(int code, String msg) {
                if (null != callback) {
                    callback.exception(code, msg);
                }
            }
        };
        HttpParameterUtil httpParameterUtil = new HttpParameterUtil();
        httpParameterUtil.setApi("/trd2")
                .setCode(symbol);
        get(MarketPermission.getInstance().getMarket("cff"), httpParameterUtil.getApi(), httpParameterUtil.getCommand(), requestCallback, "v1");
    }

    /**
     * 请求分价买卖盘
     *
     * @param symbol
     * @param subtype
     * @param callback
     */
    public void send(String symbol, String subtype, final IResponseCallback callback) {
        if (TextUtils.isEmpty(symbol)) {
            if (null != callback) {
                callback.exception(-4, "参数有误");
            }
            return;
        } else if (symbol.endsWith("cff")) {
            send(symbol, callback);
            return;
        }

        try {
            // market is the text after the first dot of the lowercased, trimmed symbol. For
            // example, " 600000.SH " gives "sh". With no dot, indexOf returns -1, so the whole
            // lowercased symbol is used.
            final String lowerSymbol = symbol.toLowerCase().trim();
            final String market = lowerSymbol.substring(lowerSymbol.indexOf(".") + 1);

            final String perim = MarketPermission.getInstance().getPermission(symbol);
            // A null permission is reported as -6 and no request is made.
            if (null == perim) {
                if (null != callback) {
                    callback.exception(-6, "抱歉,您无该股票类型权限");
                }
                return;
            }

            IRequestCallback requestCallback = new IRequestCallback() {
                @Override
                public void callback(HttpData httpData) {
                    callback.callback(QuoteParser.parseMorePrice(httpData.data, market, subtype));

                }

                @Override
                public void exception(int code, String msg) {
                    callback.exception(code, msg);
                }
            };

            String[][] heards1 = new String[][]{
                    {HeaderType.TOKEN, AppInfo.token},
                    {HeaderType.SYMBOL, symbol},
                    {HeaderType.PERMIS, perim}
            };

            get(MarketPermission.getInstance().getMarket(perim),
                    "/pv", heards1, requestCallback, verSion);
        } catch (Exception e) {
            // Any exception while preparing the request is reported to the caller as a parameter
            // error, -4.
            e.printStackTrace();
            callback.exception(-4, "参数有误");
        }
    }

    @Deprecated
    public void send(String symbol, String type, String subtype, final IResponseCallback callback) {
        send(symbol, subtype, callback);
    }

}
