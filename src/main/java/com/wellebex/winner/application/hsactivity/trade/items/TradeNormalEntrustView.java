package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.wellebex.winner.model.StockInfo2;
import com.wellebex.winner.trade.contract.TradeEntrustContract;

/**
 * Base of the order forms of the normal trade screens; the form tells its screen what changed (StatusListener).
 */
public abstract class TradeNormalEntrustView extends FrameLayout implements TradeEntrustContract {
    public interface StatusListener {
        void onAccountSelected(String account);

        void onPriceInput(String price);

        void onReset();

        void onStockInfo(StockInfo2 stock);
    }

    protected StatusListener statusListener;

    public TradeNormalEntrustView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setStatusChangedListener(StatusListener listener) {
        statusListener = listener;
    }
}
