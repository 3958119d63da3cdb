/*
 * Requests the recommendation detail for one asset on one recommendDate.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class AssetRecommendDetailRequest extends BaseRequest {


    private String assetId;
    /**
     * Kept as a long and sent without conversion; the caller decides what unit it is in.
     */
    private long recommendDate;


    public AssetRecommendDetailRequest(Context context, String assetId, long recommendDate) {
        super(context);
        this.assetId = assetId;
        this.recommendDate = recommendDate;
    }

    @Override
    protected String getEndpoint() {
        return "asset/recommend/detail";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();


        if (!TextUtils.isEmpty(assetId)) {
            params.put("assetId", assetId);
        }

        // Always sent, even when 0, whereas assetId is dropped when empty.
        params.put("recommendDate", recommendDate);

        return params;
    }
}
