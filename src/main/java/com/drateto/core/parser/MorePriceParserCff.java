/*
 * Reads the "trd2" array of price/volume rows into a String[][] stored on MorePriceResponse.strs,
 * one row per entry. The first two columns are filled through the positional keys, and the other
 * seven stay null.
 */
package com.drateto.core.parser;

import com.drateto.core.bean.MorePriceItem;
import com.drateto.core.response.MorePriceResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class MorePriceParserCff {
    private String[] keys = {
            "price", "volume"
    };

    public MorePriceResponse parser(String result) {
        MorePriceResponse morePriceResponse = new MorePriceResponse();
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray array = jsonObject.optJSONArray("trd2");
            // If "trd2" is absent, array is null and this length call throws. The outer catch then
            // prints the exception, and strs is never assigned.
            String[][] strText = new String[array.length()][9];
            for (int i = 0; i < array.length(); i++) {
                // Per-row catch: a null row, or one with more than two entries, stops only that
                // row, and any columns already written stay in place.
                try {
                    JSONArray mChildJsonArray = array.optJSONArray(i);
                    int length = mChildJsonArray.length();
                    MorePriceItem morePriceItem = new MorePriceItem();
                    for (int j = 0; j < length; j++) {
                        switch (keys[j]) {
                            case "price":
                                morePriceItem.setPrice(mChildJsonArray.optString(j));
                                strText[i][j] = morePriceItem.getPrice();
                                break;
                            case "volume":
                                morePriceItem.setVolume(mChildJsonArray.optString(j));
                                strText[i][j] = morePriceItem.getVolume();
                                break;
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            morePriceResponse.strs = strText;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return morePriceResponse;
    }

}
