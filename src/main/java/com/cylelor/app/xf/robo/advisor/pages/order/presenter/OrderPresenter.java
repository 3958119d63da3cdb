/*
 * Drives an order screen by sending asynchronous requests through EntrustRequests and
 * EntrustQueryApi and reporting each outcome to the OrderView given at construction. The
 * OperationsInfo list passed in is shared and changed in place: refreshStockPrices fills its
 * prices from quotes, prepareEntrust fills each stock account and then asks for each available
 * amount, and submitEntrust sends the operations with a positive amount as one batch. The
 * amountResponses counter is shared across all amount callbacks, so the view hears about readiness
 * once per round. The type argument equal to TYPE_ENTRUST selects trade price and amount with
 * entrust prop "U"; any other value selects the limit fields with "0".
 */
package com.cylelor.app.xf.robo.advisor.pages.order.presenter;

import com.cylelor.app.xf.base.http.callback.ApiResultCallback;
import com.cylelor.app.xf.base.http.callback.ListCallback;
import com.cylelor.app.xf.base.http.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.util.RoboAdvisorUtils;
import com.cylelor.app.xf.robo.advisor.models.data.EntrustQueryApi;
import com.cylelor.app.xf.robo.advisor.models.data.EntrustRequests;
import com.cylelor.app.xf.robo.advisor.models.entities.response.EntrustInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.OperationsInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.RichEntrustInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo;
import com.cylelor.app.xf.robo.advisor.pages.util.DateUtils;
import com.cylelor.app.xf.robo.advisor.pages.order.contract.OrderContract;
import com.cylelor.trade.stock.model.StockAccountInfo;
import com.wellebex.armo.model.CodeInfo;

import java.util.ArrayList;
import java.util.List;

public class OrderPresenter {

    private static final int TYPE_ENTRUST = 0;

    private OrderContract.OrderView view;

    /**
     * Counts amount replies, successes and failures alike, in the current round; set back to zero
     * when prepareEntrust starts a round and when a round completes.
     */
    private int amountResponses;

    public OrderPresenter(OrderContract.OrderView view){
        this.view = view;
    }

    /**
     * prepareEntrust passes each operation's exchange type as marketName.
     */
    public String resolveStockAccount(List<StockAccountInfo> stockAccountInfos, String marketName) {
        return EntrustRequests.selectHoldingCode(marketName, stockAccountInfos);
    }

    /**
     * 查询服务器时间
     */
    public void queryAvailableAmount() {
        // Asks for the server time; a non-null result goes to showAvailableAmount, a null one to
        // onAmountUnavailable.
        EntrustRequests.getInstance().queryServerTime(new ResultCallback<Long>() {
            @Override
            public void onSuccess(Long result) {
                if (result != null)
                    view.showAvailableAmount(result);
                else
                    view.onAmountUnavailable();
            }

            @Override
            public void onFailure(String errs) {
                view.showAvailableAmountError(errs);
            }
        });
    }

    /**
     * 计算可操作金额
     */
    public void calculateAvailableAmount(final RichEntrustInfo entrustInfo, final List<OperationsInfo> operations, final int index) {
        EntrustQueryApi.loadEnableAmount(entrustInfo, operations, index, new ResultCallback<Long>() {
            @Override
            public void onSuccess(Long result) {
                // Writes the amount into the operation at index as decimal text, e.g. 1500 becomes
                // "1500".
                operations.get(index).setAvailableAmout(String.valueOf(result));

                // Readiness is reported once a response has arrived for every operation.
                onAmountResponse(operations);
            }

            // Errors are shown and still count as a response, so readiness is still reported.
            @Override
            public void onFailure(String errs) {
                view.showAvailableAmountError(errs);
                onAmountResponse(operations);
            }
        });
    }

    private void onAmountResponse(List<OperationsInfo> operations) {
        // Pre-increments the shared counter, so with 3 operations the third reply gives 3 >= 3,
        // resets it to 0 and notifies the view with index 2. Replies can come back in any order,
        // so this counts arrivals rather than tracking which index answered.
        if (++amountResponses >= operations.size()) {
            amountResponses = 0;
            view.onAvailableAmountsReady(operations, operations.size() - 1);
        }
    }

    /**
     * 发送批量委托请求
     */
    public void submitEntrust(String password, String ops, long productId, long ruleId, int type,
                              final List<OperationsInfo> operations) {
        // Only operations whose amount for the chosen type is positive go into the batch, so the
        // list sent may be empty.
        List<EntrustInfo> e = new ArrayList<>();
        EntrustInfo info;
        for (OperationsInfo op : operations) {
            info = new EntrustInfo();
            info.setMarket(op.getMarket());
            info.setExchangeType(op.getExchangeType());
            info.setStockAccount(op.getStockAccount());
            info.setStockCode(op.getStockCode());
            info.setEntrustBs(String.valueOf(op.getEntrustBs()));
            // With TYPE_ENTRUST the price is the empty string; otherwise it is the limit price as
            // text, e.g. 12.5 becomes "12.5".
            info.setEntrustPrice(String.valueOf(type == TYPE_ENTRUST ? "" : op.getLimitPrice()));
            info.setEntrustAmount(String.valueOf(type == TYPE_ENTRUST ? op.getTradeAmount() : op.getLimitAmount()));
            info.setEntrustProp(type == TYPE_ENTRUST ? "U" : "0");

            // A zero or negative amount drops the operation, e.g. a limit order with limit amount
            // 0 is not sent.
            if ((type == TYPE_ENTRUST ? op.getTradeAmount() : op.getLimitAmount()) > 0)
                e.add(info);
        }

        EntrustRequests.getInstance().submitBatchEntrust(password, ops, productId, ruleId, e,
                new ApiResultCallback<List<EntrustInfo>>() {
                    @Override
                    public void onFailure(String errs) {
                        view.onEntrustFailed(errs);
                    }

                    @Override
                    public void onSuccess(List<EntrustInfo> result) {
                        view.onEntrustSubmitted(result);
                    }
                });
    }


