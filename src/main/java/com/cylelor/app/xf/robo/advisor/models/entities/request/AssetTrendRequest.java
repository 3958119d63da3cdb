/*
 * Requests asset/trend data for one asset over a number of days, with an isTemplate flag.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;

import java.util.HashMap;

public class AssetTrendRequest extends BaseRequest {

    private String assetId;
    private int days;
    private int isTemplate;

    public AssetTrendRequest(Context context, String assetId, int days, int isTemplate) {
        super(context);
        this.assetId = assetId;
        this.days = days;
        this.isTemplate = isTemplate;
    }

    @Override
    protected String getEndpoint() {
        return "asset/trend";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();


        // Unlike most requests here, assetId is put without an emptiness check, so a null assetId
        // becomes a null map value; days and isTemplate are sent as the given ints.
        params.put("assetId", assetId);
        params.put("days", days);
        params.put("isTemplate", isTemplate);

        return params;
    }

}
