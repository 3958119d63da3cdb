/*
 * ViewPager adapter that builds one StockHoldDetailFragment per held stock, passing that stock
 * serialized under the "stock" argument key the fragment reads.
 */
package com.cylelor.trade.stock.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cylelor.trade.stock.model.HoldStock;

import java.util.ArrayList;

public class StockHoldPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Held by reference, so pages and count follow this list; changes to it need
     * notifyDataSetChanged.
     */
    private final ArrayList<HoldStock> mStocks;

    public StockHoldPagerAdapter(Context context, FragmentManager fm, ArrayList<HoldStock> stocks) {
        super(fm);
        mStocks = stocks;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        // A new fragment is built on each call, carrying its stock only through the arguments
        // bundle.
        bundle.putSerializable("stock", mStocks.get(position));
        StockHoldDetailFragment fragment = new StockHoldDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return mStocks.size();
    }
}
