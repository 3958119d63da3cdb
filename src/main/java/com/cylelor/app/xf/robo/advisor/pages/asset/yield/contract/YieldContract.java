/*
 * Pairs a presenter that loads a level with a view offering error, default, loading and level
 * states.
 */
package com.cylelor.app.xf.robo.advisor.pages.asset.yield.contract;

import android.content.Context;

public interface YieldContract {

    interface Presenter {
        void loadLevel(Context context);
    }

    interface View2 {
        void showError(String message);
        void showDefault();
        void showLoading();
        void showLevel(String level);
    }
}
