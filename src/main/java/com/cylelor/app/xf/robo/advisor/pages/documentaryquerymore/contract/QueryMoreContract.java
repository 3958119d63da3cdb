/*
 * Declares the view callbacks that QueryMorePresenter drives for strategy, entrust and
 * recommend-date lists, each with its own error callback, plus showEmpty for a missing or empty
 * strategy list.
 */
package com.cylelor.app.xf.robo.advisor.pages.documentaryquerymore.contract;

import com.cylelor.app.xf.robo.advisor.models.entities.response.OrderEntrustList;
import com.cylelor.app.xf.robo.advisor.models.entities.response.OrderStrategylist;
import com.cylelor.app.xf.robo.advisor.models.entities.response.RecommendDateList;

public interface QueryMoreContract {
    interface QueryMoreView {
        /**
         * pageNumber and pageSize are the caller's values passed through, not read from the
         * response.
         */
        void showEntrustList(OrderEntrustList value, int pageNumber, int pageSize);

        void showEmpty();

        void showDateError(String msg);

        void showStrategyList(OrderStrategylist value);

        void showRecommendDates(RecommendDateList value, int pageNumber);

        void showStrategyError(String msg);

        void showEntrustError(String msg);
    }


}
