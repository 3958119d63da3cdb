/*
 * Same shape as HomeContract: a strategy list view with title, list, refresh and empty state, and
 * a listener that receives a Context.
 */
package com.cylelor.app.xf.robo.advisor.pages.home.contract;

import android.content.Context;

import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;

import java.util.List;

public interface StrategyContract {
    interface StrategyView {

        void showTitle(String title);
        
        void showStrategies(List<StrategyInfo> strategyInfos);

        void refresh();

        void showEmpty();
    }

    interface ContextListener {
        void bindContext(Context context);
    }
}
