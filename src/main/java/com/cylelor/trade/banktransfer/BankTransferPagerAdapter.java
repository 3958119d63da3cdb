/*
 * Pages a list of LinearLayouts, each page keyed by the layout itself; setPages swaps the list and
 * refreshes the pager.
 */
package com.cylelor.trade.banktransfer;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the bank transfer screen: transfer in, transfer out and today's flow.
 */
public class BankTransferPagerAdapter extends PagerAdapter {
    private List<LinearLayout> pages = new ArrayList<>();

    public void setPages(List<LinearLayout> pages) {
        // Null becomes an empty list, so getCount and instantiateItem never see null.
        this.pages = pages == null ? new ArrayList<LinearLayout>() : pages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        // A page already in this container is returned as is; one held by another parent is
        // detached first, since a view can have only one parent.
        if (page.getParent() != container) {
            if (page.getParent() != null) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page);
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
