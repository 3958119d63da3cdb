/*
 * Turns a delimited quote response into QuoteItem objects, order-quantity rows, broker-seat rows
 * and add-value models. The response is cut by 0x04 into sections whose position sets their
 * meaning. Section 0 holds one record per 0x03, and parseQuote maps each record's 0x02-separated
 * fields to names in ALL, either directly or through an id list expanded by QuoteTypeCode. Each
 * record then passes through initQuoteItem, calculateColumnValue, formatColumnValue and
 * FilterColumnValue, in that order, because the calculations parse raw decoded numbers that
 * formatting rewrites. Later sections write into the first parsed QuoteItem, so section 0 must
 * yield a record.
 */
package com.drateto.core.parser;

import android.text.TextUtils;

import com.drateto.core.AddValueModel;
import com.drateto.core.BrokerInfoItem;
import com.drateto.core.MarketInfo;
import com.drateto.core.MarketInfoItem;
import com.drateto.core.OrderQuantityItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.disklrucache.L;
import com.drateto.core.model.QuoteTypeCode;
import com.drateto.core.response.CateSortingResponse;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.util.FormatUtility;
import com.drateto.core.util.TickUtility;
import com.drateto.util.Base93;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuoteParserV3 {
    /**
     * Column names by position. A column number in an id list is an index into this array, so id 7
     * selects "lastPrice" and id 0 selects "status". With no id list, the n-th field of a record
     * is read as ALL[n], so the order of the fields sent must match this order. There are 44
     * names, so valid column numbers run from 0 to 43. parseQuoteColumn switches on these exact
     * strings, so an entry renamed here without renaming its case there is silently ignored.
     */
    public static final String[] ALL = {
                "status", "ID", "name", "datetime", "pinyin", "hkType", "subtype",
                "lastPrice", "highPrice", "lowPrice", "openPrice", "preClosePrice",
                "changeRate", "volume", "nowVolume", "turnoverRate", "limitUp",
                "limitDown", "averageValue", "change", "amount", "volumeRatio",
                "buyPrice", "sellPrice", "buyVolume", "sellVolume", "totalVolume", "flowVolume",
                "netAsset", "stockInfo", "ROE", "capitalization", "circulatingShares","buyPrices",
                "buyVolumes","sellPrices","sellVolumes", "amplitudeRate", "receipts",
                "add_option_avg_price","add_option_avg_pb","add_option_avg_close","pe2_unit","hk_volum_for_every_hand"
    };

    /**
     * Handles sections 0 to 4 only: quote records, tick rows, index counts, warrant data and fund
     * type. The loop passes over any later section without reading it. A null or empty string
     * returns a response whose quoteItems list is not assigned here.
     */
    public static QuoteResponse parse(int[] ids, String responseString) {
        QuoteResponse response = new QuoteResponse();
        if (responseString != null && responseString.length() > 0) {
            response.quoteItems = new ArrayList<>();
            parseQuoteAllTag(ids, response.quoteItems, responseString);
        }
        return response;
    }

    /**
     * Works like parse but reads up to eight sections, adding broker seats, order-quantity ladders
     * and buy/sell totals. All six lists are created before parsing, so the parser only appends to
     * them. On a null or empty string, none of them is assigned here.
     */
    public static QuoteResponse parseWithQuantity(int[] ids, String responseString) {
        QuoteResponse response = new QuoteResponse();
        if (responseString != null && responseString.length() > 0) {
            response.quoteItems = new ArrayList<>();
            response.OrderQuantityList = new ArrayList<>();
            response.OrderQuantityBuyList = new ArrayList<>();
            response.OrderQuantitySellList = new ArrayList<>();
            response.BrokerInfoListBuy = new ArrayList<>();
            response.BrokerInfoListSell = new ArrayList<>();
            parseQuoteAllTagall(ids, response.quoteItems, response.OrderQuantityList, response.BrokerInfoListBuy, response.BrokerInfoListSell,response.OrderQuantityBuyList,response.OrderQuantitySellList, responseString);
        }
        return response;
    }

    /**
     * The whole string is treated as records, with no 0x04 sections. Because ids is null, each
     * record's fields are read in ALL order.
     */
    public static CateSortingResponse parseCateRankingList2(String responseString) {
        CateSortingResponse response = new CateSortingResponse();
        if (responseString != null && responseString.length() > 0) {
            response.list = new ArrayList<>();
            parseQuote(null, response.list, responseString);
        }

        return response;
    }

    /**
     * 解析 - 列表
     */
    private static void parseQuote(int[] ids, ArrayList<QuoteItem> quoteItems, String responseString) {
        // Given ids are first widened by QuoteTypeCode.getMustSendID, turned into a
        // comma-separated column list, and parsed back into ints. Field positions in each record
        // are then matched against this expanded list rather than against the ids passed in. Only
        // the local variable is replaced; the caller's array is left as passed. A non-numeric
        // piece in the list throws NumberFormatException.
        if (null != ids) {
            int[] mustID = QuoteTypeCode.getMustSendID(ids);
            String result = QuoteTypeCode.getQuoteParam(mustID);
            String[] temp = result.split(",");
            ids = new int[temp.length];
            for (int a = 0; a < ids.length; a++) {
                ids[a] = Integer.parseInt(temp[a]);
            }
        }

        // split drops trailing empty strings. A string made only of 0x03 separators therefore
        // gives zero records and the method returns having added nothing. An empty string still
        // gives one empty record.
        String[] items = responseString.split(SplitType.SPLIT_0x03);
        int itemSize = items.length;
        if (itemSize <= 0) {
            return;
        }
        for (String item : items) {
            // Index 0 holds the 0x02-separated quote fields. Index 1, when present, holds the
            // add-value data that parserAddValueInQuote decodes later.
            String[] addValueStr = item.split(SplitType.SPLIT_0x01);
            QuoteItem quoteItem = new QuoteItem();
            //0x01[0]
            if (addValueStr.length > 0) {
                String value = addValueStr[0];
                String[] values = value.split(SplitType.SPLIT_0x02);
                int valueLength = values.length;
                int idLength;
                int length;
                // The number of fields read is the smaller of the fields received and the columns
                // expected. Example: with 6 ids and 9 fields, only the first 6 fields are read;
                // with 9 ids and 6 fields, the last 3 columns stay unset. Without ids the cap is
                // ALL.length, which is 44.
                if (null == ids) { // 未指定欄位時依 ALL 的順序解析
                    idLength = 0;
                    if (ALL.length > valueLength) {
                        length = valueLength;
                    } else {
                        length = ALL.length;
                    }
                } else {
                    idLength = ids.length;
                    if (valueLength <= idLength) {
                        length = valueLength;
                    } else {
                        length = idLength;
                    }
                }
                for (int a = 0; a < length; a++) {
                    // Each ids entry must lie between 0 and 43, or indexing ALL throws
                    // ArrayIndexOutOfBoundsException. Empty fields are skipped inside
                    // parseQuoteColumn.
                    parseQuoteColumn(ALL[null == ids ? a : ids[a]], quoteItem, values[a]);
                }
                // The order matters. calculateColumnValue parses lastPrice, preClosePrice and the
                // volume lists as plain numbers, so it must run before formatColumnValue rewrites
                // them through FormatUtility. FilterColumnValue runs last so that the volume it
                // blanks is not reformatted.
                QuoteParser.initQuoteItem(quoteItem);
                calculateColumnValue(quoteItem);
                formatColumnValue(quoteItem);
                FilterColumnValue(quoteItem);

            }
            //0x01[1]
            if (addValueStr.length > 1) {
                // Stored as received; nothing in parseQuote splits it further.
                quoteItem.addValueStr = addValueStr[1];
            }
            // A QuoteItem is added for every record, even one whose fields were all empty. The
            // list size therefore equals the record count.
            quoteItems.add(quoteItem);
        }
    }

    private static void parseQuoteAllTag(int[] ids, ArrayList<QuoteItem> quoteItems, String responseString) {
        // Section positions carry meaning: 0 quote records, 1 tick rows, 2 index up/same/down
        // counts, 3 warrant fields, 4 fund type. An empty section in the middle still takes its
        // position, which keeps later sections aligned, but split drops empty sections at the end.
        String[] allTags = responseString.split(SplitType.SPLIT_0x04);
        for (int tag = 0; tag < allTags.length; tag++) {
            if (tag == 0) {
                // Section 0 is handled first in the loop, so quoteItems is filled before any later
                // branch calls quoteItems.get(0).
                parseQuote(ids, quoteItems, allTags[0]);

            } else if (tag == 1) { // 試搓
                // Each 0x03 row becomes one line of tradeTick, a new itemSize-by-5 array that
                // replaces any earlier one. Rows longer than five fields are cut to five, and
                // shorter rows leave their missing cells null.
                String[] items = allTags[1].split(SplitType.SPLIT_0x03);
                int itemSize = items.length;
                if (itemSize > 0) {
                    QuoteItem quoteItem = quoteItems.get(0);
                    quoteItem.tradeTick = new String[itemSize][5];
                    for (int a = 0; a < itemSize; a++) {
                        String values[] = items[a].split(SplitType.SPLIT_0x02);
                        int rowLen = values.length > 5 ? 5 : values.length;
                        String tmpV;
                        for (int b = 0; b < rowLen; b++) {
                            // Cell meaning by column: 0 is kept as sent; 1 is a decoded time
                            // padded to eight digits; 2 is only decoded; 3 is a decoded price
                            // formatted for the item's market and subtype; 4 is decoded and then
                            // mapped through TickUtility.getString.
                            if (b == 3)
                            {
                                tmpV = Base93.getDecodeNumber(values[b]);
                                quoteItem.tradeTick[a][b] = FormatUtility.formatPrice(tmpV, quoteItem.market, quoteItem.subtype);
                                continue;
                            }
                            if (b == 1) {//時間
                                tmpV = Base93.getDecodeNumber(values[b]);
                                //不足8碼前面補0
                                long datetmp = Long.parseLong(tmpV);
                                // Example: a decoded time of 93015 becomes "00093015". A decoded
                                // value that is not a whole number makes Long.parseLong throw
                                // NumberFormatException, and nothing here catches it.
                                String str = String.format("%08d", datetmp);
                                tmpV = str;
                                quoteItem.tradeTick[a][b] = tmpV;
                                continue;
                            }
                            if (b == 4) {//來源
                                tmpV = Base93.getDecodeNumber(values[b]);
                                tmpV = TickUtility.getString(tmpV);

                                quoteItem.tradeTick[a][b] = tmpV;
                                continue;
                            }

                            if (b == 0) {
                                quoteItem.tradeTick[a][b] = values[b];
                                continue;
                            }
                            // Only column 2 reaches this line. Here it stays an unformatted
                            // decoded number, unlike in parseQuoteAllTagall.
                            tmpV = Base93.getDecodeNumber(values[b]);
                            quoteItem.tradeTick[a][b] = tmpV;
                        }
                    }
                }
            } else if (tag == 2) { // 指數漲跌計數
                // A blank or whitespace-only section is skipped, leaving upCount, sameCount and
                // downCount unset. Otherwise fields 0, 1 and 2 fill them as sent, without
                // decoding.
                if(allTags[2].trim().length()>0) // 有至少一筆資料時
                {
                    String[] items = allTags[2].split(SplitType.SPLIT_0x02);
                    QuoteItem quoteItem = quoteItems.get(0);
                    for (int a = 0; a < items.length; a++) {
                        parseIndexStatusCountColumn(a, quoteItem,items[a]);
                    }
                }
            } else if (tag == 3) { // 權證資料
                // Each 0x02 field is assigned by position through parseOptionColumn, which ignores
                // positions past 26.
                if(allTags[3].trim().length()>0) {// 有至少一筆資料時
                    String[] items = allTags[3].split(SplitType.SPLIT_0x02);
                    QuoteItem quoteItem = quoteItems.get(0);
                    for (int a = 0; a < items.length; a++) {
                        parseOptionColumn(a, quoteItem, items[a]);
                    }
                }
            } else if (tag == 4) { // 基金資料
                // In this method section 4 is the raw fund type. parseQuoteAllTagall reads the
                // same position as order-quantity or broker data, so the two methods expect
                // different response layouts.
                QuoteItem quoteItem = quoteItems.get(0);
                quoteItem.fundType = allTags[4];
            }
        }
    }

    /**
     * Extends the layout read by parseQuoteAllTag. Sections 0 to 3 are read the same way, and
     * sections 4 to 7 depend on the first item's market. For "hk" in any case, sections 4 and 5
     * are buy and sell broker seats and section 6 holds the totals. For other markets, section 4
     * is the order-quantity ladder, section 5 the totals and section 6 the fund type. Section 7
     * sets the fund type for every market.
     */
    private static void parseQuoteAllTagall(int[] ids, ArrayList<QuoteItem> quoteItems, ArrayList<OrderQuantityItem> quantityItems, ArrayList<BrokerInfoItem> brockerBuy, ArrayList<BrokerInfoItem> brockerSell, ArrayList<OrderQuantityItem> quantityItemsBuy, ArrayList<OrderQuantityItem> quantityItemsSell, String responseString) {
        final String[] allTags = responseString.split(SplitType.SPLIT_0x04);

        for (int tag = 0; tag < allTags.length; tag++) {
            if (tag == 0) {

                parseQuote(ids, quoteItems, allTags[0]);

            } else if (tag == 1) { // 試搓
                String[] items = allTags[1].split(SplitType.SPLIT_0x03);
                int itemSize = items.length;
                if (itemSize > 0) {
                    QuoteItem quoteItem = quoteItems.get(0);

                    // A new array replaces any tradeTick already on the first item, one row per
                    // 0x03 entry and five cells per row.
                    quoteItem.tradeTick = new String[itemSize][5];
                    for (int a = 0; a < itemSize; a++) {
                        String values[] = items[a].split(SplitType.SPLIT_0x02);
                        int rowLen = values.length > 5 ? 5 : values.length;
                        String tmpV;
                        for (int b = 0; b < rowLen; b++) {
                            if (b == 3)
                            {
                                tmpV = Base93.getDecodeNumber(values[b]);
                                quoteItem.tradeTick[a][b] = FormatUtility.formatPrice(tmpV, quoteItem.market, quoteItem.subtype);
                                continue;
                            }
                            if (b == 1) {//時間
                                tmpV = Base93.getDecodeNumber(values[b]);
                                //不足8碼前面補0
                                long datetmp = Long.parseLong(tmpV);
                                String str = String.format("%08d", datetmp);
                                tmpV = str;
                                quoteItem.tradeTick[a][b] = tmpV;
                                continue;
                            }
                            if (b == 4) {//來源
                                tmpV = Base93.getDecodeNumber(values[b]);
                                tmpV = TickUtility.getString(tmpV);

                                quoteItem.tradeTick[a][b] = tmpV;
                                continue;
                            }

                            if (b == 0) {
                                quoteItem.tradeTick[a][b] = values[b];
                                continue;
                            }
                            tmpV = Base93.getDecodeNumber(values[b]);
                            // Column 2 is formatted as a volume for the market and subtype here,
                            // whereas parseQuoteAllTag keeps it as a bare decoded number.
                            quoteItem.tradeTick[a][b] = FormatUtility.formatVolumeRowData(tmpV, quoteItem.market, quoteItem.subtype);
                        }
                    }
                }
            } else if (tag == 2) { // 指數漲跌計數
                if(allTags[2].trim().length()>0) // 有至少一筆資料時
                {
                    String[] items = allTags[2].split(SplitType.SPLIT_0x02);
                    QuoteItem quoteItem = quoteItems.get(0);
                    for (int a = 0; a < items.length; a++) {
                        parseIndexStatusCountColumn(a, quoteItem,items[a]);
                    }
                }
            } else if (tag == 3) { // 權證資料
                if(allTags[3].trim().length()>0) // 有至少一筆資料時
                {
                    String[] items = allTags[3].split(SplitType.SPLIT_0x02);
                    QuoteItem quoteItem = quoteItems.get(0);
                    for (int a = 0; a < items.length; a++) {
                        parseOptionColumn(a, quoteItem, items[a]);
                    }
                }
            } else if (tag == 4) {
                // An empty section means there is no ladder or seat data. continue moves to the
                // next section without touching the lists.
                if (allTags[4] == null || allTags[4].length()<=0) continue;
                QuoteItem q = quoteItems.get(0);
                String market = q.market;
                String subtype = q.subtype;
                // market comes from the "hkType" column of the first record; when it is null or
                // empty, the section is dropped. For "hk" the data goes to economicSeat as
                // buy-side seats. Otherwise it goes to the market-aware buyOrSell, which formats
                // each quantity.
                if (!TextUtils.isEmpty(market)) {
                    if  (market.equalsIgnoreCase("hk")) {
                        economicSeat(brockerBuy, allTags[4]);
                    } else {
                        buyOrSell(quantityItems, quantityItemsBuy, quantityItemsSell, allTags[4], market, subtype);
                    }
                }
            } else if (tag == 5) {
                // For "hk" this section holds sell-side seats. For other markets its 0x02 fields
                // are, in order, total sell, total buy, average buy price and average sell price.
                if (allTags[5] == null || allTags[5].length()<=0) continue;
                QuoteItem q = quoteItems.get(0);

                String market = q.market;
                if (!TextUtils.isEmpty(market)) {
                    if  (market.equalsIgnoreCase("hk")) {
                        economicSeat(brockerSell, allTags[5]);
                    } else {
                        // Fields beyond the fourth are ignored. Example: four fields decode to
                        // sumSell, sumBuy, averageBuy and averageSell; the first two are formatted
                        // as volumes and the last two as prices, all for the first item's market
                        // and subtype. Fewer fields leave the remaining totals unset.
                        String[] strings = allTags[5].split(SplitType.SPLIT_0x02);
                        for (int i = 0; i < strings.length; i++) {
                            if (i == 0) {
                                q.sumSell = Base93.getDecodeNumber(strings[i]);
                                q.sumSell = FormatUtility.formatVolumeRowData(q.sumSell, q.market, q.subtype);
                                continue;
                            }
                            if (i == 1) {
                                q.sumBuy = Base93.getDecodeNumber(strings[i]);
                                q.sumBuy = FormatUtility.formatVolumeRowData(q.sumBuy, q.market, q.subtype);
                                continue;
                            }
                            if (i == 2) {
                                q.averageBuy = Base93.getDecodeNumber(strings[i]);
                                q.averageBuy = FormatUtility.formatPrice(q.averageBuy, q.market, q.subtype);
                                continue;
                            }
                            if (i == 3) {
                                q.averageSell = Base93.getDecodeNumber(strings[i]);
                                q.averageSell = FormatUtility.formatPrice(q.averageSell, q.market, q.subtype);
                                continue;
                            }
                        }
                    }
                }
            } else if (tag == 6) { //总买,总卖,平均买价,平均卖价
                // Unlike sections 4 and 5, this section has no empty check. For "hk" the totals
                // are read here, since sections 4 and 5 hold seats. For other markets the whole
                // section text becomes fundType.
                QuoteItem q = quoteItems.get(0);

                String market = q.market;
                if (!TextUtils.isEmpty(market)) {
                    if  (market.equalsIgnoreCase("hk")) {

                        // Same field order as the non-hk branch of section 5: total sell, total
                        // buy, average buy, average sell.
                        String[] strings = allTags[6].split(SplitType.SPLIT_0x02);
                        for (int i = 0; i < strings.length; i++) {
                            if (i == 0) {
                                q.sumSell = Base93.getDecodeNumber(strings[i]);
                                q.sumSell = FormatUtility.formatVolumeRowData(q.sumSell, q.market, q.subtype);
                                continue;
                            }
                            if (i == 1) {
                                q.sumBuy = Base93.getDecodeNumber(strings[i]);
                                q.sumBuy = FormatUtility.formatVolumeRowData(q.sumBuy, q.market, q.subtype);
                                continue;
                            }
                            if (i == 2) {
                                q.averageBuy = Base93.getDecodeNumber(strings[i]);
                                q.averageBuy = FormatUtility.formatPrice(q.averageBuy, q.market, q.subtype);
                                continue;
                            }
                            if (i == 3) {
                                q.averageSell = Base93.getDecodeNumber(strings[i]);
                                q.averageSell = FormatUtility.formatPrice(q.averageSell, q.market, q.subtype);
                                continue;
                            }
                        }
                    } else {
                        q.fundType = allTags[6];
                    }
                }
            } else if (tag == 7) {
                // Set for every market, so for non-hk items it replaces the fundType written from
                // section 6.
                QuoteItem quoteItem = quoteItems.get(0);
                quoteItem.fundType = allTags[7];
            }

        }
    }

    /**
     * Stores one field into quoteItem by column name. A null or empty value returns at once, so
     * the field keeps its earlier value; a name with no case falls to default and is ignored. Most
     * numeric columns pass through Base93.getDecodeNumber. Text columns such as status, ID, name,
     * change, volumeRatio, netAsset, receipts and pe2_unit are stored as sent.
     */
    public static void parseQuoteColumn(String key, QuoteItem quoteItem, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        switch (key) {
            case "status":
                quoteItem.status = value;
                break;
            case "ID":
                quoteItem.id = value;
                break;
            case "name":
                quoteItem.name = value;
                break;
            case "datetime":
                quoteItem.datetime = Base93.getDecodeNumber(value);
                break;
            case "pinyin":
                quoteItem.pinyin = value;
                break;
            case "hkType":
                // The "hkType" column fills market, which later chooses price and volume
                // formatting, the MarketInfo scale, and the hk branches of parseQuoteAllTagall.
                quoteItem.market = value;
                break;
            case "subtype":
                quoteItem.subtype = value;
                break;
            case "lastPrice":
                quoteItem.lastPrice = Base93.getDecodeNumber(value);
                break;
            case "highPrice":
                quoteItem.highPrice = Base93.getDecodeNumber(value);
                break;
            case "lowPrice":
                quoteItem.lowPrice = Base93.getDecodeNumber(value);
                break;
            case "openPrice":
                quoteItem.openPrice = Base93.getDecodeNumber(value);
                break;
            case "preClosePrice":
                // srcPreClosePrice keeps the decoded value, while preClosePrice may later be set
                // to null by calculateColumnValue or rewritten by formatColumnValue.
                quoteItem.srcPreClosePrice = quoteItem.preClosePrice = Base93.getDecodeNumber(value);
                break;
            case "changeRate":
                // 此欄位位置實際承載港股參數狀態
                quoteItem.hk_paramStatus = Base93.getDecodeNumber(value);
                // The changeRate field itself is filled only by calculateColumnValue, from change
                // and preClosePrice.
                break;
            case "volume":
                quoteItem.volume = Base93.getDecodeNumber(value);
                break;
            case "nowVolume":
                quoteItem.nowVolume = Base93.getDecodeNumber(value);
                break;
            case "turnoverRate":
                // calculateColumnValue always replaces this value, either recomputing it from
                // volume and circulating shares or setting it to null.
                quoteItem.turnoverRate = Base93.getDecodeNumber(value);
                break;
            case "limitUp":
                quoteItem.limitUP = Base93.getDecodeNumber(value);
                break;
            case "limitDown":
                quoteItem.limitDown = Base93.getDecodeNumber(value);
                break;
            case "averageValue":
                quoteItem.averageValue = Base93.getDecodeNumber(value);
                break;
            case "change":
                // Kept undecoded. calculateColumnValue overwrites change in every branch, so this
                // stored value is always replaced before formatting.
                quoteItem.change = value;
                break;
            case "amount":
                quoteItem.amount = Base93.getDecodeNumber(value);
                break;
            case "volumeRatio":
                quoteItem.volumeRatio = value;
                break;
            case "buyPrice":
                quoteItem.buyPrice = Base93.getDecodeNumber(value);
                break;
            case "sellPrice":
                quoteItem.sellPrice = Base93.getDecodeNumber(value);
                break;
            case "buyVolume":
                quoteItem.buyVolume = Base93.getDecodeNumber(value);
                break;
            case "sellVolume":
                quoteItem.sellVolume = Base93.getDecodeNumber(value);
                break;
            case "totalVolume":
                // The "totalVolume" column lands in totalValue and "flowVolume" in flowValue.
                // calculateColumnValue replaces both with computed values or null.
                quoteItem.totalValue = Base93.getDecodeNumber(value);
                break;
            case "flowVolume":
                quoteItem.flowValue = Base93.getDecodeNumber(value);
                break;
            case "netAsset":
                // Stored undecoded; calculateColumnValue parses it as sent when it divides
                // lastPrice by it.
                quoteItem.netAsset = value;
                break;
            case "stockInfo":
                try {
                    // Nine keys of the JSON object are copied into nine fields, each defaulting to
                    // "" when its key is absent. If the text is not valid JSON, the exception is
                    // printed and none of the nine fields is set.
                    JSONObject object = new JSONObject(value);
                    quoteItem.zh = object.has("zh") ? object.getString("zh") : "";
                    quoteItem.hh = object.has("hh") ? object.getString("hh") : "";
                    quoteItem.st = object.has("st") ? object.getString("st") : "";
                    quoteItem.bu = object.has("bu") ? object.getString("bu") : "";
                    quoteItem.su = object.has("su") ? object.getString("su") : "";
                    quoteItem.hs = object.has("hs") ? object.getString("hs") : "";
                    quoteItem.ac = object.has("ac") ? object.getString("ac") : "";
                    quoteItem.qf = object.has("qf") ? object.getString("qf") : "";
                    quoteItem.qc = object.has("qc") ? object.getString("qc") : "";
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "ROE":
                // calculateColumnValue replaces this value in both of its branches, with the
                // computed ratio or null.
                quoteItem.roe = Base93.getDecodeNumber(value);
                break;
            case "capitalization":
                quoteItem.capitalization = Base93.getDecodeNumber(value);
                break;
            case "circulatingShares":
                quoteItem.circulatingShares = Base93.getDecodeNumber(value);
                break;
            case "buyPrices":
                // 0x05-separated prices, each trimmed and then decoded, in the order sent.
                if (value != null && value.length() > 0) {
                    quoteItem.buyPrices = new ArrayList<>();
                    String[] prices = value.split(SplitType.SPLIT_0x05);
                    for (int a = 0; a < prices.length; a++) {
                        prices[a] = prices[a].trim();
                        prices[a] = Base93.getDecodeNumber(prices[a]);
                    }
                    Collections.addAll(quoteItem.buyPrices, prices);
                }
                break;
            case "buyVolumes": {
                // New lists are created each time this column is parsed, so a repeated column
                // replaces the lists rather than appending to them.
                quoteItem.buyVolumes = new ArrayList<>();
                quoteItem.buySingleVolumes = new ArrayList<>();
                // Each entry is "volume 0x06 single volume". The split limit of 2 keeps any further 0x06
                // in the second part.
                String[] entries = value.split(SplitType.SPLIT_0x05);
                String[] volumes = new String[entries.length];
                String[] singleVolumes = new String[entries.length];
                // An entry with no 0x06 splits into one part, so reading pair[1] throws and the
                // catch prints the error. That entry keeps its decoded volume but gets a null
                // single volume. Any slot the loop did not fill stays null and is still added to
                // the lists.
                for (int a = 0; a < entries.length; a++) {
                    try {
                        entries[a] = entries[a].trim();
                        // 格式: 量0x06單量
                        String[] pair = entries[a].split(SplitType.SPLIT_0x06, 2);
                        // The volume is decoded and stored before the single volume is read, so a
                        // failure on the second part does not lose the first.
                        pair[0] = Base93.getDecodeNumber(pair[0]);
                        volumes[a] = pair[0];
                        pair[1] = Base93.getDecodeNumber(pair[1]);
                        singleVolumes[a] = pair[1];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Collections.addAll(quoteItem.buyVolumes, volumes);
                Collections.addAll(quoteItem.buySingleVolumes, singleVolumes);
                break;
            }
            case "sellPrices":
                if (value != null && value.length() > 0) {
                    quoteItem.sellPrices = new ArrayList<>();
                    String[] prices = value.split(SplitType.SPLIT_0x05);
                    for (int a = 0; a < prices.length; a++) {
                        prices[a] = prices[a].trim();
                        prices[a] = Base93.getDecodeNumber(prices[a]);
                    }
                    Collections.addAll(quoteItem.sellPrices, prices);
                }
                break;
            case "sellVolumes": {
                quoteItem.sellVolumes = new ArrayList<>();
                quoteItem.sellSingleVolumes = new ArrayList<>();
                // Parsed exactly like buyVolumes, including null slots for entries that fail.
                String[] entries = value.split(SplitType.SPLIT_0x05);
                String[] volumes = new String[entries.length];
                String[] singleVolumes = new String[entries.length];
                for (int a = 0; a < entries.length; a++) {
                    try {
                        entries[a] = entries[a].trim();
                        // 格式: 量0x06單量
                        String[] pair = entries[a].split(SplitType.SPLIT_0x06, 2);
                        pair[0] = Base93.getDecodeNumber(pair[0]);
                        volumes[a] = pair[0];
                        pair[1] = Base93.getDecodeNumber(pair[1]);
                        singleVolumes[a] = pair[1];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Collections.addAll(quoteItem.sellVolumes, volumes);
                Collections.addAll(quoteItem.sellSingleVolumes, singleVolumes);
                break;
            }
            case "amplitudeRate":
                // calculateColumnValue replaces this value with its own high/low computation or
                // null.
                quoteItem.amplitudeRate = Base93.getDecodeNumber(value);
                break;
            case "receipts":
                quoteItem.receipts = value;
                break;
            case "add_option_avg_price":
                quoteItem.add_option_avg_price = Base93.getDecodeNumber(value);
                break;
            case "add_option_avg_pb":
                quoteItem.add_option_avg_pb = value;
                break;
            case "add_option_avg_close":
                quoteItem.add_option_avg_close = Base93.getDecodeNumber(value);
                break;
            case "pe2_unit":
                quoteItem.pe2_unit = value;
                break;
            case "hk_volum_for_every_hand":
                quoteItem.hk_volum_for_every_hand = Base93.getDecodeNumber(value);
                break;
            default:
                break;
        }
    }

    /**
     * Treats null, empty and unparsable text as zero. One leading "-" or "+" is removed before
     * Float.parseFloat. Example: "-0.00" becomes "0.00" and returns true; "+12" returns false; the
     * placeholder "一" fails to parse, is logged through L.e, and returns true. The calculations
     * below use this to skip any step that would parse a missing value or divide by zero.
     */
    private static boolean isZero(String value) {
        if (value == null || value.length() == 0) {
            return true;
        }
        if (value.indexOf("-") == 0 || value.indexOf("+") == 0) {
            value = value.substring(1);
        }
        try {
            float tempValue = Float.parseFloat(value);
            if (tempValue == 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            L.e("源数据有误，该数据不可数字化");
            return true;
        }
    }

    /**
     * Returns 10 raised to a driftLen looked up in MarketInfo. The market's own entry is used,
     * replaced by the market-plus-subtype entry when that entry exists and has a nonzero driftLen.
     * Example: a market driftLen of 2 and a combined entry of 3 gives 1000; no entries gives 10^0
     * = 1. calculateColumnValue divides its price-based results by this value.
     */
    private static int offer(String market,String subtype) {
        int offer = 0;
        MarketInfoItem item = MarketInfo.get(market);
        if (item != null) {
            offer = item.driftLen;
        }
        MarketInfoItem item2 = MarketInfo.get(market + subtype);
        if (item2 != null && item2.driftLen != 0) {
            offer = item2.driftLen;
        }
        // Math.pow returns a double. The int cast is exact while driftLen is at most 9; larger
        // exponents saturate at Integer.MAX_VALUE.
        return (int) Math.pow(10.0, offer);
    }

    /**
     * Derives change, upDownFlag, changeRate, turnoverRate, pe, pe2, roe, totalValue, flowValue,
     * amplitudeRate and orderRatio from the decoded values. Prices must still be plain integer
     * strings here, because Long.parseLong reads them. The blocks run in order, and later ones
     * read change and preClosePrice as the first block left them.
     */
    public static void calculateColumnValue(QuoteItem item) {
        //漲/跌
        if (true == isZero(item.lastPrice)) {
            item.lastPrice = null;
            item.upDownFlag = "!";
            item.change = null;
        }
        else if (true == isZero(item.preClosePrice)) {
            item.preClosePrice = null;
            item.upDownFlag = "=";
            item.change = null;
        }else {
            // Example: lastPrice "1250" and preClosePrice "1200" give 50, flag "+" and change
            // "+50". A last price of 1150 gives -50, flag "-" and change "-50". Equal prices give
            // flag "=" and change "0". A decimal point in either string makes Long.parseLong
            // throw.
            long clLong = Long.parseLong(item.lastPrice) - Long.parseLong(item.preClosePrice);
            if (clLong == 0) {
                item.upDownFlag = "=";
                item.change = "0";
            } else {
                if (clLong > 0) {
                    item.upDownFlag = "+";
                } else {
                    item.upDownFlag = "-";
                }
                item.change = Long.toString(clLong);
                if (clLong> 0) {
                    item.change = "+" + item.change;
                }
            }

        }

        //漲跌幅
        if (true == isZero(item.change) || true == isZero(item.preClosePrice)) {
            item.changeRate = "0.00";
        }
        else {
            double cd = Double.parseDouble(item.change);
            double pre = Double.parseDouble(item.preClosePrice);
            double crd = (cd/pre)*100;

            if (crd < 0) {
                crd = crd * (-1);
            }

            item.changeRate = Double.toString(crd);
            item.changeRate = FormatUtility.formatSuffixLen(item.changeRate, 2);
        }

        //週轉率
        if (true == isZero(item.volume) || true == isZero(item.circulatingShares)) {
            item.turnoverRate = null;
        } else {
            double vol = Double.parseDouble(item.volume);
            double cirs = Double.parseDouble(item.circulatingShares);
            double tor = (vol / cirs) * 100;
            item.turnoverRate = Double.toString(tor);
            item.turnoverRate = FormatUtility.formatSuffixLen(item.turnoverRate, 2);
        }

        //動態本益比
        if(true == isZero(item.lastPrice) || true == isZero(item.receipts)) {
            item.pe = null;
        }
        else {
            double last = Double.parseDouble(item.lastPrice);
            double receipts = Double.parseDouble(item.receipts);
            double value = last / receipts;
            double pe_value = offer(item.market, item.subtype);
            value = value / pe_value;
            item.pe = Double.toString(value);
            item.pe = FormatUtility.formatSuffixLen(item.pe, 2);
        }

        // Same formula as pe, with pe2_unit as the divisor. Example: a pe2_unit of 10 gives 1250 /
        // 10 / 100 = 1.25.
        if (true == isZero(item.lastPrice) || true == isZero(item.pe2_unit)) {
            item.pe2 = null;
        } else {
            double last = Double.parseDouble(item.lastPrice);
            double pe2_unit = Double.parseDouble(item.pe2_unit);
            double value = last / pe2_unit;
            double pe_value = offer(item.market, item.subtype);
            value = value / pe_value;
            item.pe2 = Double.toString(value);
            item.pe2 = FormatUtility.formatSuffixLen(item.pe2, 2);
        }

        //ROE
        if(true == isZero(item.lastPrice) || true == isZero(item.netAsset)){
            item.roe = null;
        }
        else{
            double last = Double.parseDouble(item.lastPrice);
            double netAsset = Double.parseDouble(item.netAsset);
            double value = last /netAsset;
            double pe_value = offer(item.market, item.subtype);
            value = value / pe_value;
            item.roe = Double.toString(value);// 保留2位小數
            item.roe = FormatUtility.formatSuffixLen(item.roe , 2);
        }

        //總市值
        if(true == isZero(item.lastPrice) || true == isZero(item.capitalization)){
            item.totalValue = null;
        }
        else {
            long last = Long.parseLong(item.lastPrice);
            long capn = Long.parseLong(item.capitalization);
            long value = last * capn;
            long pe_value = offer(item.market, item.subtype);
            value = value / pe_value;
            item.totalValue = Long.toString(value);
        }

        //流通市值
        if(true == isZero(item.lastPrice) || true == isZero(item.circulatingShares)){
            item.flowValue = null;
        }
        else {
            long last = Long.parseLong(item.lastPrice);
            long cirs = Long.parseLong(item.circulatingShares);
            long value = last * cirs;
            long pe_value = offer(item.market, item.subtype);
            value = value / pe_value;
            item.flowValue = Long.toString(value);
        }

        //震幅
        if(true == isZero(item.preClosePrice) || item.highPrice == null || item.lowPrice == null || item.preClosePrice == null || item.highPrice.equals("一") || item.lowPrice.equals("一") || item.preClosePrice.equals("一")){
            item.amplitudeRate = null ;
        }else{
            float high_value = Float.parseFloat(item.highPrice);
            float low_value = Float.parseFloat(item.lowPrice);
            float pre_value = Float.parseFloat(item.preClosePrice);
            if(high_value - low_value == 0){
                item.amplitudeRate = null ;
            }else {
                // Example: high 1300, low 1200 and previous close 1200 give 100 / 1200 * 100,
                // about 8.333, in float precision. Double.toString of the widened float may show
                // more digits than the float holds, until formatSuffixLen reduces them to two
                // decimals. Equal high and low give null instead of "0.00".
                float amplitude = Math.abs(high_value - low_value) / pre_value * 100; // 取絕對值避免為負值
                item.amplitudeRate = Double.toString(amplitude);
                item.amplitudeRate = FormatUtility.formatSuffixLen(item.amplitudeRate, 2);
            }
        }

        //委買賣比
        if (item.buyVolumes == null && item.sellVolumes == null) {
            item.orderRatio = null;
        }
        else {
            double bvs = 0.000000;
            double svs = 0.000000;
            if(item.buyVolumes != null) {
                for (int i = 0; i < item.buyVolumes.size(); i++) {
                    bvs += Double.parseDouble(item.buyVolumes.get(i));
                }
            }
            if(item.sellVolumes != null) {
                for (int i = 0; i < item.sellVolumes.size(); i++) {
                    svs += Double.parseDouble(item.sellVolumes.get(i));
                }
            }
            double sum = bvs + svs;
            if (sum == 0.000000) {
                item.orderRatio = null;
            } else {
                double rtmp = (bvs - svs) / (bvs + svs);
                rtmp = rtmp * 100;
                // Concatenating "" turns the helper's result into a String, whatever type the
                // helper returns.
                item.orderRatio = FormatUtility.fourOutButFiveInWithPoint(Double.toString(rtmp), 2) + "";
            }
        }
    }

    /**
     * 格式化欄位:
     *
     * 01.漲跌,現價,最高,最低,開盤,昨收,漲停,跌停,均價,買賣價(含五檔)=>依市場格式化價格
     * 02.淨值=>(預留小數點兩位)
     * 03.買賣量,總量,五檔買賣量=>依市場格式化量
     * */
    public static void formatColumnValue(QuoteItem item) {
        item.change = FormatUtility.formatPrice(item.change, item.market,item.subtype);
        item.lastPrice = FormatUtility.formatPrice(item.lastPrice, item.market,item.subtype);
        item.highPrice =  FormatUtility.formatPrice(item.highPrice, item.market, item.subtype);
        item.lowPrice =  FormatUtility.formatPrice(item.lowPrice, item.market, item.subtype);
        item.openPrice =  FormatUtility.formatPrice(item.openPrice, item.market, item.subtype);
        item.preClosePrice =  FormatUtility.formatPrice(item.preClosePrice, item.market, item.subtype);
        item.limitUP =  FormatUtility.formatPrice(item.limitUP, item.market, item.subtype);
        item.limitDown =  FormatUtility.formatPrice(item.limitDown, item.market, item.subtype);
        item.averageValue =  FormatUtility.formatPrice(item.averageValue, item.market, item.subtype);
        item.buyPrice =  FormatUtility.formatPrice(item.buyPrice, item.market, item.subtype);
        item.sellPrice =  FormatUtility.formatPrice(item.sellPrice, item.market, item.subtype);
        // Null or empty ladders are skipped. Each ladder keeps its size; only its elements are
        // replaced, in place.
        if (null != item.buyPrices && item.buyPrices.size() > 0) {
            for (int a = 0; a < item.buyPrices.size(); a++) {
                item.buyPrices.set(a, FormatUtility.formatPrice(item.buyPrices.get(a), item.market, item.subtype));
            }
        }
        if (null != item.sellPrices && item.sellPrices.size() > 0) {
            for (int a = 0; a < item.sellPrices.size(); a++) {
                item.sellPrices.set(a, FormatUtility.formatPrice(item.sellPrices.get(a), item.market, item.subtype));
            }
        }

        //淨值
        item.netAsset  = FormatUtility.formatSuffixLen(item.netAsset , 2);


        // totalValue, flowValue and the single-volume lists are not reformatted here.
        item.buyVolume = FormatUtility.formatVolumeRowData(item.buyVolume, item.market, item.subtype);
        item.sellVolume = FormatUtility.formatVolumeRowData(item.sellVolume, item.market, item.subtype);
        item.volume = FormatUtility.formatVolumeRowData(item.volume, item.market, item.subtype);
        if (null != item.buyVolumes && item.buyVolumes.size() > 0) {
            for (int a = 0; a < item.buyVolumes.size(); a++) {
                item.buyVolumes.set(a, FormatUtility.formatVolumeRowData(item.buyVolumes.get(a), item.market, item.subtype));
            }
        }
        if (null != item.sellVolumes && item.sellVolumes.size() > 0) {
            for (int a = 0; a < item.sellVolumes.size(); a++) {
                item.sellVolumes.set(a, FormatUtility.formatVolumeRowData(item.sellVolumes.get(a), item.market, item.subtype));
            }
        }
    }

    /**
     * Runs last, so the blanked volume is not reformatted. The id must contain "hk"
     * (case-sensitive) and the subtype must equal "1400" exactly; the volume then becomes an empty
     * string, not null.
     */
    public static void FilterColumnValue(QuoteItem quoteItem) {
        //港股子類型1400的成交量置空
        if (quoteItem != null && quoteItem.id != null && quoteItem.id.contains("hk") && quoteItem.subtype != null && quoteItem.subtype.equals("1400")) {
            quoteItem.volume = "";
        }
    }

    /**
     * 設置 - 指數 - 漲、跌、平盤 計數
     */
    private static void parseIndexStatusCountColumn(int columnIndex, QuoteItem quoteItem, String val) {
        if (0 == columnIndex) // 上漲
        {
            quoteItem.upCount = val;
        } else if (1 == columnIndex) // 平盤
        {
            quoteItem.sameCount = val;
        } else if (2 == columnIndex) // 下跌
        {
            quoteItem.downCount = val;
        }
    }

    /**
     * 設置 - 權證資料
     */
    private static void parseOptionColumn(int columnIndex, QuoteItem quoteItem, String val) {
        if (0 == columnIndex) { // 履約價格 - 契約代號
            quoteItem.contractID = val;
        } else if (1 == columnIndex) { // 約股代號
            quoteItem.objectID = val;
        } else if (2 == columnIndex) { // 約股簡稱
            quoteItem.stockSymble = val;
        } else if (3 == columnIndex) { // 權證類型
            quoteItem.stockType = val;
        } else if (4 == columnIndex) { // 履約單位
            String tempStr = Base93.getDecodeNumber(val);
            quoteItem.stockUnit = tempStr;
        } else if (5 == columnIndex) { // 履約價格 - 執行價
            String tempStr = Base93.getDecodeNumber(val);
            quoteItem.exePrice = tempStr;
        } else if (6 == columnIndex) { // 存續起日
            String tempStr = Base93.getDecodeNumber(val);
            quoteItem.startDate = tempStr;
        } else if (7 == columnIndex) { // 存續止日
            String tempStr = Base93.getDecodeNumber(val);
            quoteItem.endDate = tempStr;
        } else if (8 == columnIndex) { // 履約止日
            String tempStr = Base93.getDecodeNumber(val);
            quoteItem.exeDate = tempStr;
        } else if (9 == columnIndex) { // 下市日期
            String tempStr = Base93.getDecodeNumber(val);
            quoteItem.delDate = tempStr;
        } else if (10 == columnIndex) { // 權證到期日
            String tempStr = Base93.getDecodeNumber(val);
            quoteItem.expDate = tempStr;
        } else if (11 == columnIndex) { // 發行家數
            String tempStr = Base93.getDecodeNumber(val);
            quoteItem.version = tempStr;
        } else if (12 == columnIndex) { // 發行價格
            String tempStr = Base93.getDecodeNumber(val);
            quoteItem.presetPrice = tempStr;
        } else if (13 == columnIndex) { // 即時委賣最佳1檔成交價
            String tempStr = Base93.getDecodeNumber(val);
            quoteItem.setPrice = tempStr;
        } else if (14 == columnIndex) { // 標的股價收盤
            String tempStr = Base93.getDecodeNumber(val);
            quoteItem.stockClose = tempStr;
        } else if (15 == columnIndex) { // 標的股價即時
            String tempStr = Base93.getDecodeNumber(val);
            quoteItem.stockLast = tempStr;
        } else if (16 == columnIndex) { // 履約方式
            quoteItem.isLimit = val;
        } else if (17 == columnIndex) { // 保證金單位
            quoteItem.marginUnit = val;
        } else if (18 == columnIndex) { // 每計價單位
            quoteItem.roundLot = val;
        } else if (19 == columnIndex) { // 理論價 - 理論價值
            quoteItem.inVal = val;
        } else if (20 == columnIndex) { // 理論價 - 時間價值
            quoteItem.timeVal = val;
        } else if (21 == columnIndex) { // 歷史波動度
            quoteItem.preInterest = val;
        } else if (22 == columnIndex) { // 開盤平均隱含波動率
            quoteItem.openInterest = val;
        } else if (23 == columnIndex) { // 交易階段
            quoteItem.tradePhase = val;
        } else if (24 == columnIndex) { // 剩餘日數
            quoteItem.remainDate = val;
        } else if (25 == columnIndex) { // 槓桿倍數
            quoteItem.leverage = val;
        } else if (26 == columnIndex) { // 價內外程度
            quoteItem.premium = val;
        }
    }


    /**
     * 經濟席位解析
     */
    private static void economicSeat(ArrayList<BrokerInfoItem> brockInfoItem, String responseString) {
        String[] seats = responseString.split(SplitType.SPLIT_0x04);
        int seatLength = seats.length;
        for (int i = 0; i < seatLength; i++) {
            String[] field = seats[i].split(SplitType.SPLIT_0x03);
            for (String x : field) {
                String[] line = x.split(SplitType.SPLIT_0x02);
                BrokerInfoItem brokerInfoItem = new BrokerInfoItem();
                if (line.length == 3) {
                    brokerInfoItem.id = line[0];
                    brokerInfoItem.corp = line[1];
                    brokerInfoItem.corporation = line[2];
                    brokerInfoItem.state = i;
                } else if (line.length > 0) {
                    brokerInfoItem.id = line[0];
                    brokerInfoItem.state = i;
                }
                brockInfoItem.add(brokerInfoItem);
            }
        }
    }

    /**
     * Each 0x03 row becomes one OrderQuantityItem, whose ID_ and QUANTITY_ lists hold the
     * "id=quantity" pairs of its 0x02 fields, unformatted. Pairs are inserted at the field's own
     * position i. Every earlier field of the row must therefore have produced a pair, or
     * ArrayList.add throws IndexOutOfBoundsException for a position past the end.
     */
    private static void buyOrSell(ArrayList<OrderQuantityItem> quantityItems, ArrayList<OrderQuantityItem> quantityItemsBuy, ArrayList<OrderQuantityItem> quantityItemsSell, String responseString) {
        final String[] items = responseString.split(SplitType.SPLIT_0x03);
        OrderQuantityItem QuantityItem = null;
        if (items.length > 0) {
            for (String item : items) {
                final String[] field = item.split(SplitType.SPLIT_0x02);
                QuantityItem = new OrderQuantityItem();
                QuantityItem.ID_ = new ArrayList<>(field.length);
                QuantityItem.QUANTITY_ = new ArrayList<>(field.length);
                for (int i = 0; i < field.length; i++) {
                    if (field[i].equals("")) {
                        continue;
                    }
                    String[] line = field[i].split("=");
                    if (line.length > 1 && line[1] != null) {
                        QuantityItem.ID_.add(i, line[0]);
                        QuantityItem.QUANTITY_.add(i, line[1]);
                    }
                }
                quantityItems.add(QuantityItem);
            }

            // 前10筆為買方，其餘為賣方
            if (quantityItems.size() > 0) {
                for (int j = 0; j < quantityItems.size(); j++) {
                    if (j < 10) {
                        OrderQuantityItem QuantityItem10 = quantityItems.get(j);
                        quantityItemsBuy.add(QuantityItem10);
                    } else {
                        quantityItemsSell.add(quantityItems.get(j));
                    }
                }
            }

        }

    }

    /**
     * Builds the same rows as the overload above, but appends pairs in order and formats each
     * quantity with formatVolumeRowData for the given market and subtype. A field without "=" is
     * skipped. A field like "a=b=c" splits into three parts and keeps "a" and "b".
     */
    private static void buyOrSell(ArrayList<OrderQuantityItem> quantityItems, ArrayList<OrderQuantityItem> quantityItemsBuy, ArrayList<OrderQuantityItem> quantityItemsSell, String responseString, String market, String subtype) {
        final String[] items = responseString.split(SplitType.SPLIT_0x03);
        OrderQuantityItem QuantityItem = null;
        if (items.length > 0) {
            for (String item : items) {
                final String[] field = item.split(SplitType.SPLIT_0x02);
                QuantityItem = new OrderQuantityItem();
                QuantityItem.ID_ = new ArrayList<>(field.length);
                QuantityItem.QUANTITY_ = new ArrayList<>(field.length);
                for (int i = 0; i < field.length; i++) {
                    if (field[i].equals("")) {
                        continue;
                    }
                    String[] line = field[i].split("=");
                    if (line.length > 1 && line[1] != null) {
                        QuantityItem.ID_.add(line[0]);
                        QuantityItem.QUANTITY_.add(FormatUtility.formatVolumeRowData(line[1], market, subtype));
                    }
                }
                quantityItems.add(QuantityItem);
            }

            // 前10筆為買方，其餘為賣方
            if (quantityItems.size() > 0) {
                // Same ten-row buy/sell split as in the other overload.
                for (int j = 0; j < quantityItems.size(); j++) {
                    if (j < 10) {
                        OrderQuantityItem QuantityItem10 = quantityItems.get(j);
                        quantityItemsBuy.add(QuantityItem10);
                    } else {
                        quantityItemsSell.add(quantityItems.get(j));
                    }
                }
            }

        }

    }

    /**
     * Turns JSON array text into an array of strings, converting each element with toString.
     * Example: the text [1,"a"] gives {"1", "a"}. Text that is not a JSON array returns null
     * instead of throwing.
     */
    private static String[] arrayStringToStrs(String str) {
        String[] _strs = null;
        try {
            JSONArray arr = new JSONArray(str);
            _strs = new String[arr.length()];
            for (int i = 0; i < arr.length(); i++) {
                _strs[i] = arr.get(i).toString();
            }
        } catch (JSONException e) {
            _strs = null;
        }
        return _strs;
    }


    /**
     * Builds add-value models from each item's addValueStr. Every 0x03 row gives one
     * AddValueModel, filled by column number: the position x, or ids[x] when ids are given. An
     * item without add-value data contributes one empty model, so each item yields at least one
     * model. A null or empty list returns null instead of an empty list.
     */
    public static ArrayList<AddValueModel> parserAddValueInQuote(int[] ids, ArrayList<QuoteItem> quoteItemArrayList) {
        ArrayList<AddValueModel> addValueModels = new ArrayList<>();
        for (int i = 0; i < (quoteItemArrayList == null ? 0 : quoteItemArrayList.size()); i++) {
            QuoteItem quoteItem = quoteItemArrayList.get(i);

            String addValueString = quoteItem.addValueStr;
            if (addValueString != null && addValueString.length() >= 1) {
                final String[] items = addValueString.split(SplitType.SPLIT_0x03);
                for (int j = 0; j < items.length; j++) {
                    // The -1 limit keeps trailing empty fields, so positions stay aligned with
                    // column numbers. With the default limit, a row ending in empty fields would
                    // lose them and end the loop below early.
                    final String[] fileds = items[j].split(SplitType.SPLIT_0x02, -1);
                    // Without ids, 47 columns are read, matching cases 0 to 46 below. With ids,
                    // one column is read per id.
                    int fieldsLength = ids == null ? 47 : ids.length;
                    AddValueModel model = new AddValueModel();
                    for (int x = 0; x < fieldsLength; x++) {
                        String content;
                        try {
                            content = fileds[x];
                        } catch (Exception exx) {
                            break;
                        }
                        // These column numbers select the add-value cases 0 to 46, a numbering
                        // separate from the ALL array used for quote fields. Unknown numbers fall
                        // to default and are ignored.
                        switch (ids == null ? x : ids[x]) {
                            case 0:
                                //股票代码
                                model.setCode(content);
                                break;
                            case 1://日期
                                model.setDate(content);
                                break;
                            case 2://时间
                                model.setTime(content);
                                break;
                            case 3:
                                //特大单买入量
                                model.setUltraLargeBuyVolume(content);
                                break;
                            case 4:
                                //特大单卖出量
                                model.setUltraLargeSellVolume(content);
                                break;
                            case 5:
                                //特大单买入额
                                model.setUltraLargeBuyAmount(content);
                                break;
                            case 6:
                                //特大单卖出额
                                model.setUltraLargeSellAmount(content);
                                break;
                            case 7:
                                //大单买入量
                                model.setLargeBuyVolume(content);
                                break;
                            case 8:
                                //大单卖出量
                                model.setLargeSellVolume(content);
                                break;
                            case 9:
                                //大单买入额
                                model.setLargeBuyAmount(content);
                                break;
                            case 10:
                                //大单卖出额
                                model.setLargeSellAmount(content);
                                break;
                            case 11:
                                //中单买入量
                                model.setMediumBuyVolume(content);
                                break;
                            case 12:
                                //中单卖出量
                                model.setMediumSellVolume(content);
                                break;
                            case 13:
                                //中单买入额
                                model.setMediumBuyAmount(content);
                                break;
                            case 14:
                                //中单卖出额
                                model.setMediumSellAmount(content);
                                break;
                            case 15:
                                //小单买入量
                                model.setSmallBuyVolume(content);
                                break;
                            case 16:
                                //小单卖出量
                                model.setSmallSellVolume(content);
                                break;
                            case 17:
                                //小单买入额
                                model.setSmallBuyAmount(content);
                                break;
                            case 18:
                                //小单卖出额
                                model.setSmallSellAmount(content);
                                break;
                            case 19:
                                //特大单净流入
                                model.setUltraLargeNetInflow(content);
                                break;
                            case 20:
                                //大单净流入
                                model.setLargeNetInflow(content);
                                break;
                            case 21:
                                //中单净流入
                                model.setMediumNetInflow(content);
                                break;
                            case 22:
                                //小单净流入
                                model.setSmallNetInflow(content);
                                break;
                            case 23:
                                //资金流入
                                String[] fundsInflows = arrayStringToStrs(content);
                                model.setFundsInflows(fundsInflows);
                                break;
                            case 24:
                                //资金流出
                                String[] fundsOutflows = arrayStringToStrs(content);
                                model.setFundsOutflows(fundsOutflows);
                                break;
                            case 25:
                                //特大单差
                                model.setUltraLargeDiffer(content);
                                break;
                            case 26:
                                //大单差
                                model.setLargeDiffer(content);
                                break;
                            case 27:
                                //中单差
                                model.setMediumDiffer(content);
                                break;
                            case 28:
                                //小单差
                                model.setSmallDiffer(content);
                                break;
                            case 29:
                                //大买单数
                                model.setLargeBuyDealCount(content);
                                break;
                            case 30:
                                //大卖单数
                                model.setLargeSellDealCount(content);
                                break;
                            case 31:
                                //成交单数
                                model.setDealCountMovingAverage(content);
                                break;
                            case 32:
                                //主动买入的单数
                                model.setBuyCount(content);
                                break;
                            case 33:
                                //主动卖出的单数
                                model.setSellCount(content);
                                break;
                            case 34:
                                //大买单的周期内净量
                                model.setBBD(content);
                                break;
                            case 35:
                                //最近5日大买单的周期内净量
                                model.setBBD5(content);
                                break;
                            case 36:
                                //最近10日大买单的周期内净量
                                model.setBBD10(content);
                                break;
                            case 37:
                                //大单动向指标
                                model.setDDX(content);
                                break;
                            case 38:
                                //最近5日大单动向指标
                                model.setDDX5(content);
                                break;
                            case 39:
                                //最近10日大单动向指标
                                model.setDDX10(content);
                                break;
                            case 40:
                                //大单动向指标未扣除开板影响等特殊因素
                                model.setDDY(content);
                                break;
                            case 41:
                                //最近5日大单动向指标未扣除开板影响等特殊因素
                                model.setDDY5(content);
                                break;
                            case 42:
                                //最近10日大单动向指标未扣除开板影响等特殊因素
                                model.setDDY10(content);
                                break;
                            case 43:
                                //大单动向描述
                                model.setDDZ(content);
                                break;
                            case 44:
                                //承接比
                                model.setRatioBS(content);
                                break;
                            case 45:
                                //各类机构买入总金额
                                String[] othersFundsInflows = arrayStringToStrs(content);
                                model.setOthersFundsInflows(othersFundsInflows);
                                break;
                            case 46:
                                //各类机构卖出总金额
                                String[] othersFundsOutflows = arrayStringToStrs(content);
                                model.setOthersFundsOutflows(othersFundsOutflows);
                                break;
                            default:
                                break;
                        }
                    }
                    addValueModels.add(model);
                }
            } else {
                //这种情况是没有附加值数据
                addValueModels.add(new AddValueModel());
            }
        }
        // Null means no items were given. Callers must check for null rather than for an empty
        // list.
        return addValueModels.size() == 0 ? null : addValueModels;
    }
}
