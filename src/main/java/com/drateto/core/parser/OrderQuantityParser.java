/*
 * Turns raw order-quantity text into OrderQuantityItem rows whose ID_ and QUANTITY_ lists hold
 * each field's key and value at matching positions. parse reads rows separated by
 * SplitType.SPLIT_0x03, with fields separated by SPLIT_0x02, and splits the rows into sell and buy
 * lists by position. tcpParseBid and tcpParseOrder share one body that reads a bracketed,
 * brace-delimited, comma-separated form. In every method a field is kept only when it has a
 * key=value shape, and its value goes through FormatUtility.formatVolumeRowData only when both
 * market and subtype are non-empty.
 */
package com.drateto.core.parser;

import android.text.TextUtils;

import com.drateto.core.OrderQuantityItem;
import com.drateto.core.response.OrderQuantityResponse;
import com.drateto.core.util.FormatUtility;

import java.util.ArrayList;

public class OrderQuantityParser {
	public static OrderQuantityResponse parse(String rawData, String market, String subtype) {

        // Null or empty input returns this response without its three lists being assigned here.
        OrderQuantityResponse data = new OrderQuantityResponse();

        if (rawData == null || rawData.length() == 0) {
            return data;
        }

        String[] temp = rawData.split(SplitType.SPLIT_0x03);
        if (temp.length <= 0) {
            return data;
        }

        data.list = new ArrayList<OrderQuantityItem>();
        data.buyList = new ArrayList<OrderQuantityItem>();
        data.sellList = new ArrayList<OrderQuantityItem>();

        for (String t : temp) {
            String[] subVec = t.split(SplitType.SPLIT_0x02);
            OrderQuantityItem item = new OrderQuantityItem();
            item.ID_ = new ArrayList<String>(subVec.length);
            item.QUANTITY_ = new ArrayList<String>(subVec.length);

            for (int j = 0; j < subVec.length; j++) {
                if (subVec[j].equals("")) {
                    continue;

                }

                // Splits on every "=": "k=1=2" keeps "1". "k=" yields one piece because trailing
                // empty strings are dropped, so that field is skipped.
                String[] data2 = subVec[j].split("=");
                if (data2.length <= 1) {
                    continue;
                }
                if (data2[1] == null) {
                    continue;
                }

                // 略過的欄位不佔位置，依序加入
                item.ID_.add(data2[0]);
                if (!TextUtils.isEmpty(market) && !TextUtils.isEmpty(subtype)) {
                    data2[1] = FormatUtility.formatVolumeRowData(data2[1], market, subtype);
                    item.QUANTITY_.add(data2[1]);
                } else {
                    item.QUANTITY_.add(data2[1]);
                }
            }
            // Rows are added even when none of their fields were kept, so list positions follow
            // the raw row order.
            data.list.add(item);
        }

        if (data.list.size() > 0) {
            // Rows 0 to 9 go to sellList and rows from 10 on go to buyList. For example, 12 rows
            // give 10 sell and 2 buy, and 10 or fewer rows leave buyList empty.
            for (int i = 0; i < data.list.size(); i++) {
                if (i < 10) {
                    data.sellList.add(data.list.get(i));
                } else {
                    data.buyList.add(data.list.get(i));
                }
            }
        }
        return data;
    }

