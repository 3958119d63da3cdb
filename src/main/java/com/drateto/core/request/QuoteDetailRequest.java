/*
 * Fetches the detail quote for one security code and routes it by the market suffix after the
 * first dot. Codes whose suffix contains "cff" go to a "/snap" snapshot request that selects a
 * list of keys and is parsed by QuoteParserCff. All other codes get header arrays (token, symbol,
 * permission, optional param). These go to "/quotentrd1", "/quotentrd5" or "/quotentrd10" on a
 * host chosen through MarketPermission, and the reply is decoded by QuoteParser.parse or parse4.
 * The same mustSendID and modifiers are used both to build the request param and to parse the
 * response.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.disklrucache.L;
import com.drateto.core.keys.KeysQuoteDetailCff;
import com.drateto.core.model.QuoteTypeCode;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.QuoteParser;
import com.drateto.core.parser.QuoteParserCff;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.QuoteResponse;

public class QuoteDetailRequest extends Request {
    private final String TAG = QuoteDetailRequest.class.getSimpleName();
    /**
     * API version passed to both get() and the parsers for the non-cff requests; the cff snapshot
     * uses "v1" instead.
     */
    private String verSion = "v3";

    public void send(String code, int type, IResponseCallback callback) {
        send(code, type, (String) null, callback);
    }

    public void send(String code, int type, String extraCodes, IResponseCallback callback) {
        send(code, type, extraCodes, (int[]) null, (int[]) null, callback);
    }

    public void send(final String code, final int type, String extraCodes, int[] ids, final int[] modifiers, final IResponseCallback callback) {
        // A non-empty code without a dot is not rejected; only an empty code ends here with -4.
        if (TextUtils.isEmpty(code) || !code.contains(".")) {
            L.i(this.TAG, "QuoteDetailRequest:send: [ffffffff]=" + code + " " + type);
            if (TextUtils.isEmpty(code)) {
                if (callback != null) {
                    callback.exception(-4, "参数有误");
                }
                return;
            }
        }
        // Suffix after the first dot, so "600000.sh" gives "sh"; with no dot, indexOf returns -1
        // and the whole code becomes the suffix.
        final String marketSuffix = code.substring(code.indexOf(".") + 1);
        // The cff path ignores type, extraCodes, ids and modifiers; the empty select makes the
        // snapshot request ask for every detail key.
        if (marketSuffix.contains("cff")) {
            send(code, "", callback);
            return;
        }
        // Captured once so the param header built below and the parser in the callback work from
        // the same id set.
        final int[] mustSendID = QuoteTypeCode.getMustSendID(ids);
        final IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData httpData) {
                QuoteResponse quoteResponse = null;
                // For hk codes the response parser is chosen from getPermission(code), while the
                // request endpoint was chosen from getHkPermission(code); "hk10" means parse4,
                // anything else parse.
                if (marketSuffix.equalsIgnoreCase("hk")) {
                    String permission = MarketPermission.getInstance().getPermission(code);
                    if (permission != null) {
                        if ("hk10".equalsIgnoreCase(permission)) {
                            quoteResponse = QuoteParser.parse4(mustSendID, modifiers, httpData.data, QuoteDetailRequest.this.verSion);
                            L.i(QuoteDetailRequest.this.TAG, "QuoteDetailRequest:callback: [httpDatahkkkk]= " + httpData.data + " " + quoteResponse);
                        } else {
                            quoteResponse = QuoteParser.parse(mustSendID, modifiers, httpData.data, QuoteDetailRequest.this.verSion);
                        }
                        callback.callback(quoteResponse);
                    } else if (callback != null) {
                        // A null hk permission at response time yields -6 instead of a parsed
                        // result.
                        callback.exception(-6, "抱歉,您无该股票类型权限");
                    }
                } else {
                    // parse4 is used only for type 10 outside bj, matching the /quotentrd10
                    // request below. If parse4 throws, the exception is printed and the callback
                    // receives -4.
                    if (type != 10 || marketSuffix.equals("bj")) {
                        quoteResponse = QuoteParser.parse(mustSendID, modifiers, httpData.data, QuoteDetailRequest.this.verSion);
                    } else {
                        try {
                            quoteResponse = QuoteParser.parse4(mustSendID, modifiers, httpData.data, QuoteDetailRequest.this.verSion);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.exception(-4, "参数有误");
                            return;
                        }
                    }
                    callback.callback(quoteResponse);
                }
            }

            @Override
            public void exception(int errCode, String msg) {
                callback.exception(errCode, msg);
            }
        };
        // A null param leaves the PARAM header out of the arrays below.
        String param = QuoteTypeCode.getParam(mustSendID, modifiers);
        // Extra codes are appended comma-separated, so "600000.sh" with "000001.sz" sends symbol
        // "600000.sh,000001.sz".
        String symbol = TextUtils.isEmpty(extraCodes) ? code : code + "," + extraCodes;
        if (marketSuffix.equalsIgnoreCase("hk")) {
            // The hk permission value picks both the host, through getMarket, and whether the
            // ten-level or five-level endpoint is used.
            String hkPermission = MarketPermission.getInstance().getHkPermission(code);
            if (!TextUtils.isEmpty(hkPermission)) {
                String[][] headers;
                if (param != null) {
                    headers = new String[][]{{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, symbol},
                            {HeaderType.PERMIS, hkPermission}, {HeaderType.PARAM, param}};
                } else {
                    headers = new String[][]{{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, symbol},
                            {HeaderType.PERMIS, hkPermission}};
                }
                if ("hk10".equalsIgnoreCase(hkPermission)) {
                    get(MarketPermission.getInstance().getMarket(hkPermission), "/quotentrd10", headers, requestCallback, this.verSion);
                } else {
                    get(MarketPermission.getInstance().getMarket(hkPermission), "/quotentrd5", headers, requestCallback, this.verSion);
                }
            } else if (callback != null) {
                // No request is sent when the hk permission is empty; the caller gets -6 at once.
                callback.exception(-6, "抱歉,您无该股票类型权限");
            }
        } else {
            // Permission from the full code decides the host below and is sent in the PERMIS
            // header.
            String permission = MarketPermission.getInstance().getPermission(code);
            String[][] headers;
            if (param != null) {
                headers = new String[][]{{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, symbol},
                        {HeaderType.PERMIS, permission}, {HeaderType.PARAM, param}};
            } else {
                headers = new String[][]{{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, symbol},
                        {HeaderType.PERMIS, permission}};
            }
            // bj looks up its host by the suffix rather than the permission and always uses the
            // five-level endpoint, whatever the type.
            if (marketSuffix.equalsIgnoreCase("bj")) {
                get(MarketPermission.getInstance().getMarket(marketSuffix), "/quotentrd5", headers, requestCallback, this.verSion);
            } else {
                // Type selects the endpoint: 5 gives "/quotentrd5", 10 gives "/quotentrd10", any
                // other value (0 from send(code, callback)) gives "/quotentrd1".
                if (type != 5) {
                    if (type != 10) {
                        get(MarketPermission.getInstance().getMarket(permission), "/quotentrd1", headers, requestCallback, this.verSion);
                    } else {
                        get(MarketPermission.getInstance().getMarket(permission), "/quotentrd10", headers, requestCallback, this.verSion);
                    }
                } else {
                    get(MarketPermission.getInstance().getMarket(permission), "/quotentrd5", headers, requestCallback, this.verSion);
                }
            }
        }
    }

    public void send(String code, int type, int[] ids, int[] modifiers, IResponseCallback callback) {
        // the bj market only supports five-level quotes
        if (code.substring(code.indexOf(".") + 1).equalsIgnoreCase("bj")) {
            send(code, 5, (String) null, ids, modifiers, callback);
            return;
        }
        // Normalises type before delegating, so type 3 is sent as 1 and only 5 and 10 keep their
        // value.
        if (type == 5) {
            send(code, 5, (String) null, ids, modifiers, callback);
        } else if (type != 10) {
            send(code, 1, (String) null, ids, modifiers, callback);
        } else {
            send(code, 10, (String) null, ids, modifiers, callback);
        }
    }

    /**
     * Type 0 with no extra codes, so a non-hk, non-bj code is fetched from "/quotentrd1".
     */
    public void send(String code, IResponseCallback callback) {
        send(code, 0, (String) null, callback);
    }

    /**
     * Snapshot request for one cff code; the code must end with ".cff" or the caller gets -4 and
     * nothing is sent.
     */
    public void send(String market, String select, final IResponseCallback callback) {
        if (TextUtils.isEmpty(market) || !market.endsWith(".cff")) {
            if (callback != null) {
                callback.exception(-4, "参数有误");
            }
            return;
        }
        // With no select, every key in KeysQuoteDetailCff.keysQuoteDetail is joined by commas and
        // the trailing comma removed, e.g. keys a and b give "a,b,", then "a,b".
        if (TextUtils.isEmpty(select)) {
            StringBuilder builder = new StringBuilder();
            for (String key : KeysQuoteDetailCff.keysQuoteDetail) {
                builder.append(key).append(",");
            }
            String builder2 = builder.toString();
            select = builder2.substring(0, builder2.length() - 1);
        }
        // Final copy so the anonymous callback can read the select value as it was filled in.
        final String selectKeys = select;
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData httpData) {
                if (callback != null) {
                    QuoteParserCff quoteParserCff = new QuoteParserCff();
                    // The parser receives the selected key names split on commas, or null when the
                    // selection is empty.
                    callback.callback(quoteParserCff.parserQuoteDetail(httpData.data, !TextUtils.isEmpty(selectKeys) ? selectKeys.split(",") : null));
                }
            }

            @Override
            public void exception(int errCode, String msg) {
                if (callback != null) {
                    callback.exception(errCode, msg);
                }
            }
        };
        HttpParameterUtil httpParameterUtil = new HttpParameterUtil();
        // HttpParameterUtil builds the endpoint and the command passed to get(); the host comes
        // from getMarket("cff").
        httpParameterUtil.setApi("/snap").setCode(market).setSelect(select);
        get(MarketPermission.getInstance().getMarket("cff"), httpParameterUtil.getApi(), httpParameterUtil.getCommand(), requestCallback, "v1");
    }
}
