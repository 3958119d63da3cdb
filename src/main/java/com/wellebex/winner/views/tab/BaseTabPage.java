package com.wellebex.winner.views.tab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.cylelor.common.macs.MacsDataType;
import com.cylelor.common.macs.MacsStatusCallback;
import com.cylelor.common.macs.MacsStatusHost;
import com.wellebex.winner.helper.ActivityRouter;

/**
 * A page of a tab screen. It is built (init) when first shown; onShow and onHide follow its showing. Pages open
 * other pages through their owner; a status view shows the state of the trade connection while the page is shown.
 */
public abstract class BaseTabPage extends FrameLayout {
    protected final TabPageHost owner;
    private boolean built;
    private MacsStatusCallback statusCallback;

    public BaseTabPage(Context context, TabPageHost owner) {
        super(context);
        this.owner = owner;
    }

    /** Builds the page's views. */
    protected abstract void init();

    public final void show() {
        if (!built) {
            built = true;
            init();
        }
        onShow();
    }

    public final void hide() {
        onHide();
    }

    protected void onShow() {
        if (statusCallback != null) MacsDataType.TRADE.register(statusCallback);
    }

    protected void onHide() {
        if (statusCallback != null) MacsDataType.TRADE.unregister(statusCallback);
    }

    /** Loads the page's data again. */
    public void refresh() {
        if (built) onShow();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != 0) refresh();
    }

    protected void openActivity(String pageId, Bundle extras) {
        if (owner != null) {
            owner.openPage(pageId, extras);
        } else {
            Intent intent = new Intent();
            if (extras != null) intent.putExtras(extras);
            ActivityRouter.open(getContext(), pageId, intent);
        }
    }

    protected void setMacsStatusView(final MacsStatusHost host) {
        if (host == null) return;
        statusCallback = new MacsStatusCallback() {
            @Override
            public MacsStatusHost getStatusHost() {
                return host;
            }

            @Override
            public void onRetry() {
                refresh();
            }
        };
    }
}
