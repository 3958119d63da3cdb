/*
 * Builds the contract/receipt request that answers the receipts of a contract. It carries the
 * session token, the contract number, the receipt ids and a status, and drops each one when it is
 * null or empty.
 */
package com.cylelor.app.kh.http.request;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhHttpRequest;

import java.util.HashMap;

public class ReceiptRequest extends KhHttpRequest {

    private String contractNo;
    /**
     * Sent as a single string, exactly as the caller joined it; nothing here splits or checks it.
     */
    private String receiptIds;
    /**
     * "0" confirms the receipt.
     */
    private String status;

    public ReceiptRequest(Context context, String contractNo, String receiptIds, String status) {
        super(context);
        this.contractNo = contractNo;
        this.receiptIds = receiptIds;
        this.status = status;
    }

    @Override
    protected String resourcePath() {
        return "contract/receipt";
    }

    /**
     * Sends the token and each non-empty value.
     */
    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> body = new HashMap<>();
        put(body, "token", getToken());
        put(body, "contractNo", contractNo);
        put(body, "receiptIds", receiptIds);
        put(body, "status", status);
        return body;
    }

    /**
     * Because empty values are dropped, an empty status leaves the status key out rather than
     * sending "".
     */
    private static void put(HashMap<String, Object> body, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            body.put(key, value);
        }
    }
}
