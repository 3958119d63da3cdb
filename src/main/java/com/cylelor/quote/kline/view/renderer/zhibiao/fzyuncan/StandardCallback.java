package com.cylelor.quote.kline.view.renderer.zhibiao.fzyuncan;

import com.cylelor.trade.http.data.CloudParamListData;
import com.cylelor.utilities.repo.handler.ResponseHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Handler of the cloud-parameter answer: a StandardHttpResponse whose info is the stock's
 * CloudParamListData.
 */
public abstract class StandardCallback extends ResponseHandler<Object> {

    @Override
    public Type getTypeClass() {
        return new TypeToken<StandardHttpResponse<CloudParamListData>>() {
        }.getType();
    }
}
