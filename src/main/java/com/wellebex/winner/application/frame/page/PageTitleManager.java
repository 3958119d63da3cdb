/*
 * Holds the current title text and a weak reference to the registered title view. A title set
 * before the view exists is applied when the view registers, and this singleton does not keep the
 * view alive.
 */
package com.wellebex.winner.application.frame.page;

import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * The title bar of the main screen: the screen registers its title view, pages set the text.
 */
public final class PageTitleManager {
    private static final PageTitleManager INSTANCE = new PageTitleManager();
    private WeakReference<View> titleView = new WeakReference<>(null);
    private String title;

    private PageTitleManager() {
    }

    public static PageTitleManager getInstance() {
        return INSTANCE;
    }

    public void setTitleView(View view) {
        titleView = new WeakReference<>(view);
        if (title != null) setTitle(title);
    }

    public View getTitleView() {
        return titleView.get();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        View v = titleView.get();
        // Only a TextView shows the text; any other view is stored but left unchanged, while the
        // title is still remembered.
        if (v instanceof TextView) ((TextView) v).setText(title);
    }
}
