/*
 * Defines the three roles of the stock pool screen: a data source that delivers pool and product
 * info through callbacks, the view that StockPoolActivity implements, and the presenter it calls.
 * The interfaces have package access, so only classes in this package can implement them.
 */
package com.cylelor.app.stockpool;

import android.content.Intent;

import com.cylelor.app.xf.shop.base.BaseContract;
import com.cylelor.app.xf.shop.base.DataCallback;
import com.cylelor.app.xf.shop.bean.stockpool.StockPoolInfo;
import com.cylelor.app.xf.shop.bean.stockpool.StockPoolItemInfo;
import com.cylelor.app.xf.shop.bean.stockpool.StockPoolProductInfo;
import com.cylelor.utilities.repo.request.HttpRequest;

import java.util.List;

public class StockPoolContract {
    interface PoolDataSource extends BaseContract.DataSource<StockPoolInfo> {
        /**
         * Delivers product info for a request the caller builds. StockPoolRepository implements
         * this.
         */
        void requestProduct(DataCallback<StockPoolProductInfo> productCallback, HttpRequest request);
    }

    interface StockPoolView {
        void showPoolInfo(StockPoolInfo info);

        void showProductDialog(StockPoolProductInfo info);

        void showMessage(String message);

        /**
         * Show methods replace a table's rows, while the append methods add to the existing rows.
         */
        void showBuyList(List<StockPoolItemInfo> list, boolean signed);

        void showSellList(List<StockPoolItemInfo> list, boolean signed);

        void appendBuyList(List<StockPoolItemInfo> list, boolean signed);

        void appendSellList(List<StockPoolItemInfo> list, boolean signed);

        void stopRefreshing();

        void stopLoadingMore();

        void showBusyError();

        void showOkBar();

        void startIntent(Intent intent);

        void retryLoad();

        void hideOkBar();
    }

    interface StockPoolPresenter {
        void start();

        void refresh();

        void loadBuyList();

        void loadSellList();

        /**
         * The activity passes the date as digits with the dashes removed.
         */
        void loadByDate(String date);

        void onItemClick(StockPoolItemInfo item);

        void submitProduct(String productCode);
    }
}
