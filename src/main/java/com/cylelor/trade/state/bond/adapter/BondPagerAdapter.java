/*
 * Hands a fixed list of prebuilt BondItemView pages to a ViewPager, adding the page at the
 * requested position to the container.
 */
package com.cylelor.trade.state.bond.adapter;

import android.view.ViewGroup;

import com.cylelor.trade.state.bond.view.BondItemView;

import java.util.ArrayList;

/**
 * One page per product group.
 */
public class BondPagerAdapter extends ListPagerAdapter<BondItemView> {
    public BondPagerAdapter(ArrayList<BondItemView> items) {
        super(items);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BondItemView view = items.get(position);
        // A page still attached to a parent is detached first, because addView throws for a view
        // that already has a parent.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }
}
