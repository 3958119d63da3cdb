/*
 * Supplies a RevokeItemView for every position so the BondListAdapter base can show RevokeInfo
 * rows in the cancel-order list.
 */
package com.cylelor.trade.state.bond.adapter;

import android.app.Activity;

import com.cylelor.trade.state.bond.item.BaseItemView;
import com.cylelor.trade.state.bond.item.RevokeItemView;
import com.cylelor.trade.state.bond.revoke.RevokeInfo;

import java.util.ArrayList;

public class RevokeAdapter extends BondListAdapter<RevokeInfo> {
    public RevokeAdapter(ArrayList<RevokeInfo> list, Activity activity) {
        super(list, activity);
    }

    @Override
    protected BaseItemView createItemView(int position) {
        return new RevokeItemView(activity);
    }
}
