/*
 * Pairs the strategy list screen with its presenter: a click callback given a context and a
 * strategy, and a view type with no members.
 */
package com.cylelor.app.xf.robo.advisor.pages.mystrategy.list.contract;

import android.content.Context;

import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;

public interface StrategyListContract {
    interface OnStrategyClickListener {
        void onStrategyClick(Context context, StrategyInfo strategyInfo);
    }
    interface StrategyListView {
    }
}
