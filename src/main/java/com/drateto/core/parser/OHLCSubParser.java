/*
 * Turns a JSON reply into an OHLCSubResponse holding the string field s and the fq array, with
 * each array element becoming an OHLCSubR whose a to e fields stay strings for OHLCSub to parse
 * later.
 */
package com.drateto.core.parser;

import com.drateto.core.response.OHLCSubR;
import com.drateto.core.response.OHLCSubResponse;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OHLCSubParser {

    /**
     * Missing keys a to e default to "0"; with b, c, d and e all 0, the multiplying map gives
     * p*(0+1+0)+0-0 = p, leaving prices unchanged. On JSONException the trace is printed and fq
     * keeps the records read before the failure, which is an empty list if s or fq is absent.
     */
    public static OHLCSubResponse OHLCSubParser(String result) {
        OHLCSubResponse response = new OHLCSubResponse();
        CopyOnWriteArrayList<OHLCSubR> fqList = new CopyOnWriteArrayList<>();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);

            response.s = jsonObject.getString("s");


            JSONArray jsonArr = jsonObject.getJSONArray("fq");
            for(int i = 0; i < jsonArr.length(); i++) {
                OHLCSubR ohlcSubR = new OHLCSubR();
                JSONObject jsonObjectR = jsonArr.getJSONObject(i);
                ohlcSubR.a = jsonObjectR.optString("a", "0");
                ohlcSubR.b = jsonObjectR.optString("b", "0");
                ohlcSubR.c = jsonObjectR.optString("c", "0");
                ohlcSubR.d = jsonObjectR.optString("d", "0");
                ohlcSubR.e = jsonObjectR.optString("e", "0");

                fqList.add(ohlcSubR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        response.fq = fqList;

        return response;
    }
}
