// Stands in for the RollPagerView library (not served): a ViewPager that turns its pages on a timer,
// with a page indicator at the bottom and a click listener that gets the real page.
package com.jude.rollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.jude.rollviewpager.adapter.LoopPagerAdapter;

public class RollPagerView extends RelativeLayout {
    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private HintView hintView;
    private PagerAdapter adapter;
    private OnItemClickListener itemClickListener;
    private int delay = 3000;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getCount() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount(), true);
            }
            schedule();
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (hintView != null) {
                    hintView.setCurrent(realPosition(position));
                }
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
        if (adapter instanceof LoopPagerAdapter) {
            viewPager.setCurrentItem(((LoopPagerAdapter) adapter).startPosition(), false);
        }
        initHint();
        schedule();
    }

    public void setHintView(HintView hintView) {
        if (this.hintView instanceof View) {
            removeView((View) this.hintView);
        }
        this.hintView = hintView;
        if (hintView instanceof View) {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(ALIGN_PARENT_BOTTOM);
            int pad = (int) (8 * getResources().getDisplayMetrics().density);
            ((View) hintView).setPadding(pad, pad, pad, pad);
            addView((View) hintView, lp);
        }
        initHint();
    }

    public void setPlayDelay(int delay) {
        this.delay = delay;
        schedule();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** Called by the loop adapter when a page is tapped. */
    public void onPageClick(int realPosition) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(realPosition);
        }
    }

    private int realCount() {
        if (adapter instanceof LoopPagerAdapter) {
            return ((LoopPagerAdapter) adapter).getRealCount();
        }
        return adapter == null ? 0 : adapter.getCount();
    }

    private int realPosition(int position) {
        return adapter instanceof LoopPagerAdapter ? ((LoopPagerAdapter) adapter).realPosition(position) : position;
    }

    private void initHint() {
        if (hintView != null && adapter != null) {
            hintView.initView(realCount(), Gravity.CENTER);
            hintView.setCurrent(realPosition(viewPager.getCurrentItem()));
        }
    }

    private void schedule() {
        handler.removeCallbacks(turn);
        if (delay > 0 && adapter != null && realCount() > 1 && isAttachedToWindow()) {
            handler.postDelayed(turn, delay);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
