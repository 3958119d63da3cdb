/*
 * A thin pass-through layer over the EntrustRequests singleton: each method starts one query and
 * relays its outcome to the caller's callback. Failure strings are forwarded untouched. Only
 * loadEnableAmount reshapes the success value, and the other two hand on exactly what they
 * receive.
 */
package com.cylelor.app.xf.robo.advisor.models.data;

import com.cylelor.app.xf.base.http.callback.ApiResultCallback;
import com.cylelor.app.xf.base.http.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.entities.response.CanEntrustInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.OperationsInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.RichEntrustInfo;
import com.cylelor.trade.stock.model.StockAccountInfo;

import java.util.List;

public class EntrustQueryApi {

    public static void loadText(final ResultCallback<String> callback) {
        // Relays the market status string as returned, with no parsing.
        EntrustRequests.getInstance().queryMarketStatus(new ResultCallback<String>() {

            @Override
            public void onSuccess(String marketStatus) {
                callback.onSuccess(marketStatus);
            }

            @Override
            public void onFailure(String failure) {
                callback.onFailure(failure);
            }
        });
    }

    public static void loadStocks(final ApiResultCallback<List<StockAccountInfo>> callback) {
        // Forwards the same holdings list reference it receives, without filtering or copying.
        EntrustRequests.getInstance().queryHoldings(new ApiResultCallback<List<StockAccountInfo>>() {

            @Override
            public void onSuccess(List<StockAccountInfo> stocks) {
                callback.onSuccess(stocks);
            }

            @Override
            public void onFailure(String failure) {
                callback.onFailure(failure);
            }
        });
    }

    /**
     * Queries with entrustInfo. On success it reads only the enable amount from CanEntrustInfo and
     * hands it on as a Long, dropping the rest of the result.
     */
    public static void loadEnableAmount(RichEntrustInfo entrustInfo, List<OperationsInfo> operationsInfos, int prodType, final ResultCallback<Long> callback) {
        EntrustRequests.getInstance().queryCanEntrust(entrustInfo, new ResultCallback<CanEntrustInfo>() {

            @Override
            public void onSuccess(CanEntrustInfo result) {
                callback.onSuccess(result.getEnableAmount());
            }

            @Override
            public void onFailure(String failure) {
                callback.onFailure(failure);
            }
        });
    }
}
