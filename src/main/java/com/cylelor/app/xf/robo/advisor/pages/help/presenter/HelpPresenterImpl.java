/*
 * Checks the network, then either loads settings from AdvisorDataRepo and turns them into
 * HelpItems, or saves one setting's open value, reporting each outcome to the view. The only state
 * it holds is the view reference.
 */
package com.cylelor.app.xf.robo.advisor.pages.help.presenter;

import android.content.Context;

import com.cylelor.app.xf.base.http.callback.ApiResultCallback;
import com.cylelor.app.xf.base.http.callback.ListCallback;
import com.cylelor.app.xf.robo.advisor.util.RoboAdvisorUtils;
import com.cylelor.app.xf.robo.advisor.models.data.AdvisorDataRepo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SettingItem;
import com.cylelor.app.xf.robo.advisor.pages.help.contract.HelpContract;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.network.NetworkUtils;

import java.util.List;

public class HelpPresenterImpl implements HelpContract.Presenter {
    private HelpContract.View view;

    public HelpPresenterImpl(HelpContract.View view) {
        this.view = view;
    }

    @Override
    public void loadSettings(final Context context) {
        // Loading is shown first, so the offline path also moves from loading to error.
        view.showLoading();
        // With no network, no request is sent and an error is shown at once.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            view.showError(context.getString(R.string.zntg_network_has_problem));
        } else {
            AdvisorDataRepo.getInstance().fetchSettings(context, new ListCallback<SettingItem>() {
                @Override
                public void onEmpty() {
                    // An empty response passes null to createHelpItems and still shows content
                    // instead of an error.
                    view.showSettings(RoboAdvisorUtils.createHelpItems(context, null));
                }

                @Override
                public void onError(String msg) {
                    view.showError(msg);
                }

                @Override
                public void onSuccess(List<SettingItem> result) {
                    view.showSettings(RoboAdvisorUtils.createHelpItems(context, result));
                }

            });
        }
    }

    @Override
    public void saveSetting(Context context, final String id, final int open) {
        // The network is checked before showSaving, so the offline path calls onSaveError without
        // opening the saving dialog.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            view.onSaveError(id, open, context.getString(R.string.zntg_network_has_problem));
        } else {
            view.showSaving();
            AdvisorDataRepo.getInstance().updateSetting(context, id, open, new ApiResultCallback<Void>() {
                @Override
                public void onError(String msg) {
                    // id and open are final so the callbacks can return them to the view
                    // unchanged.
                    view.onSaveError(id, open, msg);
                }

                @Override
                public void onSuccess(Void result) {
                    view.onSaveSuccess(id, open);
                }
            });
        }
    }
}
