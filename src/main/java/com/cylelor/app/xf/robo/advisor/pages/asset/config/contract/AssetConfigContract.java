/*
 * AssetConfigActivity implements AssetConfigView and calls StrategySaver to submit its selection.
 */
package com.cylelor.app.xf.robo.advisor.pages.asset.config.contract;

import android.content.Context;

import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;

/**
 * AssetConfigActivity 的契约。
 */
public interface AssetConfigContract {

    interface StrategySaver {
        /**
         * amount is the balance field's raw text, passed in unparsed.
         */
        void save(Context context, StrategyInfo info, String amount);
    }

    interface AssetConfigView {
        void showSaveSuccess(StrategyInfo info);
        void showSaveFailure(String message);
        void showError(String message);
        void showSubmitting();
        void showLimitExceeded();
    }
}
