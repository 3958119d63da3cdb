/*
 * Exposes SwipeRefreshLayout through its own listener type, which setOnRefreshListener adapts to
 * the support listener.
 */
package com.cylelor.app.message.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/** Pull-down refresh around the message list. */
public class MessageRefreshView extends SwipeRefreshLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public MessageRefreshView(Context context) {
        super(context);
    }

    public MessageRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        // The method reference wraps the listener in the support interface; a null listener is
        // passed on as null, which clears it.
        super.setOnRefreshListener(listener == null ? null : (SwipeRefreshLayout.OnRefreshListener) listener::onRefresh);
    }

    public void finishRefresh() {
        setRefreshing(false);
    }

    /**
     * Hides the spinner exactly as finishRefresh does; no error is shown.
     */
    public void onRefreshFailed() {
        setRefreshing(false);
    }
}
