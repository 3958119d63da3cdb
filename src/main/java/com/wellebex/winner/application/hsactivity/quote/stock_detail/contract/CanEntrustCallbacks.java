/*
 * Declares two listener contracts for a can-entrust flow. The view listener receives stock info,
 * submit outcomes and text messages. The action listener is asked to open a stock detail or an
 * order screen with a direction and an amount.
 */
package com.wellebex.winner.application.hsactivity.quote.stock_detail.contract;

import android.content.Context;

import com.cylelor.app.xf.robo.advisor.models.entities.response.CanEntrustInfo;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.winner.model.StockInfo2;

public interface CanEntrustCallbacks {
    interface CanEntrustViewListener {
        void onStockInfo(StockInfo2 stockInfo);

        void onSubmitEntrust(String stockAccount, StockInfo2 stockInfo, String entrustBs, String entrustPrice, int entrustAmount, CanEntrustInfo canEntrustInfo);

        /**
         * Unlike onSubmitEntrust, this variant takes a result string first and passes the
         * can-entrust data as a String instead of a CanEntrustInfo.
         */
        void onSubmitEntrustWithCode(String result, StockInfo2 stockInfo, String entrustBs, String entrustPrice, int entrustAmount, String canEntrustInfo);

        void onMessage(String message);
    }

    interface CanEntrustActionListener {
        void onOpenDetail(Context context, CodeInfo codeInfo);

        void onOpenOrder(Context context, StockInfo2 stockInfo, String entrustBs, int entrustAmount);
    }
}
