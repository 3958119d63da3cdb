/*
 * Turns a sign request into view callbacks. It tells the view that signing has started and fails
 * fast when there is no network. Otherwise it passes the phone and the contract and receipt ids to
 * AdvisorDataRepo, and maps the repository's success or error onto onSignSuccess or onSignError.
 */
package com.cylelor.app.xf.robo.advisor.pages.sdx.presenter;

import android.content.Context;

import com.cylelor.app.xf.base.http.callback.ApiResultCallback;
import com.cylelor.app.xf.robo.advisor.models.data.AdvisorDataRepo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.ContractInfo;
import com.cylelor.app.xf.robo.advisor.pages.sdx.contract.SdxContract;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.network.NetworkUtils;

public class SdxSignPresenter implements SdxContract.SignPresenter {

    private SdxContract.SignView view;

    public SdxSignPresenter(SdxContract.SignView view) {
        this.view = view;
    }

    @Override
    public void signContract(Context context, String phone, ContractInfo contractInfo) {

        // Called before the network check, so the offline path also ends in onSignError, which
        // undoes the disabled state this sets.
        view.onSigning();

        if (!NetworkUtils.isNetworkAvailable(context)) {
            view.onSignError(context.getString(R.string.zntg_network_has_problem));
            return;
        }

        // Only the contract id and the receipt id are taken from the ContractInfo; the callback
        // reports to the view held since construction.
        AdvisorDataRepo.getInstance()
                .signContract(context, phone, contractInfo.getContractId(), contractInfo.getReceiptId(), new ApiResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        view.onSignSuccess();
                    }

                    @Override
                    public void onError(String error) {
                        view.onSignError(error);
                    }

                });
    }

}
