/*
 * Loads the strategy list for the home view once a context is bound. The view is cleared, then
 * connectivity is checked, and the model's list request reports back through a callback that maps
 * each outcome to one view call. When offline, the network-problem string is shown as the title
 * and no request is made.
 */
package com.cylelor.app.xf.robo.advisor.pages.home.strategy;

import android.content.Context;

import com.cylelor.app.xf.base.http.callback.ListCallback;
import com.cylelor.app.xf.robo.advisor.models.api.RoboAdvisorModel;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;
import com.cylelor.app.xf.robo.advisor.pages.home.contract.HomeContract;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.network.NetworkUtils;

import java.util.List;

public class StrategyListPresenter implements HomeContract.ContextCallback {

    private HomeContract.HomeView view;

    public StrategyListPresenter(HomeContract.HomeView view) {
        this.view = view;
    }

    @Override
    public void bindContext(Context context) {
        // This runs before the connectivity check, so the view is reset on both the offline and
        // the online path.
        view.showEmpty();
        if (!NetworkUtils.isNetworkConnected(context)) {
            view.showTitle(context.getString(R.string.zntg_network_has_problem));
        } else {
            RoboAdvisorModel.getInstance().loadStrategyList(context, new ListCallback<StrategyInfo>() {
                @Override
                public void onEmpty() {
                    view.refresh();
                }

                @Override
                public void onError(String error) {
                    view.showTitle(error);
                }

                @Override
                public void onSuccess(List<StrategyInfo> strategies) {
                    view.showStrategies(strategies);
                }
            });
        }
    }

}