    /**
     * 请求股票明细
     */
    public void refreshStockPrices(final List<OperationsInfo> operations) {
        List<CodeInfo> s = new ArrayList<>();
        CodeInfo c;
        OperationsInfo op;

        // Builds one quote request per operation in list order, parsing the market string into a
        // short code type.
        for (int i = 0; i < operations.size(); ++i) {
            op = operations.get(i);

            c = new CodeInfo();
            c.setCode(op.getStockCode());
            c.setCodeType(DateUtils.parseShort(op.getMarket()));
            s.add(c);
        }

        EntrustRequests.getInstance()
                .queryStockQuotes(s, new ListCallback<StockInfo>() {
                    @Override
                    public void onEmpty() {
                        // An empty quote list is reported through onEntrustCancelled, not as an
                        // error.
                        view.onEntrustCancelled();
                    }

                    @Override
                    public void onFailure(String errs) {
                        view.showPriceError(errs);
                    }

                    @Override
                    public void onSuccess(List<StockInfo> result) {
                        // Quote i is matched to operation i by position, so results must come back
                        // in request order with at least as many entries as operations.
                        for (int i = 0; i < operations.size(); ++i) {
                            // The latest price is formatted to 3 decimals and parsed back to a
                            // double; keep, limit and trade prices all start from it.
                            operations.get(i).setKeepPrice(Double.parseDouble(RoboAdvisorUtils.formatDecimal(result.get(i).getNewPrice(), 3)));
                            operations.get(i).setLimitPrice(Double.parseDouble(RoboAdvisorUtils.formatDecimal(result.get(i).getNewPrice(), 3)));
                            operations.get(i).setTradePrice(Double.parseDouble(RoboAdvisorUtils.formatDecimal(result.get(i).getNewPrice(), 3)));

                            // A latest price of 0 makes all three prices fall back to the previous
                            // close, formatted the same way.
                            if (operations.get(i).getKeepPrice() == 0) {
                                operations.get(i).setKeepPrice(Double.parseDouble(RoboAdvisorUtils.formatDecimal(result.get(i).getYesterdayPrice(), 3)));
                                operations.get(i).setLimitPrice(Double.parseDouble(RoboAdvisorUtils.formatDecimal(result.get(i).getYesterdayPrice(), 3)));
                                operations.get(i).setTradePrice(Double.parseDouble(RoboAdvisorUtils.formatDecimal(result.get(i).getYesterdayPrice(), 3)));
                            }

                            // The previous close and the up and down limits are copied as
                            // returned, without formatting.
                            operations.get(i).setYesterdayPrice(result.get(i).getYesterdayPrice());

                            operations.get(i).setUpLimit(result.get(i).getUpLimit());
                            operations.get(i).setDownLimit(result.get(i).getDownLimit());
                        }

                        view.onPricesLoaded(operations, result);
                    }
                });
    }


    /**
     * 为每个操作补全股东账户并查询可用数量
     */
    public void prepareEntrust(final List<OperationsInfo> operations, final int type) {
        // A failure here is shown to the view, and no amounts are requested.
        EntrustQueryApi.loadStocks(new ApiResultCallback<List<StockAccountInfo>>() {
            @Override
            public void onFailure(String errs) {
                view.showAvailableAmountError(errs);
            }

            @Override
            public void onSuccess(List<StockAccountInfo> result) {
                // Cleared before any request goes out, so replies left over from an earlier round
                // do not count toward this one.
                amountResponses = 0;
                for (int i = 0; i < operations.size(); ++i) {
                    operations.get(i).setStockAccount(resolveStockAccount(result, operations.get(i).getExchangeType()));

                    RichEntrustInfo e = new RichEntrustInfo();
                    e.setStockAccount(operations.get(i).getStockAccount());
                    e.setStockCode(operations.get(i).getStockCode());
                    e.setExchangeType(operations.get(i).getExchangeType());

                    // String.valueOf of a double, e.g. 9.8 becomes "9.8"; TYPE_ENTRUST takes the
                    // trade price, other types the limit price.
                    e.setEntrustPrice(String.valueOf(type == TYPE_ENTRUST ? operations.get(i).getTradePrice() : operations.get(i).getLimitPrice()));
                    e.setEntrustProp(type == TYPE_ENTRUST ? "U" : "0");

                    // Each request is sent without waiting for the previous one, and every reply
                    // goes through onAmountResponse.
                    calculateAvailableAmount(e, operations, i);
                }
            }
        });
    }

    public void checkTradeStatus() {
        EntrustQueryApi.loadText(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // The result is cast to String before being passed on.
                onResult((String) result);
            }

            @Override
            public void onFailure(String errs) {
                view.onOperationFailed(errs);
            }

            // Helper on the anonymous callback, called only from onSuccess above.
            public void onResult(String result) {
                view.onOperationSucceeded(result);
            }
        });
    }

}
