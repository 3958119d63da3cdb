/*
 * Supplies the asset/positions endpoint and a single optional assetId parameter.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class AssetPositionsRequest extends BaseRequest {

    private String assetId;

    public AssetPositionsRequest(Context context, String assetId) {
        super(context);
        this.assetId = assetId;
    }

    @Override
    protected String getEndpoint() {
        return "asset/positions";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();

        // A null or empty assetId leaves the map empty instead of sending a blank key.
        if (!TextUtils.isEmpty(assetId)) {
            params.put("assetId", assetId);
        }


        return params;
    }
}
