/*
 * Follows the same flow as the list presenter but for the strategy view, and it calls the model's
 * refreshStrategyList instead of loadStrategyList. After the view is cleared, an offline device
 * gets the network-problem title. Otherwise the callback sends an empty result to view.refresh(),
 * an error message to showTitle, and a result list to showStrategies.
 */
package com.cylelor.app.xf.robo.advisor.pages.home.strategy;

import android.content.Context;

import com.cylelor.app.xf.base.http.callback.ListCallback;
import com.cylelor.app.xf.robo.advisor.models.api.RoboAdvisorModel;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;
import com.cylelor.app.xf.robo.advisor.pages.home.contract.StrategyContract;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.network.NetworkUtils;

import java.util.List;

public class StrategyRefreshPresenter implements StrategyContract.ContextListener {

    private StrategyContract.StrategyView view;

    public StrategyRefreshPresenter(StrategyContract.StrategyView view) {
        this.view = view;
    }

    @Override
    public void bindContext(Context context) {
        view.showEmpty();
        if (!NetworkUtils.isNetworkConnected(context)) {
            view.showTitle(context.getString(R.string.zntg_network_has_problem));
        } else {
            RoboAdvisorModel.getInstance().refreshStrategyList(context, new ListCallback<StrategyInfo>() {
                @Override
                public void onEmpty() {
                    // An empty result is not passed to showStrategies; the view is only asked to
                    // refresh.
                    view.refresh();
                }

                @Override
                public void onError(String error) {
                    view.showTitle(error);
                }

                @Override
                public void onSuccess(List<StrategyInfo> list) {
                    view.showStrategies(list);
                }
            });
        }
    }

}
