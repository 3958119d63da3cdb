/*
 * Builds the parameters for the asset/add endpoint from a template id, a fund amount and the user
 * telephone held in the application's traffic store.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;
import android.text.TextUtils;

import com.wellebex.winner.application.base.WinnerApplication;

import java.util.HashMap;

public class AssetAddRequest extends BaseRequest {

    private String templateId;
    private double fund;

    public AssetAddRequest(Context context, String templateId, double fund) {
        super(context);
        this.templateId = templateId;
        this.fund = fund;
    }


    @Override
    protected String getEndpoint() {
        return "asset/add";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        // The telephone is read on every getParams call, not at construction, so the current
        // stored value is used; mobileNo is left out when it is empty.
        String telephone = WinnerApplication.getInstance().getTrafficStore().getString("user_telephone");

        if (!TextUtils.isEmpty(telephone)) {
            params.put("mobileNo", telephone);
        }

        if (!TextUtils.isEmpty(templateId)) {
            params.put("templateId", templateId);
        }

        // Always sent, even as 0.0, because a primitive double cannot be empty.
        params.put("fund", fund);

        return params;
    }


}
