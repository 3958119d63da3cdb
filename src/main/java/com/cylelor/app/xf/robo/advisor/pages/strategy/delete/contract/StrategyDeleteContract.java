package com.cylelor.app.xf.robo.advisor.pages.strategy.delete.contract;

import android.content.Context;

import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;

import java.util.List;

/**
 * 方案删除合同类
 */
public interface StrategyDeleteContract {

    /**
     * Implemented by the delete screen. The presenter reports every loading, error and result
     * state through it.
     */
    interface StrategyDeleteView {

        /**
         * 显示loading...
         */
        void showLoading();

        /**
         * 隐藏loading...
         */
        void hideLoading();

        /**
         * 显示加载过程中的错误提示
         * @param errorMsg 错误信息
         */
        void showLoadError(String errorMsg);

        /**
         * 显示方案列表
         * @param strategies 供选择的方案列表
         */
        void showStrategies(List<StrategyInfo> strategies);

        /**
         * 显示删除方案错误
         * @param errorMsg 错误信息
         */
        void showDeleteError(String errorMsg);

        /**
         * 确认删除操作
         * @param strategies 删除后剩下的方案
         */
        void showDeleteConfirm(List<StrategyInfo> strategies);

        /**
         * 显示删除中
         */
        void showDeleting();

        /**
         * 显示删除成功
         */
        void onDeleteSuccess();
    }

    /**
     * requestDelete receives the full list with its check flags and only validates it.
     * deleteStrategies receives the list left after removal and sends it. Callers must not swap
     * the two lists.
     */
    interface StrategyDeletePresenter {

        /**
         * 加载方案列表
         * @param context 上下文 {@link Context}
         */
        void loadStrategies(Context context);

        /**
         * 确认删除操作
         * @param context 上下文 {@link Context}
         * @param selectedStrategies 带选中状态的方案列表
         */
        void requestDelete(Context context, List<StrategyInfo> selectedStrategies);

        /**
         * 发送请求删除方案
         * @param context 上下文 {@link Context}
         * @param selectedStrategies 选择后剩余的方案
         */
        void deleteStrategies(Context context, List<StrategyInfo> selectedStrategies);
    }
}
