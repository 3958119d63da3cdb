/*
 * Drives the bond trading screen by passing each request to a position repository, a request
 * helper or the trade model, and pushing the results into View2 from the callbacks. start fires
 * two position queries that share the pendingQueries counter: one for current holdings and one for
 * a range bounded by today and BondUtil.offsetDate(today, 30). notifyIfLoaded merges their lists
 * only after both have succeeded. loadHomeData stores the selected item and subscribes to realtime
 * data. messageHandler then updates that item's price or net value in place and forwards
 * record-type responses to the view.
 */
package com.cylelor.trade.state.bond.trading;

import android.os.Handler;
import android.os.Message;

import com.cylelor.trade.state.bond.BondCallback;
import com.cylelor.trade.state.bond.BondUtil;
import com.cylelor.trade.state.bond.common.ResponseCallback;
import com.cylelor.trade.state.bond.home.BondItem;
import com.cylelor.trade.state.bond.position.PositionItem;
import com.cylelor.trade.state.bond.position.PositionRepository;
import com.cylelor.trade.state.bond.query.BondRequest;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.net.event.ResponseMessage;
import com.wellebex.armo.sdk.common.business.trade.ResultSetReader;
import com.wellebex.armo.sdk.common.business.quote.BaseResponse;
import com.wellebex.armo.sdk.common.business.quote.DataResponse;
import com.wellebex.armo.sdk.common.business.quote.InfoResponse;
import com.wellebex.armo.sdk.common.business.quote.RecordResponse;
import com.wellebex.armo.sdk.common.business.quote.ResponseList;
import com.wellebex.armo.sdk.common.business.quote.StatusResponse;
import com.wellebex.armo.sdk.common.business.quote.TradeResponse;
import com.wellebex.armo.sdk.common.busi.quote.factory.ResponseFactory;
import com.wellebex.armo.sdk.common.business.quote.request.QuoteRequest2;
import com.wellebex.armo.sdk.common.business.record.KeyValueReader;
import com.wellebex.armo.sdk.common.packet.quote.QuoteRecord;
import com.wellebex.winner.request.RequestSender;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.helper.LogUtil;
import com.wellebex.winner.helper.MessageCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BondTradingPresenter implements BondTradingContract.Presenter {
    /**
     * Set by loadHomeData and read by messageHandler to match incoming quotes. While it is null,
     * every quote update is dropped.
     */
    private BondItem homeData;
    BondTradingContract.View2 view;
    PositionRepository positionManager;
    /**
     * Filled by the current-positions query in start. notifyIfLoaded puts it first in
     * allPositions.
     */
    private ArrayList<PositionItem> currentPositions;
    /**
     * Filled by the date-range query in start. notifyIfLoaded appends it after currentPositions.
     */
    private ArrayList<PositionItem> futurePositions;
    /**
     * Rebuilt from scratch on every merge, so it never keeps items from an earlier round.
     */
    private ArrayList<PositionItem> allPositions;
    /**
     * Incremented once per successful position query. notifyIfLoaded merges only when this reaches
     * 2, and start() resets it to 0.
     */
    private int pendingQueries = 0;
    /**
     * refresh and isLoading delegate here. queryTradeInfo uses it to fetch order data.
     */
    BondTradingContract.TradeModel tradeModel;

    /**
     * The repository and trade model are created here rather than passed in, so the view is the
     * only outside dependency.
     */
    public BondTradingPresenter(BondTradingContract.View2 view) {
        this.view = view;
        this.positionManager = new PositionRepository();
        this.tradeModel = new QuoteSubscriber();
    }

    /**
     * A new instance is created per queryFirstSettlement call and carries that call's BondItem.
     * The view gets the item back together with the parsed dates, and concurrent requests do not
     * share an item.
     */
    class SettlementCallback extends ResponseCallback {
        private BondItem homeData;

        public SettlementCallback(BondItem homeData) {
            this.homeData = homeData;
        }

        @Override
        public void onSuccess(ResponseMessage responseMessage) {
            // The reply is read as key/value pairs, and each of the five keys fills one OccupyData
            // field: first and maturity clearing date, first and maturity settlement date, and
            // actual occupied days.
            KeyValueReader result = new KeyValueReader(responseMessage.getData());
            OccupyData occupy = new OccupyData();
            occupy.setFirstClearingDate(result.getString("shouciQingsuanDate"));
            occupy.setMaturityClearingDate(result.getString("daoqiQingsuanDate"));
            occupy.setFirstSettlementDate(result.getString("shouciZijinJiaoshouDate"));
            occupy.setMaturitySettlementDate(result.getString("daoqiZijinJiaoshouDate"));
            occupy.setActualOccupyDays(result.getString("shijiZhankuanDateNumber"));
            view.showSettlement(occupy, homeData);

        }

        @Override
        public void onFailure(ResponseMessage responseMessage) {
            // Failures are only logged. The view is not called, so whatever settlement data it
            // showed before stays on screen.
            LogUtil.log(responseMessage.getErrorInfo());
        }
    }

    /**
     * Shared by every queryBondSettlement call. It parses the same five keys as SettlementCallback
     * but passes null as the item, so showSettlement must accept a null BondItem.
     */
    private ResponseCallback settlementCallback = new ResponseCallback() {
        @Override
        public void onSuccess(ResponseMessage responseMessage) {
            KeyValueReader result = new KeyValueReader(responseMessage.getData());
            OccupyData occupy = new OccupyData();
            occupy.setFirstClearingDate(result.getString("shouciQingsuanDate"));
            occupy.setMaturityClearingDate(result.getString("daoqiQingsuanDate"));
            occupy.setFirstSettlementDate(result.getString("shouciZijinJiaoshouDate"));
            occupy.setMaturitySettlementDate(result.getString("daoqiZijinJiaoshouDate"));
            occupy.setActualOccupyDays(result.getString("shijiZhankuanDateNumber"));
            view.showSettlement(occupy, null);

        }

        @Override
        public void onFailure(ResponseMessage responseMessage) {
            LogUtil.log(responseMessage.getErrorInfo());
        }
    };

    @Override
    public void start() {
        // Resetting the counter first means a count of 1 left over from a round where one query
        // failed cannot let a single success in this round trigger the merge.
        pendingQueries = 0;
        // The list starts empty so it is never null; the success callback then replaces it.
        currentPositions = new ArrayList<PositionItem>();
        positionManager.queryPositions(new BondCallback<ArrayList<PositionItem>>() {
            @Override
            public void onSuccess(ArrayList<PositionItem> items) {
                // Either query may finish first. For example, current arrives and the count
                // becomes 1, so nothing happens; future arrives and the count becomes 2, so the
                // merge runs. The list is replaced with a fresh copy rather than appended to, so
                // repeated starts do not pile up items.
                pendingQueries++;
                currentPositions = new ArrayList<PositionItem>();
                currentPositions.addAll(items);
                notifyIfLoaded();

            }

            @Override
            public void onFailure(String error) {

            }
        });

        // Today is formatted as yyyyMMdd, and the same string goes to BondUtil.offsetDate with 30
        // to produce the other bound of the range query.
        String startTime = new SimpleDateFormat("yyyyMMdd").format(new Date());
        String endTime = BondUtil.offsetDate(startTime, 30);
        futurePositions = new ArrayList<PositionItem>();
        positionManager.queryPositionsInRange(endTime, startTime, new BondCallback<ArrayList<PositionItem>>() {
            @Override
            public void onSuccess(ArrayList<PositionItem> items) {
                pendingQueries++;
                futurePositions = new ArrayList<PositionItem>();
                futurePositions.addAll(items);
                notifyIfLoaded();
            }

            @Override
            public void onFailure(String error) {

            }
        });

    }

    /**
     * Merges current and future positions once the counter reaches 2. It then resets the counter
     * so the next round starts from zero.
     */
    private void notifyIfLoaded() {
        if (pendingQueries == 2) {
            pendingQueries = 0;
            // The result is current positions followed by future ones. With 0 items from each
            // query, the view gets registerMacsListener instead of an empty list.
            allPositions = new ArrayList<PositionItem>();
            allPositions.addAll(currentPositions);
            allPositions.addAll(futurePositions);
            if (allPositions.size() <= 0) {
                view.registerMacsListener();
            } else {
                view.showPositions(allPositions);
            }

        }
    }

    @Override
    public void queryFirstSettlement(int exchId, String code, BondItem item) {
        // The start date is always today here, while queryBondSettlement takes it from the caller.
        // exchId becomes a string by concatenation with an empty string.
        String startDate = new SimpleDateFormat("yyyyMMdd").format(new Date());
        BondRequest.requestYieldByDate(exchId + "", startDate, code, new SettlementCallback(item));
    }

    @Override
    public void queryBondSettlement(int exchId, String code, String startDate) {
        BondRequest.requestYieldByDate(exchId + "", startDate, code, settlementCallback);
    }

    @Override
    public void loadHomeData(BondItem item) {
        // Assigned even when item is null, so passing null stops quote updates to the previously
        // selected item. Only a non-null item starts a realtime subscription.
        homeData = item;
        if (item != null) {
            CodeInfo codeInfo = item.getDetail();
            // The requested field ids depend on the item's kind, market and code type; see
            // buildQueryFields.
            List<Byte> postDatas = buildQueryFields(codeInfo);
            RequestSender.requestRealtimeData(codeInfo, postDatas, messageHandler);
        }
    }


    @Override
    public void queryTradeInfo(CodeInfo codeInfo) {
        // The order data from the trade model goes straight to showTradeInfo. A failure is ignored
        // and the view keeps its old order book.
        tradeModel.queryOrder(codeInfo, new BondCallback<BondOrderInfo>() {
            @Override
            public void onSuccess(BondOrderInfo data) {
                view.showTradeInfo(data);
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    @Override
    public void requestQuotes(String password) {
        // The 0 argument and the password are passed through unchanged to the code query.
        RequestSender.queryStockCode(new ResponseCallback() {
            @Override
            public void onSuccess(ResponseMessage response) {
                ResultSetReader result = new ResultSetReader(response
                        .getData());
                // The reader is positioned before the first row, and each loop pass advances it
                // once, so getRowCount passes produce one showQuote call per row.
                result.beforeFirst();
                for (int i = 0; i < result.getRowCount(); ++i) {
                    result.next();
                    CodeInfo code = new CodeInfo();
                    code.setCode(result.getStockCode());
                    code.setCodeType((short) result.getStockType());
                    view.showQuote(code);
                }
            }

            @Override
            public void onFailure(ResponseMessage arg0) {
            }

        }, 0, password);
    }

    @Override
    public void queryFunds() {
        // The available balance arrives as a Double and is shown as is. On failure the view is not
        // called.
        positionManager.queryEnableBalance(new BondCallback<Double>() {
            @Override
            public void onSuccess(Double data) {
                view.showFunds(data);
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    @Override
    public void refresh() {
        tradeModel.load();
    }

    @Override
    public boolean isLoading() {
        return tradeModel.isBusy();
    }

    /**
     * Passed as the handler to requestRealtimeData. Only ResponseMessage objects with function id
     * 36862 are processed; any other message is ignored.
     */
    public Handler messageHandler = new MessageCallback() {
        @Override
        public void onError() {
        }

        @Override
        public void onResponse(Message msg) {
            if (msg.obj != null) {
                if (msg.obj instanceof ResponseMessage) {
                    ResponseMessage result = (ResponseMessage) msg.obj;
                    switch (result.getFunctionId()) {
                        case 36862:
                            ResponseList responseList = new ResponseList(result.getData());
                            if (responseList != null && responseList.getHeader() != null) {
                                int count = responseList.getCount();
                                for (int i = 0; i < count; i++) {
                                    // ResponseFactory turns each raw item of the list into a typed
                                    // response, and the instanceof chain below picks the handling.
                                    BaseResponse response = ResponseFactory.create(responseList.getItem(i));
                                    if (response instanceof QuoteRequest2) {
                                        final QuoteRequest2 quoteRequest = (QuoteRequest2) response;
                                        // Only a quote whose matches(homeData.getDetail()) is true
                                        // updates homeData, so replies for other codes are
                                        // dropped. For fund and money-fund code types the net
                                        // value is stored as the market value; for others the
                                        // latest price is stored. No view method is called here.
                                        if (quoteRequest != null && quoteRequest.getHeader() != null && homeData != null && quoteRequest.matches(homeData.getDetail())) {
                                            if (ButtonStyler.isFund(homeData.getDetail().getCodeType())
                                                    || ButtonStyler.isMoneyFund(homeData.getDetail().getCodeType())) {
                                                homeData.setMarketValue(quoteRequest.getNetValue());
                                            } else {
                                                homeData.setPrice(quoteRequest.getLatestPrice());
                                            }
                                        }
                                    } else if (response instanceof DataResponse) {
                                        // Data, record and trade responses are each wrapped in a
                                        // QuoteRecord and sent to showRecord.
                                        view.showRecord(new QuoteRecord(response.getData()));
                                    } else if (response instanceof RecordResponse) {
                                        view.showRecord(new QuoteRecord(response.getData()));
                                    } else if (response instanceof StatusResponse) {
                                        StatusResponse statusResponse = (StatusResponse) response;
                                        if (statusResponse != null && statusResponse.getHeader() != null) {
                                        }
                                    } else if (response instanceof InfoResponse) {
                                        final InfoResponse info = (InfoResponse) response;
                                    } else if (response instanceof TradeResponse) {
                                        view.showRecord(new QuoteRecord(response.getData()));
                                    }
                                }
                            }
                            break;
                    }
                }
            }

        }

        @Override
        public boolean isCanceled() {
            // The handler never reports itself as canceled.
            return false;
        }

    };

    /**
     * Returns a fixed base of eight ids, then 12 for kind 2 or 14 otherwise, then type-specific
     * ids unless the market is 4096 and the kind is 3. Worked counts: a fund type gives 8+1+1 = 10
     * ids; code type 9729 gives 8+1+11 = 20; any other type gives 11; market 4096 with kind 3
     * gives 9.
     */
    private List<Byte> buildQueryFields(CodeInfo codeInfo) {
        List<Byte> postDatas = new ArrayList<Byte>();
        // field ids requested in the realtime quote
        postDatas.add(Byte.valueOf((byte) 2));
        postDatas.add(Byte.valueOf((byte) 3));
        postDatas.add(Byte.valueOf((byte) 4));
        postDatas.add(Byte.valueOf((byte) 5));
        postDatas.add(Byte.valueOf((byte) 8));
        postDatas.add(Byte.valueOf((byte) 41));

        postDatas.add(Byte.valueOf((byte) 1));
        postDatas.add(Byte.valueOf((byte) 77));
        if (codeInfo.getKind() == 2) {
            postDatas.add(Byte.valueOf((byte) 12));
        } else {
            postDatas.add(Byte.valueOf((byte) 14));
        }
        // Market 4096 with kind 3 gets no type-specific ids at all.
        if (codeInfo.getMarket() == 4096 && codeInfo.getKind() == 3) {
        } else {
            // isFund is checked before the 9729 comparison, so a fund type only ever adds 117.
            if (ButtonStyler.isFund(codeInfo.getCodeType())) {
                postDatas.add(Byte.valueOf((byte) 117));
            } else if (codeInfo.getCodeType() == 9729) {
                // This list repeats 8 and 41 from the base, so the result can hold duplicate ids.
                postDatas.add(Byte.valueOf((byte) 6));
                postDatas.add(Byte.valueOf((byte) 8));
                postDatas.add(Byte.valueOf((byte) 120));
                postDatas.add(Byte.valueOf((byte) 40));
                postDatas.add(Byte.valueOf((byte) 31));
                postDatas.add(Byte.valueOf((byte) 41));
                postDatas.add(Byte.valueOf((byte) 17));
                postDatas.add(Byte.valueOf((byte) 121));
                postDatas.add(Byte.valueOf((byte) 44));
                postDatas.add(Byte.valueOf((byte) 42));
                postDatas.add(Byte.valueOf((byte) 18));
            } else {
                postDatas.add(Byte.valueOf((byte) 40));
                postDatas.add(Byte.valueOf((byte) 7));

            }
        }
        return postDatas;
    }
}
