package com.wellebex.winner.application.hsactivity.home.components;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

/**
 * A block of a home or trade page: it builds its views into a container (onCreateView) and follows theme changes
 * and refreshes of the page.
 */
public abstract class HomeComponent {
    protected final Activity activity;
    protected final Handler uiHandler;
    protected Context context;

    public HomeComponent(Activity activity, Handler uiHandler) {
        this.activity = activity;
        this.uiHandler = uiHandler;
        this.context = activity;
    }

    public Context getContext() {
        return context;
    }

    /** Builds the component's views into the parent. */
    public abstract void onCreateView(ViewGroup parent);

    public void inflateInto(ViewGroup container) {
        onCreateView(container);
    }

    /** The theme changed: the component shows its views in the new colors. */
    public void onThemeChanged() {
        onRefresh();
    }

    /** The page was refreshed: the component shows its data again. */
    public void onRefresh() {
        if (uiHandler != null) uiHandler.sendEmptyMessage(0);
    }
}
