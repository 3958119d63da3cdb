/*
 * Drives loading for the position screen. It sends two position queries and merges their lists
 * once both succeed, fetches usable funds, and runs per-item share-info and detail requests whose
 * replies return to the view. loadCount and the two partial lists are shared by the two position
 * callbacks, and the merge places the first query's items before the second's, whichever reply
 * arrives first.
 */
package com.cylelor.trade.state.bond.position;

import com.cylelor.trade.state.bond.BondCallback;
import com.cylelor.trade.state.bond.BondUtil;
import com.cylelor.trade.state.bond.common.ResponseCallback;
import com.cylelor.trade.state.bond.query.BondRequest;
import com.cylelor.trade.state.bond.trading.OccupyData;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.common.packet.quote.StockInfoPacket;
import com.wellebex.armo.sdk.common.packet.trade.TradePacket;
import com.wellebex.armo.sdk.net.event.ResponseMessage;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.helper.LogUtil;
import com.wellebex.winner.request.RequestSender;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PositionPresenter {
    private PositionContract.PositionView view;
    /**
     * Counts successful position replies for the current load; an error does not increment it, so
     * after any failure the merge never runs for that load.
     */
    private int loadCount = 0;
    private PositionRepository repository;
    private ArrayList<PositionItem> mergedItems;
    private ArrayList<PositionItem> firstItems;
    private ArrayList<PositionItem> secondItems;

    public PositionPresenter(PositionContract.PositionView view) {
        this.view = view;
        repository = new PositionRepository();
    }

    // runs once both position queries have returned
    private void mergeIfReady() {
        if (loadCount == 2) {
            // Example: 3 items from the first query and 2 from the second give 5 merged items,
            // while two empty lists give showEmpty. The lists are appended as they are, so an item
            // returned by both queries appears twice.
            mergedItems = new ArrayList<>();
            mergedItems.addAll(firstItems);
            mergedItems.addAll(secondItems);
            if (mergedItems.size() > 0)
                view.onPositionsLoaded(mergedItems);
            else
                view.showEmpty();
        }
    }

    public void loadUsableMoney() {
        // The loading view is shown here, after loadPositions has been called. An error leaves the
        // funds text unchanged.
        view.showLoading();
        repository.queryEnableBalance(new BondCallback<Double>() {
            @Override
            public void onSuccess(Double result) {
                view.showUsableMoney(result);
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    public void queryShareInfo(String stockCode, PositionItem item) {
        RequestSender.queryStockInfo(new ShareCallback(item), 0, stockCode);
    }

    public void queryDetail(int businessType, String startDate, String endDate, PositionItem item) {
        // The type is sent as a decimal string, so 12 becomes "12", and endDate is passed before
        // startDate.
        BondRequest.requestYieldByDate(businessType + "", endDate, startDate, new DetailCallback(item));
    }

    public void loadPositions() {
        loadCount = 0;
        repository.queryPositions(new BondCallback<ArrayList<PositionItem>>() {
            @Override
            public void onSuccess(ArrayList<PositionItem> result) {
                loadCount++;
                firstItems = new ArrayList<>();
                firstItems.addAll(result);
                mergeIfReady();
            }

            @Override
            public void onError(String error) {
                view.showEmpty();
            }
        });
        // Today as yyyy-MM-dd is the start. BondUtil.shiftDate with 30 followed by
        // ButtonStyler.formatDate produces the end, so only the end value goes through formatDate.
        String now = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String future = BondUtil.shiftDate(now, 30);
        String endDate = ButtonStyler.formatDate(future);
        repository.queryPositionsInRange(now, endDate, new BondCallback<ArrayList<PositionItem>>() {
            @Override
            public void onSuccess(ArrayList<PositionItem> result) {
                loadCount++;
                secondItems = new ArrayList<>();
                secondItems.addAll(result);
                mergeIfReady();
            }

            @Override
            public void onError(String error) {
                view.showEmpty();
            }
        });
    }

    class DetailCallback extends ResponseCallback {
        private PositionItem item;

        public DetailCallback(PositionItem item) {
            this.item = item;
        }

        @Override
        public void onSuccess(ResponseMessage respMessage) {
            // Reads five values from the reply into a new OccupyData, which addPosition uses only
            // for its maturity clear date.
            TradePacket result = new TradePacket(respMessage.getData());
            OccupyData info = new OccupyData();
            info.setFirstClearDate(result.getValue("shouciQingsuanDate"));
            info.setMaturityClearDate(result.getValue("daoqiQingsuanDate"));
            info.setFirstSettleDate(result.getValue("shouciZijinJiaoshouDate"));
            info.setMaturitySettleDate(result.getValue("daoqiZijinJiaoshouDate"));
            info.setOccupyDays(result.getValue("shijiZhankuanDateNumber"));
            view.addPosition(info, item);
        }

        @Override
        public void onError(ResponseMessage respMessage) {
            // A failed detail reply is only logged, so that item never reaches addPosition.
            LogUtil.error(respMessage.getErrorInfo());
        }
    }

    class ShareCallback extends ResponseCallback {
        private PositionItem item;

        public ShareCallback(PositionItem item) {
            this.item = item;
        }

        @Override
        public void onSuccess(ResponseMessage respMessage) {
            StockInfoPacket stockInfo = new StockInfoPacket(respMessage.getData());
            // Moves to the first record before the validity check. Only a valid record leads to
            // addPositionDetail, so an invalid or failed reply drops the item from the list.
            stockInfo.first();
            if (stockInfo.isValid()) {
                CodeInfo codeInfo = new CodeInfo();
                codeInfo.setCode(stockInfo.getStockCode());
                codeInfo.setCodeType((short) stockInfo.getCodeType());
                view.addPositionDetail(codeInfo, item);
            }
        }

        @Override
        public void onError(ResponseMessage respMessage) {

        }
    }
}
