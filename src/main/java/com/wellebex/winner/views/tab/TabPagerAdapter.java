/*
 * Serves a list of ready-made views as ViewPager pages, handing back the same view object for a
 * position each time the pager asks.
 */
package com.wellebex.winner.views.tab;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages that are views, shown in order.
 */
public class TabPagerAdapter extends PagerAdapter {
    private List<View> views = new ArrayList<>();

    public TabPagerAdapter() {
    }

    @SuppressWarnings("unchecked")
    public TabPagerAdapter(List views) {
        // The constructor copies the list, while setViews keeps the list it gets and notifies the
        // pager.
        setViews(views == null ? new ArrayList<View>() : new ArrayList<View>(views));
    }

    public void setViews(ArrayList<View> views) {
        this.views = views == null ? new ArrayList<View>() : views;
        notifyDataSetChanged();
    }

    public View getView(int position) {
        // Out-of-range positions, -1 included, give null, which TabViewPager uses to mean no page.
        return position >= 0 && position < views.size() ? views.get(position) : null;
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
        View v = views.get(position);
        // A view can have only one parent, so a view still attached elsewhere is detached before
        // it is added; otherwise addView would throw.
        if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
