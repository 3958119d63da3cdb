/*
 * Three server queries for strategy orders, each posted through HttpHelper with its own anonymous
 * ResponseHandler. loadOrderStrategies lists strategies, loadOrderEntrusts lists the entrusts of
 * one strategy on one date, and loadRecommendDates lists recommendation dates for a strategy
 * within a range. Every handler keeps the same contract: getTypeClass names the
 * StandardHttpResponse payload, successWithStandardResponse casts the payload to that class and
 * forwards it, and onFailure reduces the exception to one string for the callback.
 */
package com.cylelor.app.xf.robo.advisor.models.data;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.xf.base.http.HttpHelper;
import com.cylelor.app.xf.base.http.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.entities.request.OrderEntrustRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.request.RecommendDateListRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.request.StrategyOrderListRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.response.OrderEntrustList;
import com.cylelor.app.xf.robo.advisor.models.entities.response.OrderStrategylist;
import com.cylelor.app.xf.robo.advisor.models.entities.response.RecommendDateList;
import com.cylelor.utilities.repo.exception.RepoException;
import com.cylelor.utilities.repo.handler.ResponseHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class OrderApi {

    /**
     * Needs only a context because the request carries no filter. The result comes back through
     * callback.
     */
    public static void loadOrderStrategies(Context context,
                                           final ResultCallback<OrderStrategylist> callback) {

        HttpHelper.post(
                new StrategyOrderListRequest(context),
                new ResponseHandler() {
                    protected void deliver(OrderStrategylist result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public Type getTypeClass() {
                        // The anonymous TypeToken keeps the generic argument at runtime, and it
                        // must match the OrderStrategylist cast below.
                        return new TypeToken<StandardHttpResponse<OrderStrategylist>>() {}.getType();
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        // A blank message becomes "unknown error". Otherwise the message is joined
                        // by "-" to the RepoException code, or to nothing for other exceptions,
                        // giving for example "timeout-".
                        String message = TextUtils.isEmpty(ex.getMessage())
                                ? "unknown error"
                                : ex.getMessage() + "-" +
                                    (ex instanceof RepoException ? ((RepoException)ex).getCode() : "");

                        callback.onFailure(message + "");
                    }

                    @Override
                    protected void successWithStandardResponse(Object result) {
                        deliver((OrderStrategylist) result);
                    }
                }
        );
    }

    /**
     * strategyId and entrustDate pass unchanged into OrderEntrustRequest, strategy first and date
     * second.
     */
    public static void loadOrderEntrusts(Context context,
                                         String strategyId,
                                         String entrustDate,
                                         final ResultCallback<OrderEntrustList> callback) {

        HttpHelper.post(
                new OrderEntrustRequest(context, strategyId, entrustDate),
                new ResponseHandler() {
                    protected void deliver(OrderEntrustList result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public Type getTypeClass() {
                        // Pairs with the OrderEntrustList cast in successWithStandardResponse.
                        return new TypeToken<StandardHttpResponse<OrderEntrustList>>() {}.getType();
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        // Builds the same failure string as the other calls in this class.
                        String message = TextUtils.isEmpty(ex.getMessage())
                                ? "unknown error"
                                : ex.getMessage() + "-" +
                                (ex instanceof RepoException ? ((RepoException)ex).getCode() : "");

                        callback.onFailure(message + "");
                    }

                    @Override
                    protected void successWithStandardResponse(Object result) {
                        deliver((OrderEntrustList) result);
                    }
                }
        );
    }

    /**
     * The range is passed as two strings in start, end order. This method does not check that
     * start comes before end.
     */
    public static void loadRecommendDates(Context context,
                                          String strategyId,
                                          String startDate,
                                          String endDate,
                                          final ResultCallback<RecommendDateList> callback) {

        HttpHelper.post(
                new RecommendDateListRequest(context, strategyId, startDate,endDate),
                new ResponseHandler() {
                    protected void deliver(RecommendDateList result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public Type getTypeClass() {
                        // Pairs with the RecommendDateList cast below, and changing one without
                        // the other breaks the success path.
                        return new TypeToken<StandardHttpResponse<RecommendDateList>>() {}.getType();
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        // A RepoException with message "x" and code C yields "x-C". Any exception
                        // with a blank message yields "unknown error".
                        String message = TextUtils.isEmpty(ex.getMessage())
                                ? "unknown error"
                                : ex.getMessage() + "-" +
                                (ex instanceof RepoException ? ((RepoException)ex).getCode() : "");

                        callback.onFailure(message + "");
                    }

                    @Override
                    protected void successWithStandardResponse(Object result) {
                        deliver((RecommendDateList) result);
                    }
                }
        );
    }
}
