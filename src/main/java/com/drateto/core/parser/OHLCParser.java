/*
 * Turns a compact, separator-delimited string of chart bars, or a JSON reply in parseV2, into an
 * OHLCResponse whose historyItems hold one OHLCItem per bar. The public parse picks a column
 * layout from the type string and hands it to the private parse. The private parse splits rows and
 * cells and passes each cell to parseColumn. parseColumn decodes the cell with Base93 and stores
 * it in the OHLCItem field that the layout names for that cell's position. parseV2 reads the same
 * fields by fixed array position from a kline array instead of using a layout.
 */
package com.drateto.core.parser;

import android.text.TextUtils;

import com.drateto.core.OHLCItem;
import com.drateto.core.response.OHLCResponse;
import com.drateto.core.util.FormatUtility;
import com.drateto.util.Base93;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OHLCParser {
    private static String TAG = OHLCParser.class.getSimpleName();
    /**
     * Each column array maps a cell's position within a row to the OHLCItem field that parseColumn
     * fills. Position 1, named none, goes to item.time, and cells past index 8 are ignored. All
     * ten arrays list the same nine names in the same order, so a change to the row layout must be
     * made in each one.
     */
    private static final String[] COLUMN_DAY_K=
            {"datetime",
            "none","openPrice","highPrice","lowPrice","closePrice","tradeVolume",
                    "reference_price", //昨日收盤
                    "transaction_price" //成交價
            };
    private static final String[] COLUMN_WEEK_K=
            {"datetime",
            "none","openPrice","highPrice","lowPrice","closePrice","tradeVolume",
                    "reference_price", //昨日收盤
                    "transaction_price" //成交價
            };
    private static final String[] COLUMN_MONTH_K =
            {"datetime",
            "none","openPrice","highPrice","lowPrice","closePrice","tradeVolume",
                    "reference_price", //昨日收盤
                    "transaction_price" //成交價
            };
    private static final String[] COLUMN_YEAR_K =
            {"datetime",
            "none","openPrice","highPrice","lowPrice","closePrice","tradeVolume",
                    "reference_price", //昨日收盤
                    "transaction_price" //成交價
            };
    private static final String[] COLUMN_ONE_K =
            {"datetime",
            "none","openPrice","highPrice","lowPrice","closePrice","tradeVolume",
                    "reference_price", //昨日收盤
                    "transaction_price" //成交價
            };
    private static final String[] COLUMN_FIVE_K =
            {"datetime",
            "none","openPrice","highPrice","lowPrice","closePrice","tradeVolume",
                    "reference_price", //昨日收盤
                    "transaction_price" //成交價
            };
    private static final String[] COLUMN_FIFTEEN_K =
            {"datetime",
            "none","openPrice","highPrice","lowPrice","closePrice","tradeVolume",
                    "reference_price", //昨日收盤
                    "transaction_price" //成交價
            };
    private static final String[] COLUMN_THIRTY_K =
            {"datetime",
            "none","openPrice","highPrice","lowPrice","closePrice","tradeVolume",
                    "reference_price", //昨日收盤
                    "transaction_price" //成交價
            };
    private static final String[] COLUMN_SIXTY_K =
            {"datetime",
            "none","openPrice","highPrice","lowPrice","closePrice","tradeVolume",
                    "reference_price", //昨日收盤
                    "transaction_price" //成交價
            };
    private static final String[] COLUMN_ONEHUNDEREDTWENTY_K =
            {"datetime",
            "none","openPrice","highPrice","lowPrice","closePrice","tradeVolume",
                    "reference_price", //昨日收盤
                    "transaction_price" //成交價
            };

    /**
     * Chooses the column layout by an exact, case-sensitive match on type, including any
     * whitespace inside the literal, and delegates to the private overload. Any other type returns
     * a bare new OHLCResponse without going through the row parser. A null type throws
     * NullPointerException at the first equals.
     */
    public static OHLCResponse parse(String type, String data, String volumeFormat, String volumeSuffix){
        if(type.equals("dayk ")){
            return OHLCParser.parse(type, COLUMN_DAY_K, data, volumeFormat, volumeSuffix);
        }else if(type.equals("weekk")){
            return OHLCParser.parse(type, COLUMN_WEEK_K, data, volumeFormat, volumeSuffix);
        }else if(type.equals("monthk")){
            return OHLCParser.parse(type, COLUMN_MONTH_K, data, volumeFormat, volumeSuffix);
        }else if(type.equals("yeark")){
            return OHLCParser.parse(type, COLUMN_YEAR_K, data, volumeFormat, volumeSuffix);
        }else if(type.equals("m1")){
            return OHLCParser.parse(type, COLUMN_ONE_K, data, volumeFormat, volumeSuffix);
        }else if(type.equals("m5")){
        return OHLCParser.parse(type, COLUMN_FIVE_K, data, volumeFormat, volumeSuffix);
        }else if(type.equals("m15")){
        return OHLCParser.parse(type, COLUMN_FIFTEEN_K, data, volumeFormat, volumeSuffix);
        }else if(type.equals("m30")){
        return OHLCParser.parse(type, COLUMN_THIRTY_K, data, volumeFormat, volumeSuffix);
        }else if(type.equals("m60")){
        return OHLCParser.parse(type, COLUMN_SIXTY_K, data, volumeFormat, volumeSuffix);
        }else if(type.equals("m120")){
            return OHLCParser.parse(type, COLUMN_ONEHUNDEREDTWENTY_K, data, volumeFormat, volumeSuffix);
        }else{
            return new OHLCResponse();
        }
    }
    
    /**
     * Splits data into rows and each row into cells, and builds one OHLCItem per row in input
     * order.
     */
    private static OHLCResponse parse(String type, String[] column, String data, String volumeFormat, String volumeSuffix){
        OHLCResponse response = new OHLCResponse();
        // The list is created before the empty check, so null or empty data still returns a
        // response with a non-null, empty historyItems.
        response.historyItems = new CopyOnWriteArrayList<OHLCItem>();

        if(data == null || data.length() == 0){
            return response;
        }

        // Both separators are passed to String.split, which treats them as regular expressions and
        // drops trailing empty strings, so a trailing row separator adds no blank item.
        String[] row = data.split(SplitType.SPLIT_0x03);

        if(row.length > 0){
            for(String s : row){
                OHLCItem item = new OHLCItem();

                // A row with fewer cells than the layout leaves its remaining fields unset. A row
                // with more cells has the extras skipped by the bound check below.
                String[] cell = s.split(SplitType.SPLIT_0x02);

                for(int i = 0; i < cell.length; i++){
                    if(i < column.length){
                        parseColumn(type, column[i], item, cell[i], volumeFormat, volumeSuffix);
                    }
                }

                // Every row is added, including one whose cells set no field.
                response.historyItems.add(item);
            }
        }

        return response;
    }

    private static void parseColumn(String type, String column, OHLCItem item, String data, String volumeFormat, String volumeSuffix){
        // Every cell, whatever its column, goes through Base93.getDecodeNumber before being
        // stored, so the fields hold decoded values rather than the raw cell text.
        String value = Base93.getDecodeNumber(data);

        if(column.equals("datetime")){
            item.datetime = value;
        }else if(column.equals("openPrice")){
            item.openPrice = value;
        }else if(column.equals("highPrice")){
            item.highPrice = value;
        }else if(column.equals("lowPrice")){
            item.lowPrice = value;
        }else if(column.equals("closePrice")){
            item.closePrice = value;
        }else if(column.equals("tradeVolume")){
            // Volume is reformatted only when both volumeFormat and volumeSuffix are non-empty; if
            // either is missing, the decoded value is kept unchanged.
            if(!TextUtils.isEmpty(volumeFormat) && !TextUtils.isEmpty(volumeSuffix)){
                item.tradeVolume = FormatUtility.formatVolumeRowData(value, volumeFormat, volumeSuffix);
            }else{
                item.tradeVolume = value;
            }
        }else if(column.equals("reference_price")){
            item.reference_price = value;
        }else if(column.equals("transaction_price")){
            item.transaction_price = value;
        }else if(column.equals("none")){
        // A five-character value is left-padded with one zero to six characters, so 93000 becomes
        // 093000. Values of any other length, and null, are stored as they are.
        if(value != null && value.length() == 5){
            item.time = "0" + value;
        }else{
            item.time = value;
        }

        }
    }

    /**
     * Reads a JSON object whose kline array holds one inner array per bar, with positions 0 to 6
     * mapped to datetime, open, high, low, close, volume and transaction_price. reference_price
     * and time are not filled on this path.
     */
    public static OHLCResponse parseV2(String result){
        OHLCResponse response = new OHLCResponse();
        response.historyItems = new CopyOnWriteArrayList<OHLCItem>();

        ArrayList<OHLCItem> list = new ArrayList<>();
        if(result == null || result.length() == 0){
            return response;
        }

        JSONObject jsonObject;
        try{
            jsonObject = new JSONObject(result);
            // code, total, begin and end are read with getters that throw, so a missing or
            // mistyped key raises JSONException before any bar is read and leaves historyItems
            // empty.
            response.code = jsonObject.getString("code");
            response.total = jsonObject.getInt("total");
            response.begin = jsonObject.getLong("begin");
            response.end = jsonObject.getLong("end");

            JSONArray arrJSONArray = jsonObject.getJSONArray("kline");
            for(int i = 0; i < arrJSONArray.length(); i++){
                OHLCItem item = new OHLCItem();
                JSONArray jsonArray = arrJSONArray.getJSONArray(i);
                // Each value becomes a string through toString, so numeric entries come out in
                // Java's number formatting, not the original JSON text. An inner array shorter
                // than seven entries throws JSONException and ends the loop.
                item.datetime = jsonArray.get(0).toString();
                item.openPrice = jsonArray.get(1).toString();
                item.highPrice = jsonArray.get(2).toString();
                item.lowPrice = jsonArray.get(3).toString();
                item.closePrice = jsonArray.get(4).toString();
                item.tradeVolume = jsonArray.get(5).toString();
                item.transaction_price = jsonArray.get(6).toString();
                list.add(item);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        // Bars parsed before a JSONException are still added here, along with any header fields
        // already set, so a partial response is returned instead of an error.
        response.historyItems.addAll(list);
        return response;
    }
}
