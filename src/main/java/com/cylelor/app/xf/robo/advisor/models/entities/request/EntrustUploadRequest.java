/*
 * Uploads a list of EntrustInfo records to entrust/uploadInfo, serialized as one JSON string.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;

import com.cylelor.app.xf.robo.advisor.models.entities.response.EntrustInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.List;

public class EntrustUploadRequest extends BaseRequest {


    private List<EntrustInfo> entrusts;

    public EntrustUploadRequest(Context context, List<EntrustInfo> entrusts) {
        super(context);
        this.entrusts = entrusts;
    }

    @Override
    protected String getEndpoint() {
        return "entrust/uploadInfo";
    }


    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();

        // A null or empty list leaves out the entrusts key entirely, rather than sending an empty
        // array.
        if (entrusts != null && !entrusts.isEmpty()) {

            // AnnotationExclusionStrategy is registered on this Gson instance, so any fields or
            // classes it excludes are left out of the JSON.
            Gson gson = new GsonBuilder().setExclusionStrategies(new AnnotationExclusionStrategy()).create();


            params.put("entrusts", gson.toJson(entrusts));
        }

        return params;
    }
}
