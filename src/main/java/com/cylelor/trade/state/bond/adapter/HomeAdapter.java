/*
 * Supplies a HomeItemView for every position so the BondListAdapter base can show BondItem rows on
 * the home list.
 */
package com.cylelor.trade.state.bond.adapter;

import android.app.Activity;

import com.cylelor.trade.state.bond.home.BondItem;
import com.cylelor.trade.state.bond.item.BaseItemView;
import com.cylelor.trade.state.bond.item.HomeItemView;

import java.util.ArrayList;

public class HomeAdapter extends BondListAdapter<BondItem> {
    public HomeAdapter(ArrayList<BondItem> list, Activity activity) {
        super(list, activity);
    }

    @Override
    protected BaseItemView createItemView(int position) {
        return new HomeItemView(activity);
    }
}
