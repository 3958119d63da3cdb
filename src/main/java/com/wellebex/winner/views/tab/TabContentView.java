package com.wellebex.winner.views.tab;

import android.content.Context;
import android.widget.FrameLayout;

import com.cylelor.common.macs.MacsDataType;
import com.cylelor.common.macs.MacsStatusCallback;
import com.cylelor.common.macs.MacsStatusHost;

/**
 * The content of a tab: views built once when attached (initViews), data loaded each time it is attached (loadData).
 */
public abstract class TabContentView extends FrameLayout {
    private boolean built;
    private MacsStatusCallback statusCallback;

    public TabContentView(Context context) {
        super(context);
    }

    protected abstract void initViews();

    /** Loads the data shown; the status of the trade connection is followed while attached. */
    protected void loadData() {
        if (statusCallback != null) MacsDataType.TRADE.register(statusCallback);
    }

    protected void attachMacsStatus(final MacsStatusHost host) {
        statusCallback = new MacsStatusCallback() {
            @Override
            public MacsStatusHost getStatusHost() {
                return host;
            }

            @Override
            public void onRetry() {
                loadData();
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!built) {
            built = true;
            initViews();
        }
        loadData();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (statusCallback != null) MacsDataType.TRADE.unregister(statusCallback);
        super.onDetachedFromWindow();
    }
}
