/*
 * Declares the callbacks the history-entrust presenter uses to hand results to its screen: a page
 * of dates, an empty or failed page, and one day's details or failure.
 */
package com.cylelor.app.xf.robo.advisor.pages.hisentrustquery.contract;

import com.cylelor.app.xf.robo.advisor.models.entities.response.EntrustDetailInfoList;
import com.cylelor.app.xf.robo.advisor.models.entities.response.EntrustTimeInfo;

import java.util.List;

public interface HisEntrustContract {
    interface View2 {

        void showEmpty();

        void showTimeInfo(EntrustTimeInfo entrustTimeInfo);

        void showError(String errMsg);

        void showDetails(List<EntrustDetailInfoList> entrustDetail, int position);

        void showDetailError(String errMsg);
    }
}
