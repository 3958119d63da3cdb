/*
 * Callbacks the query screen implements so the presenter can show a non-empty detail list, an
 * empty state or an error message.
 */
package com.cylelor.app.xf.robo.advisor.pages.entrustquerymore.contract;

import com.cylelor.app.xf.robo.advisor.models.entities.response.EntrustDetailInfoList;

import java.util.List;

public interface EntrustQueryMoreContract {
    interface EntrustQueryView{
        void showDetails(List<EntrustDetailInfoList> list);
        void showEmpty();
        void showError(String msg);
    }
}