	public static ArrayList<OrderQuantityItem> tcpParseBid(String rawData, String market, String subtype) {

        // Returns null for null or empty input but a list otherwise, so callers can see two
        // different empty results.
        ArrayList<OrderQuantityItem> bidList = null;

        if (rawData == null || rawData.length() == 0) {
            return bidList;
        }

        // Example: "[{a=1,b=2},{a=3}]" splits into "[", "a=1,b=2}," and "a=3}]". The lone "[" is
        // skipped, and the comma split drops the empty piece after "},".
        String[] temp = rawData.split("\\{");
        bidList = new ArrayList<OrderQuantityItem>();
        if (temp.length <= 0) {
            return bidList;
        }

        for (int i = 0; i < temp.length; i++) {
            if (temp[i].equals("[")) {
                continue;
            }

            String[] subVec = temp[i].split(",");
            OrderQuantityItem item = new OrderQuantityItem();
            item.ID_ = new ArrayList<String>(subVec.length);
            item.QUANTITY_ = new ArrayList<String>(subVec.length);

            for (int j = 0; j < subVec.length; j++) {
                if (subVec[j].equals("")) {
                    continue;

                }

                String[] data2 = subVec[j].split("=");
                if (data2.length <= 1) {
                    continue;
                }
                if (data2[1] == null) {
                    continue;
                }

                // 略過的欄位不佔位置，依序加入
                item.ID_.add(data2[0]);
                //處理}]
                if (data2[1].endsWith("}")) {
                    // Strips the closing brace: "2}" becomes "2", and "3}]", caught by the second
                    // branch, becomes "3". A bare "}" splits to an empty array, so the length
                    // check gives "".
                    String[] s = data2[1].split("\\}");
                    data2[1] = s.length > 0 ? s[0] : "";
                } else if (data2[1].endsWith("}]")) {
                    String[] s = data2[1].split("\\}");
                    data2[1] = s[0];
                }
                if (!TextUtils.isEmpty(market) && !TextUtils.isEmpty(subtype)) {
                    data2[1] = FormatUtility.formatVolumeRowData(data2[1], market, subtype);
                    item.QUANTITY_.add(data2[1]);
                } else {
                    item.QUANTITY_.add(data2[1]);
                }
            }
            // Pieces with no key=value field, such as a trailing "]", are dropped here, unlike in
            // parse.
            if (item.ID_ != null && item.ID_.size() > 0) {
                bidList.add(item);
            }
        }
        return bidList;
    }

	/**
	 * Parses exactly as tcpParseBid does, including the null result for null or empty input.
	 */
	public static ArrayList<OrderQuantityItem> tcpParseOrder(String rawData, String market, String subtype) {

        ArrayList<OrderQuantityItem> bidList = null;

        if (rawData == null || rawData.length() == 0) {
            return bidList;
        }

        String[] temp = rawData.split("\\{");
        bidList = new ArrayList<OrderQuantityItem>();
        if (temp.length <= 0) {
            return bidList;
        }

        for (int i = 0; i < temp.length; i++) {
            if (temp[i].equals("[")) {
                continue;
            }

            String[] subVec = temp[i].split(",");
            OrderQuantityItem item = new OrderQuantityItem();
            item.ID_ = new ArrayList<String>(subVec.length);
            item.QUANTITY_ = new ArrayList<String>(subVec.length);
            for (int j = 0; j < subVec.length; j++) {
                if (subVec[j].equals("")) {
                    continue;
                }
                String[] data2 = subVec[j].split("=");
                if (data2.length <= 1) {
                    continue;
                }

                if (data2[1] == null) {
                    continue;
                }

                // 略過的欄位不佔位置，依序加入
                item.ID_.add(data2[0]);
                //處理}]
                if (data2[1].endsWith("}")) {
                    String[] s = data2[1].split("\\}");
                    data2[1] = s.length > 0 ? s[0] : "";
                } else if (data2[1].endsWith("}]")) {
                    String[] s = data2[1].split("\\}");
                    data2[1] = s[0];
                }

                if (!TextUtils.isEmpty(market) && !TextUtils.isEmpty(subtype)) {
                    data2[1] = FormatUtility.formatVolumeRowData(data2[1], market, subtype);
                    item.QUANTITY_.add(data2[1]);
                } else {
                    item.QUANTITY_.add(data2[1]);
                }
            }
            if (item.ID_ != null && item.ID_.size() > 0) {
                bidList.add(item);
            }
        }

        return bidList;
    }
}
