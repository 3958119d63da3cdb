/*
 * Checks contract/status for a mobile number supplied by the caller.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class ContractStatusRequest extends BaseRequest {
    private String mobileNo;

    public ContractStatusRequest(Context context, String mobileNo) {
        super(context);
        this.mobileNo = mobileNo;
    }

    @Override
    protected String getEndpoint() {
        return "contract/status";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();

        // A null or empty mobileNo gives an empty map; there is no fallback to the stored
        // telephone.
        if (!TextUtils.isEmpty(mobileNo)) {
            params.put("mobileNo", mobileNo);
        }
        return params;
    }
}
