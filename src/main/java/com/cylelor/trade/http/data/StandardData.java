package com.cylelor.trade.http.data;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a standard JSON answer of the app's HTTP servers: an error number ("0" for success)
 * and its text. Answers carrying data extend it.
 */
public class StandardData {
    @SerializedName("error_no")
    private String errorNo;
    @SerializedName("error_info")
    private String errorInfo;

    public String getErrorNo() {
        return errorNo;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public boolean isSuccess() {
        return errorNo == null || "0".equals(errorNo);
    }
}
