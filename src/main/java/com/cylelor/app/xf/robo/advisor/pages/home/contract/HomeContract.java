/*
 * Declares a view interface for showing a title, a StrategyInfo list, a refresh and an empty
 * state, plus a callback that hands a Context to its implementer.
 */
package com.cylelor.app.xf.robo.advisor.pages.home.contract;

import android.content.Context;

import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;

import java.util.List;

public interface HomeContract {
    interface HomeView {

        void showTitle(String name);
        
        void showStrategies(List<StrategyInfo> strategyInfos);

        void refresh();

        void showEmpty();
    }

    interface ContextCallback {
        void bindContext(Context context);
    }
}
