/*
 * Generic PagerAdapter whose page count follows an item list; subclasses create pages, while
 * destroyItem here removes a page view from its container.
 */
package com.cylelor.trade.state.bond.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ListPagerAdapter<T> extends PagerAdapter {
    /**
     * The list is kept by reference, so later changes to it only show after notifyDataSetChanged.
     */
    protected ArrayList<T> items;
    public ListPagerAdapter(ArrayList<T> items) {
        super();
        this.items = items;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches only when instantiateItem returns the page View itself as its key object.
        return view == object;
    }
}
