package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;

public class F10Request extends Request {

    /**
     * Public and static, so one value is shared by every F10Request. It is the source used by
     * requests that were not given a branch.
     */
    public static String SRC = "d";

    private String mSrc;

    protected String F10Version = "v2";

    public F10Request() {
        super();
    }

    /**
     * F10 所需要参数
     *
     * @param stockId 股票代码
     * @param branch  例如: 1120
     */
    public F10Request(String stockId, String branch) {
        super();

        // The listed branches and "1300" select "d". Other branches select "d" only for codes
        // ending in "hk", and "g" otherwise. branch must not be null.
        if(branch.equals("1100") || branch.equals("1131")
                || branch.equals("1132") || branch.equals("1120")
                || branch.equals("1110") || branch.equals("1140")) {
            mSrc = "d";
        } else if(branch.equals("1300")) {
            mSrc = "d";
        } else {
            if(stockId != null && stockId.endsWith("hk")) {//港股
                mSrc = "d";
            } else {
                mSrc = "g";
            }
        }
    }


    protected String[][] getCommand(String stockId) {
        return new String[][]{{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, stockId}, {HeaderType.SRC, mSrc != null ? mSrc : SRC}};
    }


    protected String[][] getCommand(String stockId, String src) {
        // A null or empty src falls back to this request's source, or the shared SRC if none was set.
        if (!TextUtils.isEmpty(src)) {
            return new String[][]{{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, stockId}, {HeaderType.SRC, src}};
        } else {
            return getCommand(stockId);
        }
    }
}
