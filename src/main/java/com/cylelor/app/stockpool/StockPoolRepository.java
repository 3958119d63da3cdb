/*
 * Fetches pool info and product info over HTTP through RepoBuilder. Each request wraps the
 * caller's callback in a ShopHttpHandler that forwards success data and failure messages with
 * their codes unchanged. The caller builds the HttpRequest, and the context comes from
 * BaseRepository. Both methods follow the same pattern and differ only in the bean type.
 */
package com.cylelor.app.stockpool;

import android.content.Context;

import com.cylelor.app.xf.shop.base.BaseRepository;
import com.cylelor.app.xf.shop.base.DataCallback;
import com.cylelor.app.xf.shop.bean.stockpool.StockPoolInfo;
import com.cylelor.app.xf.shop.bean.stockpool.StockPoolProductInfo;
import com.cylelor.app.xf.shop.http.ShopHttpHandler;
import com.cylelor.utilities.repo.core.ProtocolType;
import com.cylelor.utilities.repo.core.RepoBuilder;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class StockPoolRepository extends BaseRepository<StockPoolInfo> implements StockPoolContract.PoolDataSource {
    public StockPoolRepository(Context context) {
        super(context);
    }

    @Override
    public void requestProduct(final DataCallback<StockPoolProductInfo> productCallback, HttpRequest request) {
        // Builds and runs a one-off HTTP request for this call. The result reaches productCallback
        // only through the handler's two callbacks.
        new RepoBuilder.Builder()
                .setProtocolType(ProtocolType.HTTP)
                .setResponseHandler(new ShopHttpHandler<StockPoolProductInfo>(context, null) {
                    @Override
                    public void onSuccess(StockPoolProductInfo data) {
                        productCallback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(String error, int code) {
                        productCallback.onFailure(error, code);
                    }

                    @Override
                    public Type getTypeClass() {
                        // The anonymous TypeToken subclass keeps the full generic type, which
                        // erasure would lose. This lets the response body be parsed as
                        // StandardHttpResponse of the product bean.
                        return new TypeToken<StandardHttpResponse<StockPoolProductInfo>>() {
                        }.getType();
                    }
                })
                .setRequest(request)
                .execute();
    }

    @Override
    public void requestPoolInfo(final DataCallback<StockPoolInfo> stockPoolCallback, HttpRequest request) {
        // Same pattern as requestProduct, with the response typed as StandardHttpResponse of
        // StockPoolInfo.
        new RepoBuilder.Builder()
                .setProtocolType(ProtocolType.HTTP)
                .setResponseHandler(new ShopHttpHandler<StockPoolInfo>(context, null) {
                    @Override
                    public void onSuccess(StockPoolInfo data) {
                        stockPoolCallback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(String error, int code) {
                        stockPoolCallback.onFailure(error, code);
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<StockPoolInfo>>() {
                        }.getType();
                    }
                })
                .setRequest(request)
                .execute();
    }
}
