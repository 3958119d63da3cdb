/*
 * Presents the stock pool screen. start and loadByDate fetch a day's pool through the data source,
 * and a successful answer stores the date without dashes and the signed flag, and resets both page
 * counters; later page loads and refreshes reuse that state. loadBuyList and loadSellList ask for
 * the page after the last one shown for that side, and they move its counter on only when rows
 * come back. For clients not signed up, refresh fetches the unlocking product instead of the pool,
 * and a successful submit marks the client signed and reloads the current day. Every request is a
 * StockPoolRequest turned into an HTTP request with this presenter's context.
 */
package com.cylelor.app.stockpool;

import android.content.Context;
import android.content.Intent;

import com.cylelor.app.xf.shop.base.DataCallback;
import com.cylelor.app.xf.shop.bean.stockpool.StockPoolInfo;
import com.cylelor.app.xf.shop.bean.stockpool.StockPoolItemInfo;
import com.cylelor.app.xf.shop.bean.stockpool.StockPoolProductInfo;
import com.cylelor.app.xf.shop.http.ShopHttpHandler;
import com.cylelor.utilities.repo.request.HttpRequestFactory;
import com.cylelor.utilities.repo.request.base.RepoRequest;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.StockDetailActivity;
import com.wellebex.winner.model.StockInfo2;

import java.util.List;

/**
 * Loads the stock pool of a day (info?date=yyyyMMdd, none for the latest), its further pages of buy or sell signals
 * (list?date&type&page), and for clients not signed up the product that unlocks it (product, submit).
 */
public class StockPoolPresenterImpl implements StockPoolContract.StockPoolPresenter {
    /** The server is busy. */
    static final int CODE_BUSY = 503;

    private final StockPoolContract.PoolDataSource source;
    private final Context context;
    private final StockPoolContract.StockPoolView view;
    /**
     * The day on screen as yyyyMMdd. It is null until the first successful load, and while it is
     * null, list requests carry no date because StockPoolRequest.put drops null values.
     */
    private String currentDate;
    private boolean signed;
    /**
     * The last page shown for each side. A full load counts as page 1, so the first loadBuyList
     * after it asks for page 2.
     */
    private int buyPage = 1;
    private int sellPage = 1;

    public StockPoolPresenterImpl(StockPoolContract.PoolDataSource source, Context context, StockPoolContract.StockPoolView view) {
        this.source = source;
        this.context = context;
        this.view = view;
    }

    /**
     * Turns a repository request into an HTTP request bound to this presenter's context; every
     * call in this class goes through it.
     */
    private com.cylelor.utilities.repo.request.HttpRequest request(RepoRequest request) {
        return HttpRequestFactory.create(context).create(request);
    }

    /**
     * Maps a failure code to the view. 503 shows the busy state, ShopHttpHandler.CODE_UNKNOWN asks
     * the view to retry, and any other code shows the server's message. Page loads do not use this
     * and always show the message.
     */
    private void showFailure(String error, int code) {
        if (code == CODE_BUSY) {
            view.showBusyError();
        } else if (code == ShopHttpHandler.CODE_UNKNOWN) {
            view.retryLoad();
        } else {
            view.showMessage(error);
        }
    }

    private void load(String date) {
        source.requestPoolInfo(new DataCallback<StockPoolInfo>() {
            @Override
            public void onSuccess(StockPoolInfo info) {
                view.stopRefreshing();
                // A success with no body is handled like an unknown failure: the view is asked to
                // retry and no state changes.
                if (info == null) {
                    view.retryLoad();
                    return;
                }
                // A server date in yyyy-MM-dd form is stored as yyyyMMdd. Without a server date
                // the requested date is kept, and that is null for start.
                currentDate = info.getDate() == null ? date : info.getDate().replace("-", "");
                signed = info.isHasSigned();
                // A newly loaded day restarts paging on both sides, so the next page request for
                // either side asks for page 2 again.
                buyPage = 1;
                sellPage = 1;
                view.showPoolInfo(info);
                if (signed) {
                    view.hideOkBar();
                } else {
                    view.showOkBar();
                }
            }

            @Override
            public void onFailure(String error, int code) {
                view.stopRefreshing();
                showFailure(error, code);
            }
        }, request(new StockPoolRequest("info").put("date", date)));
    }

    private void loadPage(final boolean buy) {
        // The page asked for is one past the last one shown. It is stored only when rows arrive,
        // so after an empty or failed answer the same page is asked for again.
        final int page = (buy ? buyPage : sellPage) + 1;
        source.requestPoolInfo(new DataCallback<StockPoolInfo>() {
            @Override
            public void onSuccess(StockPoolInfo info) {
                view.stopLoadingMore();
                // A null body and an empty signal list for this side both end the list with a
                // fixed message.
                List<StockPoolItemInfo> list = info == null ? null : buy ? info.getBuySignals() : info.getSellSignals();
                if (list == null || list.isEmpty()) {
                    view.showMessage("没有更多了");
                    return;
                }
                if (buy) {
                    buyPage = page;
                    // The rows go to the view together with the signed flag from the last full
                    // load.
                    view.appendBuyList(list, signed);
                } else {
                    sellPage = page;
                    view.appendSellList(list, signed);
                }
            }

            @Override
            public void onFailure(String error, int code) {
                view.stopLoadingMore();
                view.showMessage(error);
            }
        }, request(new StockPoolRequest("list").put("date", currentDate).put("type", buy ? "buy" : "sell").put("page", page)));
    }

    @Override
    public void start() {
        load(null);
    }

    /** Signed-up clients get the day afresh; others are offered the product that unlocks the signals. */
    @Override
    public void refresh() {
        if (signed) {
            // A null currentDate here reloads the latest day.
            load(currentDate);
            return;
        }
        source.requestProduct(new DataCallback<StockPoolProductInfo>() {
            @Override
            public void onSuccess(StockPoolProductInfo product) {
                view.stopRefreshing();
                // An empty product answer only ends the refresh, with no dialog shown.
                if (product != null) {
                    view.showProductDialog(product);
                }
            }

            @Override
            public void onFailure(String error, int code) {
                view.stopRefreshing();
                showFailure(error, code);
            }
        }, request(new StockPoolRequest("product")));
    }

    @Override
    public void loadBuyList() {
        loadPage(true);
    }

    @Override
    public void loadSellList() {
        loadPage(false);
    }

    @Override
    public void loadByDate(String date) {
        load(date);
    }

    @Override
    public void onItemClick(StockPoolItemInfo item) {
        Intent intent = new Intent(context, StockDetailActivity.class);
        // The detail page receives the clicked stock as its code plus its market.
        intent.putExtra("stock_key", new StockInfo2(new CodeInfo(item.getStockCode(), item.getMarket())));
        intent.putExtra("activity_id", "1-6");
        view.startIntent(intent);
    }

    @Override
    public void submitProduct(String productCode) {
        source.requestProduct(new DataCallback<StockPoolProductInfo>() {
            @Override
            public void onSuccess(StockPoolProductInfo product) {
                // The flag is set at once, and the reload that follows sets it again from the
                // server's answer.
                signed = true;
                load(currentDate);
            }

            @Override
            public void onFailure(String error, int code) {
                showFailure(error, code);
            }
        }, request(new StockPoolRequest("submit").put("productCode", productCode)));
    }
}
