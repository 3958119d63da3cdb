package com.drateto.core.parser;

import android.text.TextUtils;

import com.drateto.core.QuoteItem;
import com.drateto.core.response.AddValueResponse;
import com.drateto.core.response.CateRankingResponse;
import com.drateto.core.response.CatequoteResponse;
import com.drateto.core.response.MorePriceResponse;
import com.drateto.core.response.OptionExpireResponse;
import com.drateto.core.response.OptionListResponse;
import com.drateto.core.response.OptionQuoteResponse;
import com.drateto.core.response.QuoteDetailResponse;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.response.TickDetailResponse;
import com.drateto.core.response.TradeDateResponse;
import com.drateto.core.util.FormatUtility;
import com.drateto.core.util.TickUtility;
import com.drateto.util.Base93;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Reads the quote replies. Quote lists use the format of QuoteParserV3 (0x03 rows, 0x02 cells,
 * numbers in Base93); tick and price-level replies are 0x03 rows of 0x02 cells.
 */
public class QuoteParser {
    /** Column names in wire order, the indexes the push messages use. */
    public static final String[] ALL = QuoteParserV3.ALL;

    public static int allLenth() {
        return ALL.length;
    }

    /** Fills what a quote needs before its values are calculated: the market from the code's suffix. */
    public static void initQuoteItem(QuoteItem item) {
        if (item == null) return;
        if (TextUtils.isEmpty(item.market) && item.id != null && item.id.contains(".")) {
            item.market = item.id.substring(item.id.lastIndexOf('.') + 1);
        }
    }

    /** Quotes of a list request; modifiers are the added-value columns asked for. */
    public static QuoteResponse parse(int[] ids, int[] modifiers, String data, String version) {
        QuoteResponse response = QuoteParserV3.parse(ids, data);
        addValues(response, modifiers);
        return response;
    }

    /** Quotes with the order queues and broker queues (ten-level detail). */
    public static QuoteResponse parse4(int[] ids, int[] modifiers, String data, String version) {
        QuoteResponse response = QuoteParserV3.parseWithQuantity(ids, data);
        addValues(response, modifiers);
        return response;
    }

    private static void addValues(QuoteResponse response, int[] modifiers) {
        if (response.quoteItems != null && modifiers != null && modifiers.length > 0) {
            response.addValueModel = QuoteParserV3.parserAddValueInQuote(modifiers, response.quoteItems);
        }
    }

    /** Trade details: rows of {serial, time, volume, price, source}. */
    public static QuoteDetailResponse parse2(String data, String market, String subtype) {
        QuoteDetailResponse response = new QuoteDetailResponse();
        response.list = parseTicks(data, market, subtype);
        return response;
    }

    public static TickDetailResponse parse3(String data, String market, String subtype) {
        TickDetailResponse response = new TickDetailResponse();
        response.list = parseTicks(data, market, subtype);
        return response;
    }

    public static TickDetailResponse parse3_V3(String data, String market, String subtype) {
        return parse3(data, market, subtype);
    }

    private static ArrayList<String[]> parseTicks(String data, String market, String subtype) {
        ArrayList<String[]> list = new ArrayList<String[]>();
        if (TextUtils.isEmpty(data)) return list;
        for (String row : data.split(SplitType.SPLIT_0x03)) {
            if (row.length() == 0) continue;
            String[] cells = row.split(SplitType.SPLIT_0x02, -1);
            String[] tick = new String[Math.max(5, cells.length)];
            for (int i = 0; i < cells.length; i++) {
                String v = i == 0 ? cells[i] : Base93.getDecodeNumber(cells[i]);
                if (i == 1) {
                    try {
                        v = String.format("%08d", Long.parseLong(v));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (i == 2) {
                    v = FormatUtility.formatVolumeRowData(v, market, subtype);
                } else if (i == 3) {
                    v = FormatUtility.formatPrice(v, market, subtype);
                } else if (i == 4) {
                    v = TickUtility.getString(v);
                }
                tick[i] = v;
            }
            list.add(tick);
        }
        return list;
    }

    /** Price levels: rows of {price, volume, further volumes ...}, up to 9 cells. */
    public static MorePriceResponse parseMorePrice(String data, String market, String subtype) {
        MorePriceResponse response = new MorePriceResponse();
        String[] rows = TextUtils.isEmpty(data) ? new String[0] : data.split(SplitType.SPLIT_0x03);
        response.strs = new String[rows.length][9];
        for (int i = 0; i < rows.length; i++) {
            String[] cells = rows[i].split(SplitType.SPLIT_0x02, -1);
            for (int j = 0; j < cells.length && j < 9; j++) {
                String v = Base93.getDecodeNumber(cells[j]);
                response.strs[i][j] = j == 0 ? FormatUtility.formatPrice(v, market, subtype)
                        : FormatUtility.formatVolumeRowData(v, market, subtype);
            }
        }
        return response;
    }

    /** Money flow values: a JSON array of rows, each row the added-value columns in order. */
    public static AddValueResponse parserAddValue(String data) throws JSONException {
        AddValueResponse response = new AddValueResponse();
        JSONArray rows = new JSONArray(data);
        ArrayList<QuoteItem> items = new ArrayList<QuoteItem>();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows.length(); i++) {
            JSONArray row = rows.getJSONArray(i);
            if (i > 0) sb.append(SplitType.SPLIT_0x03);
            for (int j = 0; j < row.length(); j++) {
                if (j > 0) sb.append(SplitType.SPLIT_0x02);
                sb.append(row.optString(j, ""));
            }
        }
        QuoteItem item = new QuoteItem();
        item.addValueStr = sb.toString();
        items.add(item);
        response.list = QuoteParserV3.parserAddValueInQuote(null, items);
        return response;
    }

    public static OptionExpireResponse parseOptionExpire(String data) {
        OptionExpireResponse response = new OptionExpireResponse();
        response.list = split(data);
        return response;
    }

    public static TradeDateResponse parseTradeDate(String data) {
        TradeDateResponse response = new TradeDateResponse();
        response.list = split(data);
        return response;
    }

    private static ArrayList<String> split(String data) {
        ArrayList<String> list = new ArrayList<String>();
        if (TextUtils.isEmpty(data)) return list;
        for (String s : data.split("[,\\u0002\\u0003]")) {
            if (s.trim().length() > 0) list.add(s.trim());
        }
        return list;
    }

    public static OptionQuoteResponse parseOptionTFrame(String data) {
        return parseOptionQuote(data);
    }

    public static OptionQuoteResponse parseOptionQuote(String data) {
        OptionQuoteResponse response = new OptionQuoteResponse();
        response.list = QuoteParserV3.parse(null, data).quoteItems;
        return response;
    }

    public static OptionListResponse parseOptionTargetList(String data) {
        OptionListResponse response = new OptionListResponse();
        response.list = QuoteParserV3.parse(null, data).quoteItems;
        return response;
    }

    public static CateRankingResponse parseCateRankingList(String data) {
        CateRankingResponse response = new CateRankingResponse();
        response.list = QuoteParserV3.parse(null, data).quoteItems;
        return response;
    }

    public static CatequoteResponse parseCatequoteList(String data) {
        CatequoteResponse response = new CatequoteResponse();
        response.list = QuoteParserV3.parse(null, data).quoteItems;
        return response;
    }
}
