/*
 * Queries asset/risk for the current user, who is identified only by the telephone held in the
 * application's traffic store.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;
import android.text.TextUtils;

import com.wellebex.winner.application.base.WinnerApplication;

import java.util.HashMap;

public class AssetRiskRequest extends BaseRequest {
    public AssetRiskRequest(Context context) {
        super(context);
    }

    @Override
    protected String getEndpoint() {
        return "asset/risk";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();

        // Looked up on every getParams call; when no telephone is stored, the request carries no
        // parameters.
        String telephone = WinnerApplication.getInstance().getTrafficStore().getString("user_telephone");

        if (!TextUtils.isEmpty(telephone)) {
            params.put("mobileNo", telephone);
        }


        return params;
    }

}
