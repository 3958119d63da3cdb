/*
 * Sends date-page and day-detail requests through EntrustTimeApi and routes each callback to the
 * matching view method. Each request records listNo when it is sent, and its callback compares
 * that with the current value, so asking for page "1" again turns every earlier outstanding result
 * into a no-op.
 */
package com.cylelor.app.xf.robo.advisor.pages.hisentrustquery.presenter;

import android.content.Context;

import com.cylelor.app.xf.base.http.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.data.EntrustTimeApi;
import com.cylelor.app.xf.robo.advisor.models.entities.response.EntrustDetail;
import com.cylelor.app.xf.robo.advisor.models.entities.response.EntrustTimeInfo;
import com.cylelor.app.xf.robo.advisor.pages.hisentrustquery.contract.HisEntrustContract;

/**
 * Forwards API results to the view, each to one view method. A first page starts the list
 * afresh, so results of requests sent before it are dropped.
 */
public class HisEntrustPresenter {

    private HisEntrustContract.View2 view;
    /** Counts the first pages asked for; a result is shown only while its count is the latest. */
    private int listNo;

    public HisEntrustPresenter(HisEntrustContract.View2 view) {
        this.view = view;
    }

    /**
     * Detail requests never bump listNo; they take the current list's number, and position is
     * echoed back so the view knows which day the details belong to.
     */
    public void loadEntrustDetail(Context context, String date, final int position) {
        final int sentListNo = listNo;
        EntrustTimeApi.loadEntrustDetail(context, date, new ResultCallback<EntrustDetail>() {
            @Override
            public void onFailure(String errMsg) {
                if (sentListNo == listNo) view.showDetailError(errMsg);
            }

            @Override
            public void onSuccess(EntrustDetail entrustDetail) {
                if (sentListNo == listNo) view.showDetails(entrustDetail.getEntrustDetail(), position);
            }
        });
    }

    public void loadTimeInfo(Context context, String pageNo, String pageSize, String startDate, String endDate) {
        // Only a first page bumps the counter: with listNo at 1, page "1" tags itself 2, page "2"
        // sent afterwards also tags 2, and a detail request tagged 1 is ignored when it returns.
        final int sentListNo = "1".equals(pageNo) ? ++listNo : listNo;
        EntrustTimeApi.loadEntrustTime(context, pageNo, pageSize, startDate, endDate, new ResultCallback<EntrustTimeInfo>() {
            @Override
            public void onFailure(String errMsg) {
                if (sentListNo == listNo) view.showError(errMsg);
            }

            @Override
            public void onSuccess(EntrustTimeInfo entrustTimeInfo) {
                if (sentListNo != listNo) {
                    return;
                }
                // A null or empty date list goes to showEmpty, and that includes a later page that
                // finds no more dates.
                if(entrustTimeInfo.getDateList() != null && entrustTimeInfo.getDateList().size() > 0){
                    view.showTimeInfo(entrustTimeInfo);
                }else{
                    view.showEmpty();
                }
            }
        });
    }
}
