/*
 * A ViewPager that tells tab pages when they come and go: the page left is paused or hidden, and
 * the page reached is resumed or shown. This covers both TabPageView and BaseTabPage. shown holds
 * the position last shown, or -1 for none, so repeated calls for the same position do nothing.
 */
package com.wellebex.winner.views.tab;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A pager of tab pages: the page shown is resumed, the one left is paused.
 */
public class TabViewPager extends ViewPager {
    private TabPagerAdapter tabAdapter;
    private int shown = -1;

    public TabViewPager(Context context) {
        this(context, null);
    }

    public TabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                show(position);
            }
        });
    }

    /**
     * An overload, not an override, of setAdapter(PagerAdapter), so only calls whose argument has
     * the TabPagerAdapter type pass through here. The old page is paused before the swap and the
     * current one is shown after it.
     */
    public void setAdapter(TabPagerAdapter adapter) {
        show(-1);
        super.setAdapter(adapter);
        tabAdapter = adapter;
        shown = -1;
        show(getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
        // Shows the page at once; if onPageSelected fires as well, the shown check turns that
        // second call into a no-op.
        show(item);
    }

    private void show(int position) {
        if (tabAdapter == null || position == shown) return;
        View old = tabAdapter.getView(shown);
        if (old instanceof TabPageView) ((TabPageView) old).pause();
        if (old instanceof BaseTabPage) ((BaseTabPage) old).hide();
        shown = position;
        View now = tabAdapter.getView(position);
        if (now instanceof TabPageView) ((TabPageView) now).resume();
        if (now instanceof BaseTabPage) ((BaseTabPage) now).show();
    }
}
