/*
 * Sends three strategy-related POST requests through HttpHelper and passes each parsed result to a
 * ResultCallback supplied by the caller. Each static method builds its request object and hands
 * HttpHelper an anonymous ResponseHandler. That handler's getTypeClass returns a Gson TypeToken
 * for StandardHttpResponse wrapping the expected payload, which tells it what to deserialize. Its
 * successWithStandardResponse override casts the data to that payload type and forwards it, while
 * onFailure turns the exception into a message string. The methods share no state, so they can be
 * called in any order.
 */
package com.cylelor.app.xf.robo.advisor.models.data;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.xf.base.http.HttpHelper;
import com.cylelor.app.xf.base.http.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.entities.request.RecommendDateListRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.request.RecommendDetailRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.request.StrategyOrderListRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.response.OrderStrategylist;
import com.cylelor.app.xf.robo.advisor.models.entities.response.RecommendDateList;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyDetailList;
import com.cylelor.utilities.repo.exception.ResponseException;
import com.cylelor.utilities.repo.handler.ResponseHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 1、fetchOrderStrategyList
 * 2、fetchStrategyDetail
 * 3、fetchRecommendDateList
 */
public class StrategyRepository {

    /**
     * Needs only the context to build StrategyOrderListRequest; the result reaches the caller
     * through callback instead of being returned.
     */
    public static void fetchOrderStrategyList(Context context, final ResultCallback<OrderStrategylist> callback) {
        StrategyOrderListRequest request = new StrategyOrderListRequest(context);

        HttpHelper.post(request, new ResponseHandler() {
            protected void onSuccess(OrderStrategylist orderStrategylist) {
                callback.onSuccess(orderStrategylist);
            }

            @Override
            public Type getTypeClass() {
                // The anonymous TypeToken subclass keeps the generic argument at runtime, so the
                // parser receives StandardHttpResponse<OrderStrategylist> and not a raw type; the
                // cast in successWithStandardResponse depends on this type matching.
                return new TypeToken<StandardHttpResponse<OrderStrategylist>>() {
                }.getType();
            }

            @Override
            public void onFailure(Exception e) {
                // Falls back to "unknown error" when the exception message is null or empty.
                // Otherwise the message and error code are joined with "-". For an exception that
                // is not a ResponseException the code part is empty, so a message "timeout"
                // becomes "timeout-".
                String message = "unknown error";
                if (!TextUtils.isEmpty(e.getMessage())) {
                    message = e.getMessage() + "-" + ((e instanceof ResponseException) ? ((ResponseException) e).getErrorCode() : "");
                }
                callback.onFailure("" + message);
            }

            @Override
            protected void successWithStandardResponse(Object data) {
                // This cast must agree with the TypeToken above; if the two types differ, a
                // ClassCastException is thrown here.
                onSuccess((OrderStrategylist) data);
            }
        });
    }


    /**
     * Passes strategyId and payDate to RecommendDetailRequest unchanged and does no checking here;
     * failures are formatted the same way as in fetchOrderStrategyList.
     */
    public static void fetchStrategyDetail(Context context, String strategyId, String payDate, final ResultCallback<StrategyDetailList> callback) {
        RecommendDetailRequest request = new RecommendDetailRequest(context, strategyId, payDate);

        HttpHelper.post(request, new ResponseHandler() {
            protected void onSuccess(StrategyDetailList strategyDetailList) {
                callback.onSuccess(strategyDetailList);
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<StrategyDetailList>>() {
                }.getType();
            }

            @Override
            public void onFailure(Exception e) {
                // Same rule as for the order list: a ResponseException with message "fail" and
                // error code 500 gives "fail-500".
                String message = "unknown error";
                if (!TextUtils.isEmpty(e.getMessage())) {
                    message = e.getMessage() + "-" + ((e instanceof ResponseException) ? ((ResponseException) e).getErrorCode() : "");
                }
                callback.onFailure("" + message);
            }

            @Override
            protected void successWithStandardResponse(Object data) {
                onSuccess((StrategyDetailList) data);
            }
        });
    }


    /**
     * pageNumber and pageSize arrive as Strings and go to RecommendDateListRequest as given;
     * nothing here parses or range-checks them.
     */
    public static void fetchRecommendDateList(Context context, String strategyId, String pageNumber, String pageSize, final ResultCallback<RecommendDateList> callback) {
        RecommendDateListRequest request = new RecommendDateListRequest(context, strategyId, pageNumber, pageSize);

        HttpHelper.post(request, new ResponseHandler() {
            protected void onSuccess(RecommendDateList recommendDateList) {
                callback.onSuccess(recommendDateList);
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<RecommendDateList>>() {
                }.getType();
            }

            @Override
            public void onFailure(Exception e) {
                String message = "unknown error";
                if (!TextUtils.isEmpty(e.getMessage())) {
                    message = e.getMessage() + "-" + ((e instanceof ResponseException) ? ((ResponseException) e).getErrorCode() : "");
                }
                callback.onFailure("" + message);
            }

            @Override
            protected void successWithStandardResponse(Object data) {
                // The cast must match the RecommendDateList TypeToken; the value then goes to
                // callback.onSuccess through the local onSuccess helper.
                onSuccess((RecommendDateList) data);
            }
        });
    }
}
