// Stands in for the RollPagerView library's LoopPagerAdapter: pages wrap around endlessly when there
// is more than one.
package com.jude.rollviewpager.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.jude.rollviewpager.RollPagerView;

public abstract class LoopPagerAdapter extends PagerAdapter {
    private static final int LOOPS = 1000;
    private final RollPagerView pager;

    public LoopPagerAdapter(RollPagerView pager) {
        this.pager = pager;
    }

    public abstract int getRealCount();

    public abstract View getView(ViewGroup container, int position);

    /** The real page of a pager position. */
    public int realPosition(int position) {
        int n = getRealCount();
        return n == 0 ? 0 : position % n;
    }

    /** A position in the middle of the loop that shows real page 0. */
    public int startPosition() {
        int n = getRealCount();
        return n > 1 ? n * (LOOPS / 2) : 0;
    }

    @Override
    public int getCount() {
        int n = getRealCount();
        return n > 1 ? n * LOOPS : n;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final int real = realPosition(position);
        View view = getView(container, real);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.onPageClick(real);
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
