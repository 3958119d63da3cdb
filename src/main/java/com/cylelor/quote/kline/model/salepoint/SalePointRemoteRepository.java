/*
 * Performs the three sale-point HTTP calls through the app's request factory and repo builder and
 * turns each result into a callback. Each method builds a request object from its arguments,
 * attaches a ResponseHandler whose getTypeClass gives the Gson type of StandardHttpResponse
 * wrapping the expected payload, then executes it. The handler forwards the unwrapped payload on
 * success and the exception message on failure. The class holds no state, so calls are independent
 * of each other.
 */
package com.cylelor.quote.kline.model.salepoint;

import com.cylelor.quote.kline.model.salepoint.response.SalePointCheckResponse;
import com.cylelor.quote.kline.model.salepoint.response.SalePointSignalsResponse;
import com.cylelor.quote.kline.model.salepoint.signals.SalePointCheckRequest;
import com.cylelor.quote.kline.model.salepoint.signals.SalePointRequest;
import com.cylelor.utilities.repo.core.ProtocolType;
import com.cylelor.utilities.repo.core.RepoBuilder;
import com.cylelor.utilities.repo.handler.ResponseHandler;
import com.cylelor.utilities.repo.constant.HttpConstants;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestFactory;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.model.StockInfo2;

import java.lang.reflect.Type;

public class SalePointRemoteRepository implements SalePointRepository {

    @Override
    public void fetchCheck(final CheckCallback callback) {
        HttpRequest request = RequestFactory.from(WinnerApplication.getInstance().getAppContext())
                .create(new SalePointCheckRequest(), HttpConstants.HttpMethod.GET);
        new RepoBuilder.Builder()
                .setProtocol(ProtocolType.HTTP)
                .setHandler(new ResponseHandler<SalePointCheckResponse>() {
                    @Override
                    protected void successWithStandardResponse(SalePointCheckResponse data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Exception.getMessage can return null, so CheckCallback.onFailure may
                        // receive null; the same holds in the other two handlers.
                        callback.onFailure(e.getMessage());
                    }

                    @Override
                    public Type getTypeClass() {
                        // A TypeToken subclass is needed because a class literal cannot express
                        // StandardHttpResponse<SalePointCheckResponse>; generic arguments are
                        // erased at runtime.
                        return new TypeToken<StandardHttpResponse<SalePointCheckResponse>>() {
                        }.getType();
                    }
                })
                .setRequest(request)
                .execute();
    }

    @Override
    public void fetchSignals(StockInfo2 stock, String firstLoadDate, final SignalsCallback callback) {
        HttpRequest request = RequestFactory.from(WinnerApplication.getInstance().getAppContext())
                .create(new SalePointRequest(stock, firstLoadDate));
        new RepoBuilder.Builder()
                .setProtocol(ProtocolType.HTTP)
                .setHandler(new ResponseHandler<SalePointSignalsResponse>() {
                    @Override
                    protected void successWithStandardResponse(SalePointSignalsResponse data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        callback.onFailure(e.getMessage());
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<SalePointSignalsResponse>>() {
                        }.getType();
                    }
                })
                .setRequest(request)
                .execute();
    }

    @Override
    public void fetchSignalsByDate(StockInfo2 stock, String begin, String end, final SignalsCallback callback) {
        HttpRequest request = RequestFactory.from(WinnerApplication.getInstance().getAppContext())
                .create(new SalePointRequest(stock, begin, end));
        new RepoBuilder.Builder()
                .setProtocol(ProtocolType.HTTP)
                .setHandler(new ResponseHandler<SalePointSignalsResponse>() {
                    @Override
                    protected void successWithStandardResponse(SalePointSignalsResponse data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        callback.onFailure(e.getMessage());
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<SalePointSignalsResponse>>() {
                        }.getType();
                    }
                })
                .setRequest(request)
                .execute();
    }
}
