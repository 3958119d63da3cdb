/*
 * Implements the sort screen's save step by passing the context and the strategy list to
 * updateStrategies on the shared AdvisorDataRepo instance. Both callback methods are empty, so
 * neither success nor failure is reported back to the screen or the user.
 */
package com.cylelor.app.xf.robo.advisor.pages.mystrategy.sort.presenter;

import android.content.Context;

import com.cylelor.app.xf.base.http.callback.ApiResultCallback;
import com.cylelor.app.xf.robo.advisor.models.data.AdvisorDataRepo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;
import com.cylelor.app.xf.robo.advisor.pages.mystrategy.sort.contract.SortContract;

import java.util.List;

public class SortPresenter implements SortContract.SaveListener {

    @Override
    public void save(Context context, final List<StrategyInfo> strategies) {
        AdvisorDataRepo.getInstance().updateStrategies(context, strategies, new ApiResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {

            }

            @Override
            public void onFailure(String message) {
            }
        });
    }
}
