/*
 * Turns quote JSON for the cff market into QuoteItem objects and prepares their fields for
 * display. Rows arrive as positional arrays: getQuoteItems and parserQuoteDetail pair each column
 * index with a name from a key table, and switchData copies the value into the matching QuoteItem
 * field. calculateColumnValue then sets the up/down flag, prefixes positive changes and rounds the
 * prices. parserQuote, parserQuoteDetail and parserSorting are the entry points. Each catches its
 * own parse errors and returns its response object, with the item list left unassigned when the
 * whole payload fails.
 */
package com.drateto.core.parser;

import com.drateto.core.QuoteItem;
import com.drateto.core.disklrucache.L;
import com.drateto.core.keys.KeysQuoteCff;
import com.drateto.core.keys.KeysQuoteDetailCff;
import com.drateto.core.response.CateSortingResponse;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.util.FormatUtility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuoteParserCff {

    /**
     * Log tag for parserQuote; it is an instance field, so the static methods cannot use it.
     */
    private final String TAG = QuoteParserCff.class.getSimpleName();

    /**
     * 格式化相关字段
     */
    public static void calculateColumnValue(QuoteItem item) {
        // The three branches are exclusive. A zero or missing last price takes precedence over a
        // zero previous close, and both of those branches clear change, so a change is never kept
        // without a usable base price. isZero counts null, empty and unparseable text as zero, so
        // lastPrice "" gives flag "!" and a null change.
        if (true == isZero(item.lastPrice)) {
            item.lastPrice = null;
            item.upDownFlag = "!";
            item.change = null;
        } else if (true == isZero(item.preClosePrice)) {
            item.preClosePrice = null;
            item.upDownFlag = "=";
            item.change = null;
        } else {
            // Reached only when both prices are non-zero. An empty, missing or unparseable change
            // is treated as zero.
            Float dChangeValue = isZero(item.change) ? 0.0F : Float.parseFloat(item.change);
            // Both "0" and "-0.0" end up here, because isZero drops the sign, and both are
            // rewritten as "0" with flag "=".
            if (dChangeValue.floatValue() == 0.0F) {
                item.upDownFlag = "=";
                item.change = "0";
            } else if (dChangeValue > 0.0F) {
                // upper than zero
                item.upDownFlag = "+";
            } else {
                // less than zero
                item.upDownFlag = "-";
            }

            // Only positive changes are reformatted and given a "+" prefix; a negative change
            // keeps its received text and its own "-". For example, change "1.5" on a non-tf item
            // becomes "+" followed by the one-place result of fourOutButFiveInWithPoint.
            if (dChangeValue > 0.0F) {
                if (item.subtype != null && item.subtype.equalsIgnoreCase("tf")) {
                    item.change = "+" + FormatUtility.fourOutButFiveInWithPoint(item.change, 3).toString();
                } else {
                    item.change = "+" + FormatUtility.fourOutButFiveInWithPoint(item.change, 1).toString();
                }
            }
        }

        // A zero or unusable rate is left as received; only a non-zero rate goes through
        // removeChangeFlag.
        if (!isZero(item.changeRate)) {
            item.changeRate = FormatUtility.removeChangeFlag(item.changeRate);
        }

        // This truncates rather than rounds: "1234.56" becomes "1234". The dot is escaped because
        // split takes a regular expression.
        if (!isZero(item.amount) && item.amount.contains(".")) {
            //到小數點0位
            item.amount = item.amount.split("\\.")[0];
        }


        // This runs after the branches above, and every line below skips null, so any field
        // cleared there stays null. An item whose subtype is "tf" in any letter case gets three
        // places; every other item gets one. The same fifteen fields are handled in both branches.
        if (item.subtype != null && item.subtype.equalsIgnoreCase("tf")) {
            //到小數點3位
            item.preClosePrice = item.preClosePrice != null ? FormatUtility.fourOutButFiveInWithPoint(item.preClosePrice, 3).toString() : null;
            item.srcPreClosePrice = item.srcPreClosePrice != null ? FormatUtility.fourOutButFiveInWithPoint(item.srcPreClosePrice, 3).toString() : null;
            item.averageValue = item.averageValue != null ? FormatUtility.fourOutButFiveInWithPoint(item.averageValue, 3).toString() : null;
            item.lastPrice = item.lastPrice != null ? FormatUtility.fourOutButFiveInWithPoint(item.lastPrice, 3).toString() : null;
            item.openPrice = item.openPrice != null ? FormatUtility.fourOutButFiveInWithPoint(item.openPrice, 3).toString() : null;
            item.highPrice = item.highPrice != null ? FormatUtility.fourOutButFiveInWithPoint(item.highPrice, 3).toString() : null;
            item.lowPrice = item.lowPrice != null ? FormatUtility.fourOutButFiveInWithPoint(item.lowPrice, 3).toString() : null;
            item.preSettlement = item.preSettlement != null ? FormatUtility.fourOutButFiveInWithPoint(item.preSettlement, 3).toString() : null;
            item.close = item.close != null ? FormatUtility.fourOutButFiveInWithPoint(item.close, 3).toString() : null;
            item.settlement = item.settlement != null ? FormatUtility.fourOutButFiveInWithPoint(item.settlement, 3).toString() : null;
            item.limitUP = item.limitUP != null ? FormatUtility.fourOutButFiveInWithPoint(item.limitUP, 3).toString() : null;
            item.limitDown = item.limitDown != null ? FormatUtility.fourOutButFiveInWithPoint(item.limitDown, 3).toString() : null;
            item.preDelta = item.preDelta != null ? FormatUtility.fourOutButFiveInWithPoint(item.preDelta, 3).toString() : null;
            item.currDelta = item.currDelta != null ? FormatUtility.fourOutButFiveInWithPoint(item.currDelta, 3).toString() : null;
            item.currDiff = item.currDiff != null ? FormatUtility.fourOutButFiveInWithPoint(item.currDiff, 3).toString() : null;
        } else {
            //到小數點1位
            item.preClosePrice = item.preClosePrice != null ? FormatUtility.fourOutButFiveInWithPoint(item.preClosePrice, 1).toString() : null;
            item.srcPreClosePrice = item.srcPreClosePrice != null ? FormatUtility.fourOutButFiveInWithPoint(item.srcPreClosePrice, 1).toString() : null;
            item.averageValue = item.averageValue != null ? FormatUtility.fourOutButFiveInWithPoint(item.averageValue, 1).toString() : null;
            item.lastPrice = item.lastPrice != null ? FormatUtility.fourOutButFiveInWithPoint(item.lastPrice, 1).toString() : null;
            item.openPrice = item.openPrice != null ? FormatUtility.fourOutButFiveInWithPoint(item.openPrice, 1).toString() : null;
            item.highPrice = item.highPrice != null ? FormatUtility.fourOutButFiveInWithPoint(item.highPrice, 1).toString() : null;
            item.lowPrice = item.lowPrice != null ? FormatUtility.fourOutButFiveInWithPoint(item.lowPrice, 1).toString() : null;
            item.preSettlement = item.preSettlement != null ? FormatUtility.fourOutButFiveInWithPoint(item.preSettlement, 1).toString() : null;
            item.close = item.close != null ? FormatUtility.fourOutButFiveInWithPoint(item.close, 1).toString() : null;
            item.settlement = item.settlement != null ? FormatUtility.fourOutButFiveInWithPoint(item.settlement, 1).toString() : null;
            item.limitUP = item.limitUP != null ? FormatUtility.fourOutButFiveInWithPoint(item.limitUP, 1).toString() : null;
            item.limitDown = item.limitDown != null ? FormatUtility.fourOutButFiveInWithPoint(item.limitDown, 1).toString() : null;
            item.preDelta = item.preDelta != null ? FormatUtility.fourOutButFiveInWithPoint(item.preDelta, 1).toString() : null;
            item.currDelta = item.currDelta != null ? FormatUtility.fourOutButFiveInWithPoint(item.currDelta, 1).toString() : null;
            item.currDiff = item.currDiff != null ? FormatUtility.fourOutButFiveInWithPoint(item.currDiff, 1).toString() : null;
        }
    }

    /**
     * 从JSONObject获取QuoteItems<br>
     */
    private ArrayList<QuoteItem> getQuoteItems(JSONObject jsonObjectQuote) {
        // Expects "list" to be an array of arrays, one per instrument, with values in the order of
        // KeysQuoteCff.keysQuote.
        JSONArray listArray = jsonObjectQuote.optJSONArray("list");
        int countOfListArray = listArray.length();
        ArrayList<QuoteItem> quoteItems = new ArrayList<QuoteItem>();

        for (int i = 0; i < countOfListArray; i++) {
            JSONArray item = listArray.optJSONArray(i);
            int itemLength = item.length();
            QuoteItem quoteItem = new QuoteItem();
            quoteItem.market = "cff";

            // A failing column, including one past the end of the key table, is printed and
            // skipped, so the rest of the row still parses.
            for (int j = 0; j < itemLength; j++) {
                try {
                    switchData(item, quoteItem, j, KeysQuoteCff.keysQuote[j]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Called only after every column is read, because the rounding depends on subtype and
            // on both prices being known.
            QuoteParserCff.calculateColumnValue(quoteItem);
            quoteItems.add(quoteItem);
        }

        return quoteItems;
    }

    /**
     * Returns true for null, empty, zero and unparseable text, so callers treat an unusable value
     * like zero. One leading sign is removed first: "-0.00" and "+0" count as zero and "+1.2" does
     * not. A lone "-" leaves an empty string, which fails to parse, is logged and counts as zero.
     */
    private static boolean isZero(final String target) {
        boolean result = true;
        if (target != null && target.length() != 0) {
            String tempString = target;
            if (target.indexOf("-") == 0 || target.indexOf("+") == 0) {
                tempString = target.substring(1);
            }
            try {
                result = Float.parseFloat(tempString) == 0;
            } catch (Exception e) {
                L.e("源数据有误，该数据不可数字化");
            }

        }
        return result;
    }

    /**
     * choose item by key
     */
    private void switchData(JSONArray item, QuoteItem quoteItem, int itemLoop, String key) throws JSONException {
        // Dispatches on the column name; unknown names reach default and are ignored. Values are
        // read with optString, so a position past the end gives "" instead of throwing; only bid
        // and offer can throw, through getJSONArray.
        switch (key) {
            case "code":
                // add .cff
                quoteItem.id = item.optString(itemLoop) + ".cff";
                break;
            case "name":
                quoteItem.name = item.optString(itemLoop);
                break;
            case "prev_close":
                // The previous close is stored twice because calculateColumnValue may null
                // preClosePrice when it is zero, while srcPreClosePrice is never cleared there.
                quoteItem.preClosePrice = item.optString(itemLoop);
                quoteItem.srcPreClosePrice = item.optString(itemLoop);
                break;
            case "open":
                quoteItem.openPrice = item.optString(itemLoop);
                break;
            case "high":
                quoteItem.highPrice = item.optString(itemLoop);
                break;
            case "low":
                quoteItem.lowPrice = item.optString(itemLoop);
                break;
            case "last":
                quoteItem.lastPrice = item.optString(itemLoop);
                break;
            case "avg":
                quoteItem.averageValue = item.optString(itemLoop);
                break;
            case "change":
                quoteItem.change = item.optString(itemLoop);
                break;
            case "chg_rate":
                quoteItem.changeRate = item.optString(itemLoop);
                break;
            case "volume":
                quoteItem.volume = item.optString(itemLoop);
                break;
            case "amount":
                quoteItem.amount = item.optString(itemLoop);
                break;
            case "now_vol":
                quoteItem.nowVolume = item.optString(itemLoop);
                break;
            case "sell_vol":
                quoteItem.sellVolume = item.optString(itemLoop);
                break;
            case "buy_vol":
                quoteItem.buyVolume = item.optString(itemLoop);
                break;
            case "tradingDay":
                quoteItem.tradingDay = item.optString(itemLoop);
                break;
            case "settlementGroupID":
                quoteItem.settlementGroupID = item.optString(itemLoop);
                break;
            case "settlementID":
                quoteItem.settlementID = item.optString(itemLoop);
                break;
            case "preSettlement":
                quoteItem.preSettlement = item.optString(itemLoop);
                break;
            case "preOpenInterest":
                quoteItem.preInterest = item.optString(itemLoop);
                break;
            case "opt":
                quoteItem.openInterest = item.optString(itemLoop);
                break;
            case "position_chg":
                quoteItem.position_chg = item.optString(itemLoop);
                break;
            case "close":
                quoteItem.close = item.optString(itemLoop);
                break;
            case "settlement":
                quoteItem.settlement = item.optString(itemLoop);
                break;
            case "upperLimit":
                quoteItem.limitUP = item.optString(itemLoop);
                break;
            case "lowerLimit":
                quoteItem.limitDown = item.optString(itemLoop);
                break;
            case "preDelta":
                quoteItem.preDelta = item.optString(itemLoop);
                break;
            case "currDelta":
                quoteItem.currDelta = item.optString(itemLoop);
                break;
            case "updateMillisec":
                quoteItem.updateMillisec = item.optString(itemLoop);
                break;
            case "bidpx1":
                // The level-one bid and ask columns append to lists created on first use, so
                // repeated columns build up in the order they arrive.
                if (quoteItem.buyPrices == null) {
                    quoteItem.buyPrices = new ArrayList<>();
                }
                quoteItem.buyPrices.add(item.optString(itemLoop));
                break;
            case "bidvol1":
                if (quoteItem.buyVolumes == null) {
                    quoteItem.buyVolumes = new ArrayList<>();
                }
                quoteItem.buyVolumes.add(item.optString(itemLoop));
                break;
            case "askpx1":
                if (quoteItem.sellPrices == null) {
                    quoteItem.sellPrices = new ArrayList<>();
                }
                quoteItem.sellPrices.add(item.optString(itemLoop));
                break;
            case "askvol1":
                if (quoteItem.sellVolumes == null) {
                    quoteItem.sellVolumes = new ArrayList<>();
                }
                quoteItem.sellVolumes.add(item.optString(itemLoop));
                break;
            case "type":
                quoteItem.subtype = item.optString(itemLoop);
                break;
            case "underlyingLastPx":
                quoteItem.underlyingLastPx = item.optString(itemLoop);
                break;
            case "amp_rate":
                quoteItem.amplitudeRate = item.optString(itemLoop);
                break;
            case "entrustRatio":
                quoteItem.orderRatio = item.optString(itemLoop);
                break;
            case "entrustDiff":
                quoteItem.entrustDiff = item.optString(itemLoop);
                break;
            case "posDiff":
                quoteItem.posDiff = item.optString(itemLoop);
                break;
            case "currDiff":
                quoteItem.currDiff = item.optString(itemLoop);
                break;
            case "underlyingType":
                quoteItem.underlyingType = item.optString(itemLoop);
                break;
            case "bid":
                // "bid" holds price/volume pairs in one flat array: [p1, v1, p2, v2] gives
                // buyPrices [p1, p2] and buyVolumes [v1, v2]. These lists replace any filled from
                // bidpx1/bidvol1, and an empty array leaves them unchanged. Prices get three
                // places only if the type column was read before this one, because subtype is
                // checked at this point.
                JSONArray array = item.getJSONArray(itemLoop);
                if (array != null && array.length() > 0) {
                    ArrayList<String> bids = new ArrayList<>();
                    ArrayList<String> vols = new ArrayList<>();
                    int total = array.length();
                    for (int index = 0; index < total; index++) {
                        String str = array.optString(index);
                        if (index % 2 == 0) {
                            if (quoteItem.subtype != null && quoteItem.subtype.equalsIgnoreCase("tf")) {
                                //到小數點3位
                                str = FormatUtility.fourOutButFiveInWithPoint(str, 3).toString();

                            }
                            bids.add(str);
                        } else {
                            vols.add(str);
                        }
                    }

                    quoteItem.buyPrices = bids;
                    quoteItem.buyVolumes = vols;
                }
                break;
            case "offer":
                // Same pairing as "bid", here for the ask side, filling sellPrices and
                // sellVolumes.
                JSONArray array1 = item.getJSONArray(itemLoop);
                if (array1 != null && array1.length() > 0) {
                    ArrayList<String> offers = new ArrayList<>();
                    ArrayList<String> vols = new ArrayList<>();
                    int total = array1.length();
                    for (int index = 0; index < total; index++) {
                        String str = array1.optString(index);
                        if (index % 2 == 0) {
                            if (quoteItem.subtype != null && quoteItem.subtype.equalsIgnoreCase("tf")) {
                                //到小數點3位
                                str = FormatUtility.fourOutButFiveInWithPoint(str, 3).toString();

                            }
                            offers.add(str);
                        } else {
                            vols.add(str);
                        }
                    }

                    quoteItem.sellPrices = offers;
                    quoteItem.sellVolumes = vols;
                }
                break;
            default:
                break;
        }

    }

    /**
     * 訂閱主動回報解析
     */
    public QuoteResponse parserQuote(String result) {
        // The raw payload is logged before parsing, so it is recorded even when parsing fails.
        L.i(TAG, "QuoteParserCff:parserQuote: [data]=" + result);
        QuoteResponse response = new QuoteResponse();
        try {
            // Any failure from here on is printed, and the response is returned with quoteItems
            // unassigned.
            JSONObject json = new JSONObject(result);
            response.quoteItems = getQuoteItems(json);
            L.i(TAG, "QuoteParserCff:parserQuote: [data]=" + response.quoteItems);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }


    /**
     * 即時明細row
     */
    public QuoteResponse parserQuoteDetail(String result, String[] keysQuoteDetail) {
        QuoteResponse res = new QuoteResponse();
        QuoteItem quoteItem = null;
        // Uses the default detail key table when the caller passes none.
        if (keysQuoteDetail == null || keysQuoteDetail.length == 0)
            keysQuoteDetail = KeysQuoteDetailCff.keysQuoteDetail;
        try {
            JSONObject jsonOBject = new JSONObject(result);
            // snap array
            JSONArray array = jsonOBject.optJSONArray("snap");
            int arrayLength = array.length();
            ArrayList<QuoteItem> itemsBuy = new ArrayList<>();
            quoteItem = new QuoteItem();
            // date
            quoteItem.datetime = jsonOBject.optString("date") + jsonOBject.optString("time");
            quoteItem.market = "cff";

            for (int j = 0; j < arrayLength; j++) {
                try {
                    // A value beyond the end of the key table throws here; the exception is
                    // printed and that value is skipped.
                    switchData(array, quoteItem, j, keysQuoteDetail[j]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            QuoteParserCff.calculateColumnValue(quoteItem);
            itemsBuy.add(quoteItem);
            res.quoteItems = itemsBuy;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * 报价排行榜
     */
    public CateSortingResponse parserSorting(String result) {
        // Decodes rows the same way as parserQuote, but stores the items in the ranking response's
        // list and logs nothing.
        CateSortingResponse response = new CateSortingResponse();
        try {
            JSONObject json = new JSONObject(result);
            response.list = getQuoteItems(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }
}
