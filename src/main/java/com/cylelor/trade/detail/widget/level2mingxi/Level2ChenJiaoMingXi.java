package com.cylelor.trade.detail.widget.level2mingxi;

import android.content.Context;
import android.util.AttributeSet;

import com.cylelor.utilities.level2.data.model.StockData;
import com.cylelor.utilities.level2.push.packers.ItemPacker;
import com.cylelor.utilities.level2.stock.Level2Observer;
import com.cylelor.utilities.level2.subscribe.Level2StockData;
import com.drateto.core.QuoteItem;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.response.Response;
import com.wellebex.winner.application.hsactivity.quote.main.view.ChengjiaomingxiLayout;
import com.wellebex.winner.model.StockInfo2;
import com.wellebex.winner.push.PushRegistry;

/**
 * The trade-by-trade list of the Level-2 ten-price panel. It shows the stock's trade details
 * like the five-price panel's list, kept current by pushes, and tells a listener when it is
 * shown or hidden so that the page can start or stop its Level-2 polling. As a Level-2 observer
 * it reloads the details whenever a new Level-2 quote of the stock arrives.
 */
public class Level2ChenJiaoMingXi extends ChengjiaomingxiLayout implements Level2Observer {
    private StockInfo2 stock;
    private MingxiVisibilityListener visibilityListener;
    private Integer observerId;

    public interface MingxiVisibilityListener {
        void onVisibilityChanged(boolean show);
    }

    public interface VisibilityListener extends MingxiVisibilityListener {
    }

    public interface VisibilityChangedListener extends MingxiVisibilityListener {
    }

    public Level2ChenJiaoMingXi(Context context) {
        super(context);
    }

    public Level2ChenJiaoMingXi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLevel2MingXiVisibilityChangedListener(MingxiVisibilityListener listener) {
        visibilityListener = listener;
    }

    @Override
    public void setStock(StockInfo2 stock) {
        this.stock = stock;
        super.setStock(stock);
    }

    /** Builds the list once (the base constructor calls this), then shows the "more" entry of the full trade details page. */
    public void initView() {
        if (getChildCount() == 0) super.initView();
        showMoreButton();
    }

    public void initViews() {
        initView();
        refreshSkin();
    }

    /** Requests the details of the stock again. */
    public void loadData() {
        if (stock != null) {
            super.setStock(stock);
        }
    }

    /** Receives the pushed trades while shown. */
    public void registerListeners() {
        if (stock != null && getVisibility() == VISIBLE) {
            PushRegistry.register(this);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        boolean changed = visibility != getVisibility();
        super.setVisibility(visibility);
        if (changed && visibilityListener != null) {
            visibilityListener.onVisibilityChanged(visibility == VISIBLE);
        }
    }

    @Override
    public StockData parseData(ItemPacker packer) {
        return packer != null && packer.getItem() instanceof QuoteItem
                ? new Level2StockData((QuoteItem) packer.getItem(), null, null) : null;
    }

    @Override
    public StockData parseData(Response response) {
        return response instanceof QuoteResponse ? new Level2StockData(null, null, response) : null;
    }

    @Override
    public void setStockData(StockData data) {
        if (data instanceof Level2StockData && ((Level2StockData) data).getQuoteItem() != null && isShown()) {
            post(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            });
        }
    }

    @Override
    public void setID(Integer id) {
        observerId = id;
    }
}
