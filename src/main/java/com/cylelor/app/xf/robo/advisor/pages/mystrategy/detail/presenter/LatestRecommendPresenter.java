/*
 * Fetches the latest operation advice for one strategy and routes the outcome to the view. With no
 * network it reports an error at once and sends no request. Otherwise it shows loading, asks the
 * shared data repository, and maps the callback to showRecommend, showEmpty or showError.
 */
package com.cylelor.app.xf.robo.advisor.pages.mystrategy.detail.presenter;

import android.content.Context;

import com.cylelor.app.xf.base.http.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.data.AdvisorDataRepo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.RecommendInfo;
import com.cylelor.app.xf.robo.advisor.pages.mystrategy.detail.contract.LatestRecommendContract;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.network.NetworkUtils;

public class LatestRecommendPresenter implements LatestRecommendContract.Presenter {

    private LatestRecommendContract.View2 view;

    public LatestRecommendPresenter(LatestRecommendContract.View2 view) {
        this.view = view;
    }

    @Override
    public void loadRecommend(Context context, String strategyId, int strategyType) {
        // The offline path skips showLoading, so the view goes straight to its error state, and
        // the view's retry calls this method again.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            view.showError(context.getString(R.string.zntg_network_has_problem));
        } else {
            view.showLoading();
            AdvisorDataRepo.getInstance().fetchLatestRecommend(context, strategyId, strategyType,
                    new ResultCallback<RecommendInfo>() {
                        @Override
                        public void onSuccess(RecommendInfo recommendInfo) {
                            view.showRecommend(recommendInfo);
                        }

                        @Override
                        public void onFailure(String msg) {
                            // Errors may come as "code-message"; code 1002 is shown as the empty state
                            if (msg.contains("-")) {
                                // Splitting cuts at every dash. For example, "1002-No advice"
                                // gives ["1002","No advice"] and the empty state, "500-Busy" shows
                                // "Busy" as an error, and "1002-a-b" shows only "a". A message
                                // ending in a dash, such as "abc-", splits to one part and falls
                                // through to show the whole text.
                                String[] split = msg.split("-");
                                if (split.length >= 2) {
                                    if ("1002".equals(split[0])) {
                                        view.showEmpty(split[1]);
                                    } else {
                                        view.showError(split[1]);
                                    }
                                    return;
                                }
                            }
                            view.showError(msg);
                        }
                    });
        }
    }
}
