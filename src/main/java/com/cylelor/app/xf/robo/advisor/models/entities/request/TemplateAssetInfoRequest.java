/*
 * Fetches template/asset/info for one asset, sending only assetId.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class TemplateAssetInfoRequest extends BaseRequest {

    private String assetId;

    public TemplateAssetInfoRequest(Context context, String assetId) {
        super(context);
        this.assetId = assetId;
    }

    @Override
    protected String getEndpoint() {
        return "template/asset/info";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();

        // A null or empty assetId gives an empty map, not a blank key.
        if (!TextUtils.isEmpty(assetId)) {
            params.put("assetId", assetId);
        }


        return params;
    }
}
