package com.wellebex.winner.views.tab;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.wellebex.winner.application.items.MySoftKeyBoard;

/**
 * A page of a trade tab host. Its views are built (initViews) when it is first shown, after its bundle and activity
 * were set; onPageResume and onPagePause follow its showing.
 */
public abstract class TabPageView extends LinearLayout {
    protected final TradeTabHost tabHost;
    protected Bundle bundle = new Bundle();
    protected Activity activity;
    /** The number keyboard of the page's fields, made for its activity when the views are built. */
    protected MySoftKeyBoard keyBoard;
    private boolean built;
    private boolean resumed;

    public TabPageView(Context context, TradeTabHost tabHost) {
        super(context);
        this.tabHost = tabHost;
        setOrientation(VERTICAL);
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity != null ? activity : getContext() instanceof Activity ? (Activity) getContext() : null;
    }

    protected abstract void initViews();

    private void build() {
        built = true;
        if (keyBoard == null && getActivity() != null) keyBoard = new MySoftKeyBoard(getActivity(), 0);
        initViews();
    }

    final void resume() {
        if (!built) build();
        if (!resumed) {
            resumed = true;
            onPageResume();
        }
    }

    final void pause() {
        if (keyBoard != null) keyBoard.hide();
        if (resumed) {
            resumed = false;
            onPagePause();
        }
    }

    protected void onPageResume() {
        requestLayout();
    }

    protected void onPagePause() {
        clearFocus();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!built) build();
    }
}
