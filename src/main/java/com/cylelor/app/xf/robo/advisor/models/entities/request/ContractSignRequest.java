/*
 * Sends a contract/sign request with the mobile number, contract id and receipt id supplied by the
 * caller.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class ContractSignRequest extends BaseRequest {


    /**
     * Unlike the asset requests, the mobile number comes from the constructor and not from the
     * traffic store.
     */
    private String mobileNo;
    private String contractId;
    private String receiptId;

    public ContractSignRequest(Context context, String mobileNo, String contractId, String receiptId) {
        super(context);
        this.mobileNo = mobileNo;
        this.contractId = contractId;
        this.receiptId = receiptId;
    }

    @Override
    protected String getEndpoint() {
        return "contract/sign";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();

        // Each of the three values is added only when it is non-empty, so the map holds between
        // zero and three entries.
        if (!TextUtils.isEmpty(mobileNo)) {
            params.put("mobileNo", mobileNo);
        }


        if (!TextUtils.isEmpty(contractId)) {
            params.put("contractId", contractId);
        }


        if (!TextUtils.isEmpty(receiptId)) {
            params.put("receiptId", receiptId);
        }


        return params;
    }

}
