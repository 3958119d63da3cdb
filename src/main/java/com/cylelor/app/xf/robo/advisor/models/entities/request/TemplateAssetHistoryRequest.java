/*
 * Builds a paged request to template/asset/history for one template asset.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class TemplateAssetHistoryRequest extends BaseRequest {
    private String assetId;
    private int pageNumber;
    private int pageSize;

    public TemplateAssetHistoryRequest(Context context, String assetId, int pageNumber, int pageSize) {
        super(context);
        this.assetId = assetId;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }

    @Override
    protected String getEndpoint() {
        return "template/asset/history";
    }


    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();


        if (!TextUtils.isEmpty(assetId)) {
            params.put("assetId", assetId);
        }

        // Both paging ints are always sent as given, so a pageNumber of 0 or a negative pageSize
        // reaches the server unchanged.
        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);


        return params;
    }

}
