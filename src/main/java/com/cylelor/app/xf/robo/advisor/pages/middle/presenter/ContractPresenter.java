/*
 * Fetches the Sdx contract info for a phone number and hands the outcome to the middle view.
 * view.refresh() is called first on every call. An offline device then gets showError with the
 * network-problem string and no request is made. When online, the model's callback routes success
 * to onContractLoaded and failure to showError.
 */
package com.cylelor.app.xf.robo.advisor.pages.middle.presenter;

import android.content.Context;

import com.cylelor.app.xf.base.http.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.api.RoboAdvisorModel;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SdxContractInfo;
import com.cylelor.app.xf.robo.advisor.pages.middle.contract.MiddleContract;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.network.NetworkUtils;

public class ContractPresenter implements MiddleContract.Presenter {

    private MiddleContract.View2 view;

    public ContractPresenter(MiddleContract.View2 view) {
        this.view = view;
    }

    @Override
    public void loadContract(Context context, String mobilePhone) {
        view.refresh();
        if (!NetworkUtils.isNetworkConnected(context)) {
            view.showError(context.getString(R.string.zntg_network_has_problem));
        } else {
            // mobilePhone is passed through unchecked, so a null or empty value reaches the model
            // as it is.
            RoboAdvisorModel.getInstance().loadSdxContractInfo(context, mobilePhone, new ResultCallback<SdxContractInfo>() {
                @Override
                public void onSuccess(SdxContractInfo contractInfo) {
                    view.onContractLoaded(contractInfo);
                }

                @Override
                public void onError(String error) {
                    view.showError(error);
                }
            });
        }
    }

}
