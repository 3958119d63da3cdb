/*
 * Fetches the plans of one template for an AssetPlanView. With no network, it reports an error and
 * makes no request. Otherwise it calls hideLoading first, then maps the fetch result: no items
 * goes to showLoading, a failure goes to showError with its message, and a list goes to showPlans.
 */
package com.cylelor.app.xf.robo.advisor.pages.asset.config.presenter;

import android.content.Context;

import com.cylelor.app.xf.base.http.callback.ListCallback;
import com.cylelor.app.xf.robo.advisor.models.data.AdvisorDataRepo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetPlanInfo;
import com.cylelor.app.xf.robo.advisor.pages.asset.config.contract.AssetPlanContract;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.network.NetworkUtils;

import java.util.List;

public class PlanLoadPresenter implements AssetPlanContract.PlanLauncher {

    private AssetPlanContract.AssetPlanView view;

    public PlanLoadPresenter(AssetPlanContract.AssetPlanView view) {
        this.view = view;
    }

    @Override
    public void launch(Context context, String templateId) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            view.showError(context.getString(R.string.zntg_network_has_problem));
            return;
        }

        // In AssetConfigPlanFragment this call puts up the loading indicator, so it must come
        // before the request.
        view.hideLoading();
        AdvisorDataRepo.getInstance().fetchAssetPlan(context, templateId, new ListCallback<AssetPlanInfo>() {
            @Override
            public void onEmpty() {
                view.showLoading();
            }

            @Override
            public void onFailure(String msg) {
                view.showError(msg);
            }

            @Override
            public void onSuccess(List<AssetPlanInfo> values) {
                view.showPlans(values);
            }
        });

    }
}
