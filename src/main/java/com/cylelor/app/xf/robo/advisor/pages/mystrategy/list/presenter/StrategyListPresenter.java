/*
 * Handles order taps from the strategy list by asking AdvisorDataRepo for the tapped strategy's
 * latest recommendation. On success it opens MerchandiserActivity with that recommendation; on
 * failure it shows the message as a short toast.
 */
package com.cylelor.app.xf.robo.advisor.pages.mystrategy.list.presenter;

import android.content.Context;
import android.widget.Toast;

import com.cylelor.app.xf.base.http.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.data.AdvisorDataRepo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.RecommendInfo;
import com.cylelor.app.xf.robo.advisor.pages.order.view.activity.MerchandiserActivity;

import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;
import com.cylelor.app.xf.robo.advisor.pages.mystrategy.list.contract.StrategyListContract;

public class StrategyListPresenter implements StrategyListContract.OnStrategyClickListener {

    private StrategyListContract.StrategyListView view;

    public StrategyListPresenter(StrategyListContract.StrategyListView view) {
        this.view = view;
    }

    /**
     * The order button: the strategy's latest recommendation is loaded and the order page opens with its operations.
     */
    @Override
    public void onStrategyClick(final Context context, final StrategyInfo strategyInfo) {
        // The strategy id and type select the recommendation. Both parameters are final so the
        // callback can still use the context and the strategy after this method returns.
        AdvisorDataRepo.getInstance().fetchLatestRecommend(context, strategyInfo.getId(), strategyInfo.getType(), new ResultCallback<RecommendInfo>() {
            @Override
            public void onSuccess(RecommendInfo recommend) {
                // The context passed in by the list screen starts the order page. That page
                // receives the id and type again, plus the recommendation's operation date and
                // operation list.
                context.startActivity(MerchandiserActivity.newIntent(context, strategyInfo.getId(), strategyInfo.getType(),
                        recommend.getOperationDate(), recommend.getOperateInfos()));
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
