/*
 * Declares the three roles of the bond trading screen. Presenter holds the queries and refreshes
 * the screen triggers. View2 is how results come back: settlement dates, order book, quotes, funds
 * and positions. TradeModel loads order data through a BondCallback and reports whether it is
 * busy.
 */
package com.cylelor.trade.state.bond.trading;

import com.cylelor.trade.state.bond.BondCallback;
import com.cylelor.trade.state.bond.home.BondItem;
import com.cylelor.trade.state.bond.position.PositionItem;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.common.packet.quote.QuoteRecord;

import java.util.ArrayList;

public interface BondTradingContract {
    interface Presenter {

        void start();

        void queryFirstSettlement(int exchId, String code, BondItem item);

        void queryBondSettlement(int exchId, String code, String date);

        void loadHomeData(BondItem item);

        void queryTradeInfo(CodeInfo codeInfo);

        void requestQuotes(String password);

        void queryFunds();

        void refresh();

        boolean isLoading();

    }

    interface View2 {

        void showTradeInfo(BondOrderInfo data);

        void showSettlement(OccupyData occupy, BondItem homeData);

        void showQuote(CodeInfo code);

        void showRecord(QuoteRecord response);

        void showFunds(Double data);

        void showPositions(ArrayList<PositionItem> allPositions);

        /**
         * BondTradingPresenter calls this instead of showPositions when the merged list of current
         * and future positions is empty.
         */
        void registerMacsListener();
    }

    interface TradeModel {
        void load();

        void queryOrder(CodeInfo codeInfo, BondCallback callback);

        boolean isBusy();
    }

}
