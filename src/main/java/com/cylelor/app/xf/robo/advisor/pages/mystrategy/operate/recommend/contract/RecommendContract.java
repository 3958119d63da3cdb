/*
 * Defines the two sides of the rebalancing-advice screen. The loader starts three kinds of
 * requests: the first page, a reload and one date group's operations. The view receives the
 * results: the first load gets loading, error and list calls, and a reload gets hide, error and
 * list calls.
 */
package com.cylelor.app.xf.robo.advisor.pages.mystrategy.operate.recommend.contract;

import android.content.Context;

import com.cylelor.app.xf.robo.advisor.models.entities.response.OperateInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.RecommendInfo;

import java.util.List;

/*
 * 调仓建议 mvp 模式
 * */
public interface RecommendContract {
    interface RecommendLoader {
        /**
         * type is the operation type, passed on unchanged to the data request.
         */
        void loadRecommend(Context context, String strategyId, int pageNumber, int pageSize, int type);

        void reloadRecommend(Context context, String strategyId, int pageNumber, int pageSize, int type);

        /**
         * position is the group index. Every operate callback on the view carries it back so only
         * that group updates.
         */
        void loadOperateInfo(Context context, String strategyId, int operateType, int position, long date);
    }

    interface RecommendView {
        void showRecommendLoading();

        void hideRecommendLoading();

        void showRecommendError(String error);

        void showRecommendList(List<RecommendInfo> list);

        void hideReloadLoading();

        void showReloadError(String error);

        void showReloadList(List<RecommendInfo> list);

        void showOperateLoading(int position);

        void hideOperateLoading(int position);

        void showOperateError(int position, String error);

        void showOperateList(int position, List<OperateInfo> operateList);
    }
}
