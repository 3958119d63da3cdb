/*
 * Drives the strategy deletion screen. loadStrategies fetches the user's strategies and hands them
 * to the view. requestDelete splits the list by checked state and asks the view to confirm the
 * survivors. deleteStrategies submits the list it is given through updateStrategies. Results
 * arrive in callbacks and are forwarded to the single view given at construction.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategy.delete.presenter;

import android.content.Context;

import com.cylelor.app.xf.base.http.callback.ApiResultCallback;
import com.cylelor.app.xf.base.http.callback.ListCallback;
import com.cylelor.app.xf.robo.advisor.models.data.AdvisorDataRepo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;
import com.cylelor.app.xf.robo.advisor.pages.strategy.delete.contract.StrategyDeleteContract;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.network.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 方案删除类
 */
public class StrategyDeletePresenterImpl implements StrategyDeleteContract.StrategyDeletePresenter {
    private StrategyDeleteContract.StrategyDeleteView view;

    public StrategyDeletePresenterImpl(StrategyDeleteContract.StrategyDeleteView view) {
        this.view = view;
    }

    @Override
    public void loadStrategies(Context context) {
        view.showLoading();
        // hideLoading sits in onFinish so the spinner is removed whether the fetch succeeded or
        // failed. On failure the error code string goes straight to the view as its message.
        AdvisorDataRepo.getInstance().fetchMyStrategies(context, new ListCallback<StrategyInfo>() {

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onFailure(String errorCode) {
                view.showLoadError(errorCode);
            }

            @Override
            public void onSuccess(List<StrategyInfo> result) {
                view.showStrategies(result);
            }
        });

    }

    @Override
    public void requestDelete(Context context, List<StrategyInfo> savedStrategies) {
        if (savedStrategies == null || savedStrategies.isEmpty()) {
            return;
        }

        // Checked items are counted as deletions and unchecked ones are collected as survivors.
        // For example, four items with two checked give deleteNumber 2 and a two-item
        // tempStrategies.
        int strategySize = savedStrategies.size();
        int deleteNumber = 0;
        List<StrategyInfo> tempStrategies = new ArrayList<>();
        for (int i = 0; i < strategySize; i++) {
            StrategyInfo strategyInfo = savedStrategies.get(i);
            if (strategyInfo.isChecked()) {
                deleteNumber++;
            } else {
                tempStrategies.add(strategyInfo);
            }
        }

        // Order matters here: an empty selection is reported before the network is checked. The
        // confirmation receives the survivors, not the checked items.
        if (deleteNumber <= 0) {
            view.showDeleteError(context.getString(R.string.zntg_delete_failure_at_least_one));
        } else if (!NetworkUtils.isNetworkAvailable(context)) {
            view.showDeleteError(context.getString(R.string.zntg_network_has_problem));
        } else {
             view.showDeleteConfirm(tempStrategies);
        }
    }

    /**
     * 发送请求，删除方案
     * @param context 上下文 {@link Context}
     * @param selectedStrategies 选择后剩余的方案
     */
    @Override
    public void deleteStrategies(Context context, List<StrategyInfo> selectedStrategies) {
        view.showDeleting();
        // Only failure and success are handled, so whichever of showDeleteError or onDeleteSuccess
        // fires is the view's sole signal that the request has ended.
        AdvisorDataRepo.getInstance().updateStrategies(context, selectedStrategies, new ApiResultCallback<Void>() {
            @Override
            public void onFailure(String errorCode) {
                view.showDeleteError(errorCode);
            }

            @Override
            public void onSuccess(Void result) {
                view.onDeleteSuccess();
            }
        });
    }
}
