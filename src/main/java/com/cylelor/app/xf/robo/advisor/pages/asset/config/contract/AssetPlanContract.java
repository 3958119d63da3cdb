/*
 * Pairs a launcher that takes a context and a strategy id with a view that receives a list of
 * AssetPlanInfo, an error message, or paired loading show and hide calls.
 */
package com.cylelor.app.xf.robo.advisor.pages.asset.config.contract;

import android.content.Context;

import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetPlanInfo;

import java.util.List;

public interface AssetPlanContract {

    interface PlanLauncher {
        void launch(Context context, String strategyId);
    }

    interface AssetPlanView {
        void showPlans(List<AssetPlanInfo> plans);
        void showError(String message);
        void showLoading();
        void hideLoading();
    }
}
