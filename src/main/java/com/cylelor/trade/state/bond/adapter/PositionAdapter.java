/*
 * Supplies a PositionItemView for every position so the BondListAdapter base can show PositionItem
 * rows in the holdings list.
 */
package com.cylelor.trade.state.bond.adapter;

import android.app.Activity;

import com.cylelor.trade.state.bond.item.BaseItemView;
import com.cylelor.trade.state.bond.item.PositionItemView;
import com.cylelor.trade.state.bond.position.PositionItem;

import java.util.ArrayList;

public class PositionAdapter extends BondListAdapter<PositionItem> {
    public PositionAdapter(ArrayList<PositionItem> list, Activity activity) {
        super(list, activity);
    }

    @Override
    protected BaseItemView createItemView(int position) {
        return new PositionItemView(activity);
    }
}
