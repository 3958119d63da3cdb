/*
 * Extends the order form of the HK connect screens with exchange-change reporting through
 * HsStatusListener, which adds onExchangeChanged to StatusListener.
 */
package com.wellebex.winner.trade.views;

import android.content.Context;
import android.util.AttributeSet;

import com.wellebex.winner.application.hsactivity.trade.items.TradeNormalEntrustView;

/**
 * The order form of the HK connect screens; it also reports the exchange chosen (HsStatusListener).
 */
public abstract class HsTradeNormalEntrustView extends TradeNormalEntrustView {
    public interface HsStatusListener extends StatusListener {
        void onExchangeChanged(String exchangeType);
    }

    protected HsStatusListener hsStatusListener;

    public HsTradeNormalEntrustView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setStatusChangedListener(HsStatusListener listener) {
        // The same object goes into both fields, so the base form's status events and this class's
        // exchange events reach one listener. Setting a new listener replaces it in both.
        hsStatusListener = listener;
        statusListener = listener;
    }
}
