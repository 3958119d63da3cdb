/*
 * Declares the callbacks an order screen implements so a presenter can report the results of
 * asynchronous requests: available amounts, batch entrust submission, price quotes and a status
 * text, with a message string on each failure path.
 */
package com.cylelor.app.xf.robo.advisor.pages.order.contract;

import com.cylelor.app.xf.robo.advisor.models.entities.response.EntrustInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.OperationsInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo;

import java.util.List;

public interface OrderContract {

    interface OrderView {

        public void onOperationSucceeded(String value);

        public void onOperationFailed(String error);

        /**
         * In the shown presenter this receives the non-null Long returned by the server-time
         * query.
         */
        public void showAvailableAmount(long aLong);

        /**
         * Called once a response has arrived for every operation, with index equal to list size
         * minus one.
         */
        public void onAvailableAmountsReady(List<OperationsInfo> list, int index);

        public void onEntrustSubmitted(List<EntrustInfo> result);

        public void onEntrustFailed(String msg);
        
        public void onPricesLoaded(List<OperationsInfo> operations, List<StockInfo> result);
        
        public void  onEntrustCancelled();

        public void showAvailableAmountError(String msg);

        public void showPriceError(String msg);
        
        /**
         * Called when the server-time query succeeds but returns null.
         */
        public void onAmountUnavailable();
        
    }
}
