package com.cylelor.app.xf.robo.advisor.pages.mystrategy.list.presenter;

import android.content.Context;

import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;
import com.cylelor.app.xf.robo.advisor.pages.mystrategy.list.contract.StrategyListContract;

/**
 * Holds the view passed in. The list activity creates it and sends order-button taps to
 * onStrategyClick.
 */
public class StrategyListPresenter implements StrategyListContract.OnStrategyClickListener {

    private StrategyListContract.StrategyListView view;

    public StrategyListPresenter(StrategyListContract.StrategyListView view) {
        this.view = view;
    }

    @Override
    public void onStrategyClick(Context context, StrategyInfo strategyInfo) {

    }
}
