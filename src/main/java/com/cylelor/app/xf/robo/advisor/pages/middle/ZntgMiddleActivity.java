/*
 * Acts as an entry screen that checks login, fetches the user's contract info through
 * ContractPresenter, and then either opens SdxActivity or tells the user a risk evaluation is
 * required. The presenter calls refresh() to show loading, then onContractLoaded or showError,
 * both of which dismiss it. Results from started screens are handled in onActivityResult: a cancel
 * closes this screen, request 1058 with OK reloads the contract, and an OK from SdxActivity is
 * passed back to the caller.
 */
package com.cylelor.app.xf.robo.advisor.pages.middle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cylelor.app.xf.base.activity.BaseActivity;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SdxContractInfo;
import com.cylelor.app.xf.robo.advisor.pages.middle.contract.MiddleContract;
import com.cylelor.app.xf.robo.advisor.pages.middle.presenter.ContractPresenter;
import com.cylelor.app.xf.robo.advisor.pages.sdx.SdxActivity;
import com.cylelor.app.xf.robo.advisor.pages.widget.OkCloseDialog;
import com.cylelor.app.xf.route.LoginRouter;
import com.cylelor.app.xm.R;
import com.wellebex.winner.application.base.WinnerApplication;

public class ZntgMiddleActivity extends BaseActivity implements MiddleContract.View2 {

    private MiddleContract.Presenter presenter;

    private void openSdxActivity(SdxContractInfo info) {
        Intent intent = new Intent();
        intent.setClass(this, SdxActivity.class);
        intent.putExtra("SdxContractInfo", info);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 4145 is the one onActivityResult matches to forward SdxActivity's OK result
        // or to finish on cancel.
        startActivityForResult(intent, 4145);
    }

    @Override
    public void onContractLoaded(SdxContractInfo info) {
        dismissLoading();
        if (info.isValidRiskEvaluation()) {
            openSdxActivity(info);
        } else {
            // Both buttons of this dialog dismiss it and finish the activity, so without a valid
            // risk evaluation this screen cannot continue.
            final OkCloseDialog dialog = new OkCloseDialog(this);
            dialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    ZntgMiddleActivity.this.finish();
                }
            });
            dialog.setCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    ZntgMiddleActivity.this.finish();
                }
            });
            dialog.setTitle(R.string.please_evaluating_your_risk_level);
            dialog.setMessageRes(R.string.you_have_not_completed_risk_evaluation);
            dialog.show();
        }
    }

    @Override
    public void showError(String error) {
        showToast(error);
        dismissLoading();
        finish();
    }

    public void loadContract() {
        // When ensureLogin returns false, no request is made here. The phone number is read from
        // the traffic store only after login is confirmed.
        if (LoginRouter.ensureLogin(this, true)) {
            final String phone = WinnerApplication.getInstance().getTrafficStore().getString("user_telephone");
            presenter.loadContract(this, phone);
        }
    }

    @Override
    public void refresh() {
        showDefaultLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Login results are handed to LoginRouter before the request codes below are checked.
        LoginRouter.handleRegisterResult(this, requestCode, resultCode, data);
        // a cancelled login, risk check or contract page closes this screen
        switch (requestCode) {
            case 1057:
            case 1058:
            case 4145:
                if (resultCode == RESULT_CANCELED) {
                    finish();
                }
                break;
        }
        if (1058 == requestCode && RESULT_OK == resultCode) {
            final String phone = WinnerApplication.getInstance().getTrafficStore().getString("user_telephone");
            presenter.loadContract(this, phone);
        } else if (4145 == requestCode) {
            if (RESULT_OK == resultCode) {
                // Returns OK with the intent that started this screen as the result data.
                setResult(RESULT_OK, getIntent());
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must be assigned before loadContract, which calls it directly.
        presenter = new ContractPresenter(this);
        loadContract();
    }

}
