/*
 * Caches the three header TextViews of a strategy view and fills them from a StrategyInfo with the
 * shared formatting helpers.
 */
package com.cylelor.app.xf.robo.advisor.pages.loading;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;
import com.cylelor.app.xf.robo.advisor.util.RoboAdvisorUtils;
import com.cylelor.app.xm.R;

public class StrategyHeaderHolder {
    private TextView yieldView;
    private TextView assetView;
    private TextView positionsView;

    private View rootView;

    public StrategyHeaderHolder(View rootView) {
        this.rootView = rootView;
        bindViews(rootView);
    }

    private void bindViews(View rootView) {
        yieldView = (TextView) rootView.findViewById(R.id.tv_yield);
        assetView = (TextView) rootView.findViewById(R.id.tv_asset);
        positionsView = (TextView) rootView.findViewById(R.id.tv_total_positions);
    }

    /**
     * Reads the context from the root view on each call and overwrites all three texts, so
     * repeated binds leave no stale value.
     */
    public void bind(StrategyInfo info) {
        Context context = rootView.getContext();

        yieldView.setText(RoboAdvisorUtils.formatSignedPercentText(info.getYield()));
        // Text and color both come from the same yield value, so the color always matches the
        // figure shown.
        yieldView.setTextColor(RoboAdvisorUtils.getChangeColor(context, info.getYield()));
        assetView.setText(RoboAdvisorUtils.formatAmount(info.getAssets()));
        positionsView.setText(RoboAdvisorUtils.formatPercentText(info.getPosition()));
    }
}
