package com.wellebex.winner.application.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page of the main screen: built by the subclass into rootView (initView), then shown and hidden with the screen
 * (onResume / onPause). The bundle holds the page's arguments.
 */
public abstract class BaseView {
    protected final Context context;
    protected final String menuId;
    protected Bundle bundle;
    protected Bundle extras;
    protected final LayoutInflater inflater;
    protected ViewGroup rootView;

    public BaseView(Context context, String menuId, Bundle bundle) {
        this.context = context;
        this.menuId = menuId;
        this.bundle = bundle == null ? new Bundle() : bundle;
        this.extras = this.bundle;
        this.inflater = LayoutInflater.from(context);
    }

    /** Builds the views into rootView. */
    protected abstract void initView();

    /** Loads the page's data after the views are built. */
    protected void initData() {
        refreshView();
    }

    protected void onInit() {
        initData();
    }

    public View findView(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    public ViewGroup getRootView() {
        return rootView;
    }

    public View getView() {
        return rootView;
    }

    public String getMenuId() {
        return menuId;
    }

    public Context getContext() {
        return context;
    }

    public Bundle getArguments() {
        return bundle;
    }

    public synchronized void updateBundle(Bundle params) {
        bundle = params == null ? new Bundle() : params;
        extras = bundle;
    }

    public void onResume() {
        refreshView();
    }

    protected void onPause() {
        if (rootView != null) rootView.clearFocus();
    }

    /** Shows the current data again. */
    public void refreshView() {
        if (rootView != null) rootView.invalidate();
    }

    public void applyTheme() {
        refreshView();
    }

    public void onThemeChanged() {
        applyTheme();
    }
}
