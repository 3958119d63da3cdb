/*
 * Turns chart JSON into a ChartResponse. The "systime" value becomes mainTime, and each row of the
 * "line" array becomes one OHLCItem whose columns are assigned to fields by position through
 * mKeys. Once all rows are read, a chartdays of "0" or "-4" also builds dayList from the same
 * items through ChartRequest.getFiveData. Exceptions are printed and swallowed, so the caller gets
 * a response object that may be only partly filled.
 */
package com.drateto.core.parser;

import com.drateto.core.OHLCItem;
import com.drateto.core.request.ChartRequest;
import com.drateto.core.response.ChartResponse;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LineParserCff {

    /**
     * Column order of each row in "line": entry j of a row goes to the field named by mKeys[j]. A
     * row longer than this array fails at mKeys[j], and through the outer catch this ends parsing
     * of all later rows.
     */
    private String[] mKeys = new String[]{
            "time", "open", "high", "low", "price", "avg", "volume", "amount", "opt"};

    /**
     * Joins mKeys with commas and no trailing separator, giving
     * "time,open,high,low,price,avg,volume,amount,opt".
     */
    public String getmKeys() {
        int length = mKeys.length;
        int split = length - 1;
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            if (i == split) {
                stringBuilder.append(mKeys[i]);
            } else {
                stringBuilder.append(mKeys[i]).append(",");
            }
        }
        return stringBuilder.toString();
    }

    public ChartResponse parser(String data, String chartdays) {

        ChartResponse chartResponse = new ChartResponse();
        try {
            JSONObject jsonObject = new JSONObject(data);
            chartResponse.mainTime = jsonObject.optString("systime");
            JSONArray mainJsonArray = jsonObject.optJSONArray("line");
            // When "line" is missing or empty, this method does not assign historyItems or
            // dayList.
            if (mainJsonArray != null && mainJsonArray.length() > 0) {
                chartResponse.historyItems = new CopyOnWriteArrayList<OHLCItem>();
                for (int i = 0; i < mainJsonArray.length(); i++) {
                    OHLCItem item = new OHLCItem();
                    // A row that is not an array yields null here. The NullPointerException on
                    // array.length() then goes to the outer catch, which drops this row and every
                    // later one.
                    JSONArray array = mainJsonArray.optJSONArray(i);
                    for (int j = 0; j < array.length(); j++) {
                        String temp = array.optString(j);
                        switch (mKeys[j]) {
                            case "time":
                                try {
                                    // For a time string of at least 12 characters, datetime keeps
                                    // characters 0 to 11 and time keeps characters 8 to 11, the
                                    // last four of those twelve. A shorter string throws here and
                                    // is caught locally, so the item still gets its other columns.
                                    item.datetime = temp.substring(0, 12);
                                    item.time = temp.substring(8, 12);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case "open":
                                item.openPrice = temp;
                                break;
                            case "high":
                                item.highPrice = temp;
                                break;
                            case "low":
                                item.lowPrice = temp;
                                break;
                            case "price":
                                item.closePrice = temp;
                                break;
                            case "avg":
                                item.averagePrice = temp;
                                break;
                            case "volume":
                                item.tradeVolume = temp;
                                break;
                            case "amount":
                                item.transaction_price = temp;
                                break;
                            case "opt":
                                item.openInterest = temp;
                                break;
                        }
                    }

                    chartResponse.historyItems.add(item);
                }
                // Only "0" (one-day) and "-4" (five-day) produce dayList; any other chartdays
                // leaves it unset.
                if (chartdays.equalsIgnoreCase("0")) {
                    chartResponse.dayList = ChartRequest.getFiveData(chartResponse.historyItems, "ChartTypeOneDay");
                } else if (chartdays.equalsIgnoreCase("-4")) {
                    chartResponse.dayList = ChartRequest.getFiveData(chartResponse.historyItems, "ChartTypeFiveDay");
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return chartResponse;
    }

}
