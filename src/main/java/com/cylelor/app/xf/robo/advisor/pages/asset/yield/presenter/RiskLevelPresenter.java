/*
 * Checks connectivity, then fetches asset risk info through the shared data repository and maps
 * the outcome onto the view's states. With no network the view gets an error message and no
 * request is made; otherwise the view shows loading until the callback reports back.
 */
package com.cylelor.app.xf.robo.advisor.pages.asset.yield.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.xf.base.http.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.data.AdvisorDataRepo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetRiskInfo;
import com.cylelor.app.xf.robo.advisor.pages.asset.yield.contract.YieldContract;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.network.NetworkUtils;

public class RiskLevelPresenter implements YieldContract.Presenter {

    private YieldContract.View2 view;

    public RiskLevelPresenter(YieldContract.View2 view) {
        this.view = view;
    }

    @Override
    public void loadLevel(Context context) {
        if(!NetworkUtils.isNetworkAvailable(context)) {
            view.showError(context.getString(R.string.zntg_network_has_problem));
        } else {
            view.showLoading();
            AdvisorDataRepo.getInstance().fetchAssetRisk(context, new ResultCallback<AssetRiskInfo>() {
                @Override
                public void onSuccess(AssetRiskInfo result) {
                    // TextUtils.isEmpty is true for null or "", so a missing user level falls back
                    // to the default state instead of showing blank text.
                    if(TextUtils.isEmpty(result.getUserLevel())) {
                        view.showDefault();
                    } else {
                        view.showLevel(result.getUserLevel());
                    }
                }

                @Override
                public void onFailure(String discription) {
                    // Failure also ends in the default state, not an error, and the failure text
                    // is dropped.
                    view.showDefault();
                }
            });
        }
    }
}
