/*
 * Shows each item of a BaseAdapter as one swipeable page of a ViewPager, with a row of small
 * square points below it that marks the current page. setAdapter wraps the BaseAdapter in a
 * PagerAdapter that asks it for a fresh view for each page. It also registers an observer, so a
 * data change rebuilds both the pages and the points. A swipe recolors the points and then tells
 * the PageChangedListener; a rebuild only recolors them.
 */
package com.wellebex.winner.trade.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.wellebex.winner.helper.ButtonStyler;

/**
 * Pages of an adapter, one at a time, flipped by swiping, with a row of points under them marking the page shown.
 */
public class PointFlipper extends LinearLayout {
    /**
     * Told the index of each page the pager selects, after the points have been recolored.
     */
    public interface PageChangedListener {
        void onPageChanged(int page);
    }

    private final ViewPager pager;
    private final LinearLayout points;
    private BaseAdapter adapter;
    private PageChangedListener listener;

    public PointFlipper(Context context) {
        this(context, null);
    }

    public PointFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pager = new ViewPager(context);
        // Gives the pager a unique id, since Android saves a view's state only when it has an id.
        pager.setId(View.generateViewId());
        points = new LinearLayout(context);
        points.setGravity(Gravity.CENTER);
        // Height 0 with weight 1 lets the pager take all the height left after the 12dp row of
        // points.
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(points, new LayoutParams(LayoutParams.MATCH_PARENT, ButtonStyler.dpToPx(12)));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markPoint(position);
                if (listener != null) listener.onPageChanged(position);
            }
        });
    }

    public void setPageChangedListener(PageChangedListener listener) {
        this.listener = listener;
    }

    public void setPointBackgroundColor(int color) {
        points.setBackgroundColor(color);
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        final PagerAdapter pages = new PagerAdapter() {
            @Override
            public int getCount() {
                // Reads the field rather than the parameter, so the count follows the adapter last
                // set.
                return PointFlipper.this.adapter.getCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // No convert view is passed, so each page gets a new view; it is added to the
                // pager and returned as the page's key for isViewFromObject.
                View v = PointFlipper.this.adapter.getView(position, null, container);
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged drop and re-create every page, so
                // changed items show their new content.
                return POSITION_NONE;
            }
        };
        // On each data change the pages and the points are rebuilt together, which keeps one point
        // per page.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                pages.notifyDataSetChanged();
                buildPoints();
            }
        });
        pager.setAdapter(pages);
        buildPoints();
    }

    private void buildPoints() {
        points.removeAllViews();
        int n = adapter == null ? 0 : adapter.getCount();
        int size = ButtonStyler.dpToPx(6);
        // The n > 1 test builds no points for zero or one page. With 4 pages it builds 4 points of
        // 6dp, each with 3dp margins on both sides.
        for (int i = 0; i < n && n > 1; i++) {
            View p = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            points.addView(p, lp);
        }
        // Recolors after a rebuild, because the new points start with no color.
        markPoint(pager.getCurrentItem());
    }

    private void markPoint(int page) {
        for (int i = 0; i < points.getChildCount(); i++) {
            // The point at the shown page is dark gray and all others are light gray; a page index
            // past the last point leaves every point light.
            points.getChildAt(i).setBackgroundColor(i == page ? Color.DKGRAY : Color.LTGRAY);
        }
    }
}
