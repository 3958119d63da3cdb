/*
 * Pages a list of views, each page keyed by the view itself.
 */
package com.cylelor.trade.banktransfer.bankview;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over given views, one page each.
 */
public class BankPagerAdapter extends PagerAdapter {
    private List<View> views = new ArrayList<>();

    public void setViews(List<View> views) {
        // Null becomes an empty list; this does not notify the pager, so callers call
        // notifyDataSetChanged after replacing the list.
        this.views = views == null ? new ArrayList<View>() : views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A view may have only one parent, so it is detached from wherever it sits before being
        // added.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reports every page as gone, so notifyDataSetChanged makes the pager destroy and rebuild
        // all pages from the current list.
        return POSITION_NONE;
    }
}
