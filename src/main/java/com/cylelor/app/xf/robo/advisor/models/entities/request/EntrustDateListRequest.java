/*
 * Request for one page of entrust dates between a start and an end time, sent to
 * "robo/entrust/date/list". Paging and the time bounds are passed as strings.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;

import java.util.HashMap;

public class EntrustDateListRequest extends BaseRequest {

    private String pageNumber;
    private String pageSize;
    private String startTime;
    private String endTime;

    public EntrustDateListRequest(Context context, String pageNumber, String pageSize, String startTime, String endTime) {
        super(context);
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
        this.endTime = endTime;
        this.startTime = startTime;
    }

    @Override
    protected String getEndpoint() {
        return "entrust/date/list";
    }

    @Override
    public HashMap<String, Object> getParams() {
        // All four keys are always put, even when a value is null, because HashMap accepts null
        // values.
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        return params;
    }
}
