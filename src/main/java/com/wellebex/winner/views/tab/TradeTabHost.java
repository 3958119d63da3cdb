/*
 * Lays out a 44dp row of clickable tab titles above a TabViewPager that fills the rest of the
 * height. A title click and a swipe both end in select, which marks the title at the page's index
 * as selected, so titles and pages stay in step. As a TabPageHost it opens page ids through
 * ActivityRouter, with the extras in an Intent.
 */
package com.wellebex.winner.views.tab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.winner.helper.ActivityRouter;
import com.wellebex.winner.helper.ButtonStyler;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of a trade screen: a row of tab titles over a pager of pages.
 */
public class TradeTabHost extends LinearLayout implements TabPageHost {
    private final LinearLayout tabs;
    private final TabViewPager pager;
    private final List<TextView> titles = new ArrayList<>();

    public TradeTabHost(Context context) {
        this(context, null);
    }

    public TradeTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabs = new LinearLayout(context);
        pager = new TabViewPager(context);
        pager.setId(View.generateViewId());
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, ButtonStyler.dpToPx(44)));
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        pager.addOnPageChangeListener(new android.support.v4.view.ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    /** Sets the pages and their titles; the first is shown. */
    public void setPages(String[] names, List<View> pages) {
        // Clears the old titles first so repeated calls do not stack them. Titles are matched to
        // pages by index, so names and pages should have the same count.
        tabs.removeAllViews();
        titles.clear();
        for (int i = 0; i < names.length; i++) {
            // A final copy of i for the click listener to capture.
            final int index = i;
            TextView t = new TextView(getContext());
            t.setText(names[i]);
            t.setGravity(Gravity.CENTER);
            t.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTab(index);
                }
            });
            // Width 0 and weight 1 give every title an equal share of the row.
            tabs.addView(t, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            titles.add(t);
        }
        pager.setAdapter(new TabPagerAdapter(pages));
        // Marks the first title as selected.
        select(0);
    }

    public void setCurrentTab(int index) {
        pager.setCurrentItem(index, false);
        // The pager may also fire onPageSelected, which selects the same title again. select only
        // sets states, so the repeat does no harm.
        select(index);
    }

    public int getCurrentTab() {
        return pager.getCurrentItem();
    }

    private void select(int index) {
        // Sets the selected state on exactly the title at index; an index out of range leaves no
        // title selected.
        for (int i = 0; i < titles.size(); i++) titles.get(i).setSelected(i == index);
    }

    @Override
    public void openPage(String pageId, Bundle extras) {
        Intent intent = new Intent();
        if (extras != null) intent.putExtras(extras);
        // Routes by page id, with the extras copied into a new Intent.
        ActivityRouter.open(getContext(), pageId, intent);
    }
}
