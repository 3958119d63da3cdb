package com.cylelor.market.sublist.adapter;

import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.common.packet.quote.PushData;

import java.util.Collection;
import java.util.List;

/**
 * 分类列表提供的接收
 */

public interface SublistCallback {
    /**
     * Receives the list's total size, separately from the page results that loadList delivers.
     */
    interface CountCallback {
        /**
         * 数量加载完成
         *
         * @param count 列表总数
         */
        void onCountLoaded(Integer count);

        void onReset();
    }

    interface ListCallback {
        /**
         * 列表加载完成
         *
         * @param result 列表
         */
        void onListLoaded(List<MarketDetailStockInfo> result);

        /**
         * 加载失败
         */
        void onFailed();
    }

    /**
     * Receives push data for the codes passed to updateStocks.
     */
    interface ResultCallback {
        /**
         * 收到行情推送的数据
         *
         * @param response 行情数据
         */
        void onResult(PushData response);
    }

    /**
     * 加载列表
     *
     * @param start      开始位置
     * @param count      获取数量
     * @param sortedBy   字段 ID
     * @param ascending  倒序或者顺序
     * @param listener   加载完成回调
     */
    void loadList(int start, int count, int sortedBy, int ascending, ListCallback listener);

    void setCountCallback(CountCallback callback);

    void updateStocks(Collection<CodeInfo> codeInfoList, ResultCallback listener);

    void refresh();
}
