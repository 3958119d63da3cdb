package com.drateto.core.parser;

import com.drateto.core.OHLCItem;
import com.drateto.core.network.HttpData;
import com.drateto.core.response.ChartResponse;
import com.drateto.core.response.F10Response;
import com.drateto.util.Base93;

import org.json.JSONException;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reads the intraday replies: 0x03 rows of 0x02 cells {datetime yyyyMMddHHmm, close, average,
 * volume, amount}, numbers in Base93 and prices unscaled; the reply header "t" is the server time.
 */
public class ChartParser {
    private static final String[] COLUMNS = {"datetime", "closePrice", "averagePrice", "tradeVolume", "transaction_price"};

    public static ChartResponse parse(HttpData data, String market, String subtype) {
        ChartResponse response = new ChartResponse();
        if (data == null) return response;
        if (data.headers != null) response.mainTime = data.headers.get("t");
        if (data.data == null || data.data.length() == 0) return response;
        response.historyItems = new CopyOnWriteArrayList<OHLCItem>();
        for (String row : data.data.split(SplitType.SPLIT_0x03)) {
            if (row.length() == 0) continue;
            String[] cells = row.split(SplitType.SPLIT_0x02, -1);
            OHLCItem item = new OHLCItem();
            for (int i = 0; i < cells.length && i < COLUMNS.length; i++) {
                String v = Base93.getDecodeNumber(cells[i]);
                switch (COLUMNS[i]) {
                    case "datetime": item.datetime = v; break;
                    case "closePrice": item.closePrice = v; break;
                    case "averagePrice": item.averagePrice = v; break;
                    case "tradeVolume": item.tradeVolume = v; break;
                    default: item.transaction_price = v;
                }
            }
            response.historyItems.add(item);
        }
        return response;
    }

    /** The money-flow sub chart: rows of the selected fields, in the F10 layout. */
    public static F10Response parseSubChart(String data) {
        try {
            return F10V2Parser.parseF10V2(data);
        } catch (JSONException e) {
            e.printStackTrace();
            return new F10Response();
        }
    }
}
