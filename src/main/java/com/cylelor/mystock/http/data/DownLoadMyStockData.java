package com.cylelor.mystock.http.data;

import com.cylelor.trade.http.data.StandardData;
import com.google.gson.annotations.SerializedName;
import com.wellebex.armo.model.CodeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's saved stocks as the server keeps them, each as "codeType-code" text, e.g. "4352-600570".
 */
public class DownLoadMyStockData extends StandardData {
    @SerializedName("stock_list")
    private List<String> stockList;

    public List<String> getStockList() {
        return stockList;
    }

    /** The saved stocks in order; entries without a code type are skipped. */
    public List<CodeInfo> getCodeInfos() {
        List<CodeInfo> codes = new ArrayList<CodeInfo>();
        if (stockList != null) {
            for (String typeAndCode : stockList) {
                if (typeAndCode != null && typeAndCode.indexOf('-') > 0) {
                    codes.add(new CodeInfo(typeAndCode));
                }
            }
        }
        return codes;
    }
}
