/*
 * Declares how the latest holding-operation advice screen and its loader talk: loadRecommend puts
 * the view into loading, then into a recommendation, error or empty state with a message.
 */
package com.cylelor.app.xf.robo.advisor.pages.mystrategy.detail.contract;

import android.content.Context;

import com.cylelor.app.xf.robo.advisor.models.entities.response.RecommendInfo;

/**
 * 策略持仓操作建议
 */
public interface LatestRecommendContract {

    interface View2 {
        void showRecommend(RecommendInfo recommendInfo);

        void showError(String msg);

        void showEmpty(String msg);

        void showLoading();
    }

    interface Presenter {
        void loadRecommend(Context context, String strategyId, int strategyType);
    }
}
