/*
 * Loads entrust details for one date through EntrustDetailApi and routes the answer to the view.
 * Each response ends in exactly one of showDetails, showEmpty or showError.
 */
package com.cylelor.app.xf.robo.advisor.pages.entrustquerymore.presenter;

import android.content.Context;

import com.cylelor.app.xf.base.http.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.data.EntrustDetailApi;
import com.cylelor.app.xf.robo.advisor.models.entities.response.EntrustDetail;
import com.cylelor.app.xf.robo.advisor.pages.entrustquerymore.contract.EntrustQueryMoreContract;

public class EntrustQueryMorePresenter {
    private EntrustQueryMoreContract.EntrustQueryView view;

    public EntrustQueryMorePresenter(EntrustQueryMoreContract.EntrustQueryView view) {
        this.view = view;
    }

    public void queryEntrustDetails(Context context, String entrustDate) {
        EntrustDetailApi.loadEntrustDetail(context, entrustDate, new ResultCallback<EntrustDetail>() {
            @Override
            public void onSuccess(EntrustDetail data) {
                // A null or empty detail list is shown as the empty state, so showDetails only
                // ever receives lists with at least one entry.
                if (data.getEntrustDetail() != null && data.getEntrustDetail().size() > 0) {
                    view.showDetails(data.getEntrustDetail());
                } else {
                    view.showEmpty();
                }
            }

            @Override
            public void onFailure(String message) {
                view.showError(message);
            }
        });
    }
}
