/*
 * Rewrites OHLC price series using a list of dated adjustment records (OHLCSubR). Each record
 * applies either the multiplying map p*(c+1+e) + b - d*e or its inverse, the dividing map (p - (b
 * - d*e))/(c+1+e). OHLCSubAfter and OHLCSubAgo copy whole item lists, turning record dates into
 * numeric keys with extractDateKey and comparing them to each item's datetime. OHLCSubLastAfter
 * and OHLCSubLastAgo do the same for a single bar held in a float array. The single-bar methods
 * stop at the first record later than the given time, so the record list is read as sorted by
 * date, earliest first.
 */
package com.drateto.core.parser;

import com.drateto.core.OHLCItem;
import com.drateto.core.response.OHLCSubR;
import com.drateto.core.util.FormatUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OHLCSub {
    /**
     * Returns new items and leaves OHLCData untouched. Each copy's prices go through formatPrice,
     * then the multiplying map of every record dated on or before the item's datetime, then one
     * final rounding. OHLCData and list must be non-null, and every datetime must parse as a long,
     * or an exception is thrown.
     */
    public static CopyOnWriteArrayList<OHLCItem> OHLCSubAfter(CopyOnWriteArrayList<OHLCItem> OHLCData, List<OHLCSubR> list, String priceformat, String priceformatSuffix){

        CopyOnWriteArrayList<OHLCItem> items = new CopyOnWriteArrayList<>();
        for(int i = 0; i < OHLCData.size(); i++){
            OHLCItem ohlcItem = new OHLCItem();

            // formatPrice runs first, so the adjustment works on the formatted value, which must
            // still parse as a double in caculateBackward1.
            ohlcItem.openPrice = FormatUtility.formatPrice(OHLCData.get(i).openPrice , priceformat, priceformatSuffix);
            ohlcItem.highPrice = FormatUtility.formatPrice(OHLCData.get(i).highPrice , priceformat, priceformatSuffix);
            ohlcItem.lowPrice = FormatUtility.formatPrice(OHLCData.get(i).lowPrice , priceformat, priceformatSuffix);
            ohlcItem.closePrice = FormatUtility.formatPrice(OHLCData.get(i).closePrice , priceformat, priceformatSuffix);
            ohlcItem.datetime = OHLCData.get(i).datetime;
            ohlcItem.tradeVolume = OHLCData.get(i).tradeVolume;
            ohlcItem.averagePrice = OHLCData.get(i).averagePrice;
            ohlcItem.change = OHLCData.get(i).change;
            ohlcItem.changeRate = OHLCData.get(i).changeRate;
            ohlcItem.reference_price = OHLCData.get(i).reference_price;
            ohlcItem.transaction_price = OHLCData.get(i).transaction_price;
            ohlcItem.time = OHLCData.get(i).time;

            // Records are applied from last to first; affine maps do not commute in general, so
            // reversing this loop would change results. Example with one record c=0.1, e=0, b=0.5,
            // d=0: a close of 10 becomes 10*1.1 + 0.5 = 11.5.
            for(int j = list.size() - 1 ; j >= 0 ; j--){
                String dateString = list.get(j).a;
                String formattedDateString = extractDateKey(dateString);
                if(Long.valueOf(ohlcItem.datetime) >= Long.valueOf(formattedDateString)){
                    ohlcItem.openPrice = caculateBackward1(ohlcItem.openPrice , list.get(j),priceformat,priceformatSuffix);
                    ohlcItem.highPrice = caculateBackward1(ohlcItem.highPrice , list.get(j),priceformat,priceformatSuffix);
                    ohlcItem.lowPrice = caculateBackward1(ohlcItem.lowPrice , list.get(j),priceformat,priceformatSuffix);
                    ohlcItem.closePrice = caculateBackward1(ohlcItem.closePrice , list.get(j),priceformat,priceformatSuffix);
                }
            }
            // Rounding happens only here, once per price, with the retain length from
            // getSuffixRetainLen2, so rounding error does not build up across several records.
            ohlcItem.openPrice = FormatUtility.format(ohlcItem.openPrice, FormatUtility.getSuffixRetainLen2(priceformat, priceformatSuffix));
            ohlcItem.highPrice = FormatUtility.format(ohlcItem.highPrice, FormatUtility.getSuffixRetainLen2(priceformat, priceformatSuffix));
            ohlcItem.lowPrice = FormatUtility.format(ohlcItem.lowPrice, FormatUtility.getSuffixRetainLen2(priceformat, priceformatSuffix));
            ohlcItem.closePrice = FormatUtility.format(ohlcItem.closePrice, FormatUtility.getSuffixRetainLen2(priceformat, priceformatSuffix));
            items.add(ohlcItem);
        }
        return items;
    }

    /**
     * Follows the same copy-and-format flow as OHLCSubAfter but applies the dividing map. It uses
     * only records dated after the item and no later than the last item's datetime. A null or
     * empty OHLCData is returned as the same reference, not as a copy.
     */
    public static CopyOnWriteArrayList<OHLCItem> OHLCSubAgo(CopyOnWriteArrayList<OHLCItem> OHLCData, List<OHLCSubR> list, String priceformat, String priceformatSuffix){
        CopyOnWriteArrayList<OHLCItem> items;
        if(OHLCData != null && OHLCData.size() >= 1) {
           // The last element is taken as the newest bar, so records dated after it are never
           // applied to any item.
           String latestDatetime = OHLCData.get(OHLCData.size()-1).datetime;
            items = new CopyOnWriteArrayList<>();
            for(int i = 0; i < OHLCData.size(); i++){
                OHLCItem ohlcItem = new OHLCItem();

                ohlcItem.openPrice = FormatUtility.formatPrice(OHLCData.get(i).openPrice , priceformat, priceformatSuffix);
                ohlcItem.highPrice = FormatUtility.formatPrice(OHLCData.get(i).highPrice , priceformat, priceformatSuffix);
                ohlcItem.lowPrice = FormatUtility.formatPrice(OHLCData.get(i).lowPrice , priceformat, priceformatSuffix);
                ohlcItem.closePrice = FormatUtility.formatPrice(OHLCData.get(i).closePrice , priceformat, priceformatSuffix);
                ohlcItem.datetime = OHLCData.get(i).datetime;
                ohlcItem.tradeVolume = OHLCData.get(i).tradeVolume;
                ohlcItem.averagePrice = OHLCData.get(i).averagePrice;
                ohlcItem.change = OHLCData.get(i).change;
                ohlcItem.changeRate = OHLCData.get(i).changeRate;
                ohlcItem.reference_price = OHLCData.get(i).reference_price;
                ohlcItem.transaction_price = OHLCData.get(i).transaction_price;
                ohlcItem.time = OHLCData.get(i).time;

                // Records are applied first to last. Continuing the earlier example, 11.5 maps
                // back to (11.5 - 0.5)/1.1 = 10. If c+1+e is 0, the double division gives Infinity
                // or NaN instead of throwing.
                for(int j = 0 ; j < list.size() ; j++){
                    String dateString = list.get(j).a;
                    String formattedDateString = extractDateKey(dateString);
                    if(Long.valueOf(ohlcItem.datetime) < Long.valueOf(formattedDateString) && Long.valueOf(latestDatetime) >= Long.valueOf(formattedDateString)){
                        ohlcItem.openPrice = caculateForward1(ohlcItem.openPrice , list.get(j),priceformat,priceformatSuffix);
                        ohlcItem.highPrice = caculateForward1(ohlcItem.highPrice , list.get(j),priceformat,priceformatSuffix);
                        ohlcItem.lowPrice = caculateForward1(ohlcItem.lowPrice , list.get(j),priceformat,priceformatSuffix);
                        ohlcItem.closePrice = caculateForward1(ohlcItem.closePrice , list.get(j),priceformat,priceformatSuffix);
                    }
                }
                ohlcItem.openPrice = FormatUtility.format(ohlcItem.openPrice, FormatUtility.getSuffixRetainLen2(priceformat, priceformatSuffix));
                ohlcItem.highPrice = FormatUtility.format(ohlcItem.highPrice, FormatUtility.getSuffixRetainLen2(priceformat, priceformatSuffix));
                ohlcItem.lowPrice = FormatUtility.format(ohlcItem.lowPrice, FormatUtility.getSuffixRetainLen2(priceformat, priceformatSuffix));
                ohlcItem.closePrice = FormatUtility.format(ohlcItem.closePrice, FormatUtility.getSuffixRetainLen2(priceformat, priceformatSuffix));
                items.add(ohlcItem);
            }
        }
        else{
            items = OHLCData;
        }
        return items;
    }

    /**
     * Adjusts one bar given as separate floats and returns {open, high, low, close}. It applies
     * the multiplying map of every record whose date key is not after latestDatetime, newest
     * first.
     */
    public static float[] OHLCSubLastAfter(long latestDatetime, float openPrice, float highPrice, float lowPrice, float closePrice, ArrayList<OHLCSubR> list){
        int latestSubrecord = -1;
        float[] prices = new float[]{openPrice, highPrice, lowPrice, closePrice};
        // 由前而後，尋找第一個日期大於 latestDatetime 的紀錄
        for(int i = 0; i < list.size(); i++){
            String formattedDateString = extractDateKey(list.get(i).a);
            if(latestDatetime < Long.valueOf(formattedDateString)){
                latestSubrecord = i;
                break;
            }
        }
        int historyLength = 0;
        if(latestSubrecord != -1){
            historyLength = list.size() - latestSubrecord;
        }
        // startIndex works out to the index just before the first later record. With five records
        // and the first later one at index 3, historyLength is 2 and startIndex is 2, so records
        // 2, 1 and 0 apply. If no record is later, startIndex is 4 and all five apply; if record 0
        // is already later, startIndex is -1 and nothing changes.
        int startIndex = list.size() - 1 - historyLength;
        // 套用所有日期不大於 latestDatetime 的紀錄
        for(int j = startIndex; j >= 0 ; j--){
            prices = OHLCSubLastAfter(prices, list.get(j));
        }
        return prices;
    }

    /**
     * Applies the multiplying map to all four prices in float precision and writes them back into
     * the same array it returns, so the caller's array is overwritten. Each record string is
     * re-parsed with Float.valueOf, which throws NumberFormatException on non-numeric text.
     */
    private static float[] OHLCSubLastAfter(float[] prices, OHLCSubR ohlcSubR){
    	//近反推
        float open = prices[0]*(Float.valueOf(ohlcSubR.c) + 1 + Float.valueOf(ohlcSubR.e)) + Float.valueOf(ohlcSubR.b) - Float.valueOf(ohlcSubR.d)*Float.valueOf(ohlcSubR.e);
        float high = prices[1]*(Float.valueOf(ohlcSubR.c) + 1 + Float.valueOf(ohlcSubR.e)) + Float.valueOf(ohlcSubR.b) - Float.valueOf(ohlcSubR.d)*Float.valueOf(ohlcSubR.e);
        float low = prices[2]*(Float.valueOf(ohlcSubR.c) + 1 + Float.valueOf(ohlcSubR.e)) + Float.valueOf(ohlcSubR.b) - Float.valueOf(ohlcSubR.d)*Float.valueOf(ohlcSubR.e);
        float close = prices[3]*(Float.valueOf(ohlcSubR.c) + 1 + Float.valueOf(ohlcSubR.e)) + Float.valueOf(ohlcSubR.b) - Float.valueOf(ohlcSubR.d)*Float.valueOf(ohlcSubR.e);
        prices[0] = open;
        prices[1] = high;
        prices[2] = low;
        prices[3] = close;

        return prices;
    }

    /**
     * Single-bar counterpart of OHLCSubAgo: from the first record dated after latestDatetime
     * through the end of the list, it applies the dividing map in list order. If no record is
     * later, the prices come back unchanged.
     */
    public static float[] OHLCSubLastAgo(long latestDatetime, float openPrice, float highPrice, float lowPrice, float closePrice, ArrayList<OHLCSubR> list){
        float[] prices = new float[]{openPrice, highPrice, lowPrice, closePrice};
        int index = -1;
        //尋找第一個大於t_pv 的已發生 list
        for(int i = 0; i < list.size(); i++){
            String dateString = list.get(i).a;
            String formattedDateString = extractDateKey(dateString);
            if(latestDatetime < Long.valueOf(formattedDateString)){
                index = i;
                break;
            }
        }
        int historyLength = 0;
        //找到第一個大於t_pv 的已發生 list
        if(index != -1){
            //已發生 list 長度
            historyLength = 0 + index;
            // With five records and the first later one at index 3, records 3 and 4 are applied.
            for(int j = historyLength; j < list.size(); j++){
                prices = OHLCSubLastAgo(prices, list.get(j));
            }
        }
        return prices;
    }

    /**
     * Inverts the float multiplying map: it subtracts b - d*e, then divides by c+1+e. A zero
     * divisor yields Infinity or NaN in float arithmetic rather than an exception.
     */
    private static float[] OHLCSubLastAgo(float[] prices, OHLCSubR ohlcSubR){
    	//近正推
        float open = (prices[0] - (Float.valueOf(ohlcSubR.b) - Float.valueOf(ohlcSubR.d)*Float.valueOf(ohlcSubR.e)))/(Float.valueOf(ohlcSubR.c) + 1 + Float.valueOf(ohlcSubR.e));
        float high = (prices[1] - (Float.valueOf(ohlcSubR.b) - Float.valueOf(ohlcSubR.d)*Float.valueOf(ohlcSubR.e)))/(Float.valueOf(ohlcSubR.c) + 1 + Float.valueOf(ohlcSubR.e));
        float low = (prices[2] - (Float.valueOf(ohlcSubR.b) - Float.valueOf(ohlcSubR.d)*Float.valueOf(ohlcSubR.e)))/(Float.valueOf(ohlcSubR.c) + 1 + Float.valueOf(ohlcSubR.e));
        float close = (prices[3] - (Float.valueOf(ohlcSubR.b) - Float.valueOf(ohlcSubR.d)*Float.valueOf(ohlcSubR.e)))/(Float.valueOf(ohlcSubR.c) + 1 + Float.valueOf(ohlcSubR.e));
        prices[0] = open;
        prices[1] = high;
        prices[2] = low;
        prices[3] = close;

        return prices;
    }

    /**
     * Keeps the text before the first space and strips every dash, so 1-2-3 x becomes 123, ready
     * for Long.valueOf. A string with no space is used whole.
     */
    private static String extractDateKey(String dateString) {
        String[] parts = dateString.split(" ");
        String datePart = parts[0];
        return removeDashes(datePart);
    }

    private static String removeDashes(String dateString) {
        return dateString.replaceAll("-", "");
    }

    /**
     * Applies the multiplying map in double precision and rounds the result through
     * FormatUtility.format with the retain length.
     */
    private static String caculateBackward(String price, OHLCSubR subR, String priceformat, String priceformatSuffix) {
        double priceDouble = Double.valueOf(price);
        double bDouble = Double.valueOf(subR.b);
        double dDouble = Double.valueOf(subR.d);
        double eDouble = Double.valueOf(subR.e);
        double cDouble = Double.valueOf(subR.c);
        return FormatUtility.format((priceDouble * (cDouble + 1 + eDouble) + bDouble - (dDouble * eDouble)),
                                 FormatUtility.getSuffixRetainLen2(priceformat, priceformatSuffix));
    }

    /**
     * Applies the multiplying map in double precision and returns it through String.valueOf
     * without rounding, so chained records keep full precision until the caller's final format.
     */
    private static String caculateBackward1(String price, OHLCSubR subR, String priceformat, String priceformatSuffix) {
        double priceDouble = Double.valueOf(price);
        double bDouble = Double.valueOf(subR.b);
        double dDouble = Double.valueOf(subR.d);
        double eDouble = Double.valueOf(subR.e);
        double cDouble = Double.valueOf(subR.c);
        return String.valueOf((priceDouble * (cDouble + 1 + eDouble) + bDouble - (dDouble * eDouble)));
    }

    /**
     * Applies the dividing map in double precision and rounds the result through
     * FormatUtility.format.
     */
    private static String caculateForward(String price, OHLCSubR subR, String priceformat, String priceformatSuffix) {
        double priceDouble = Double.valueOf(price);
        double bDouble = Double.valueOf(subR.b);
        double dDouble = Double.valueOf(subR.d);
        double eDouble = Double.valueOf(subR.e);
        double cDouble = Double.valueOf(subR.c);
        return FormatUtility.format(((priceDouble - (bDouble - dDouble*eDouble))/(1 + cDouble  + eDouble)),
                                      FormatUtility.getSuffixRetainLen2(priceformat, priceformatSuffix));
    }

    /**
     * Applies the dividing map and returns it unrounded; this is the counterpart of
     * caculateBackward1 and is used by OHLCSubAgo.
     */
    private static String caculateForward1(String price, OHLCSubR subR, String priceformat, String priceformatSuffix) {
        double priceDouble = Double.valueOf(price);
        double bDouble = Double.valueOf(subR.b);
        double dDouble = Double.valueOf(subR.d);
        double eDouble = Double.valueOf(subR.e);
        double cDouble = Double.valueOf(subR.c);
        return  String.valueOf(((priceDouble - (bDouble - dDouble*eDouble))/(1 + cDouble  + eDouble)));
    }
}
