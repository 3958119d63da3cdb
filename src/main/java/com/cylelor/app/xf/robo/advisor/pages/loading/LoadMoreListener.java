/*
 * Adds a load-more footer to a ListView and fires a callback when the user drags upward at the end
 * of the list. The constructor registers itself as the list's scroll and touch listener. onScroll
 * records the visible window, touches feed a GestureDetector that records the last drag distance,
 * and onScrollStateChanged combines both when a touch scroll settles. loadState gates the trigger:
 * 0 allows a load, while 1 shows the footer's progress view and blocks further loads until the
 * caller sets it back to 0.
 */
package com.cylelor.app.xf.robo.advisor.pages.loading;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.cylelor.app.xm.R;

public class LoadMoreListener implements View.OnTouchListener, ListView.OnScrollListener {

    /**
     * Static, so every instance shares this lock; it guards the check-and-set of loadState.
     */
    private static final byte[] lock = new byte[0];

    private ListView listView;

    private int lastScrollState = 0;
    private int firstVisible;
    private int visibleCount;
    private int totalCount;

    private float scrollX;
    private float scrollY;

    private int loadState = 0;

    private OnLoadMoreListener loadMoreListener;

    private GestureDetector gestureDetector;

    private View footerView;

    private View progressView;

    private boolean enabled;

    public LoadMoreListener(ListView listView) {
        this.listView = listView;
        this.listView.setOnScrollListener(this);
        this.listView.setOnTouchListener(this);

        gestureDetector = new GestureDetector(this.listView.getContext(), new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollX = distanceX;
                // distanceY is the previous y minus the current y, so it is positive when the
                // finger moves up; onScrollStateChanged only reads its sign.
                scrollY = distanceY;

                if(firstVisible + visibleCount == totalCount) {
                }

                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        });

        footerView = View.inflate(listView.getContext(), R.layout.custom_zntg_list_view_load_more, null);
        progressView = footerView.findViewById(R.id.progress);

        listView.addFooterView(footerView);

        setLoadState(0);
    }

    public void setLoadState(int loadState) {
        if(1 == loadState) {
            progressView.setVisibility(View.VISIBLE);
        } else {
            progressView.setVisibility(View.GONE);
        }

        this.loadState = loadState;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setLoadEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisible = firstVisibleItem;
        this.visibleCount = visibleItemCount;
        this.totalCount = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int lastState = lastScrollState;
        lastScrollState = scrollState;

        // Only a direct touch-scroll to idle transition counts, so a drag that ends in a fling
        // (touch, fling, idle) does not trigger a load.
        if (enabled && SCROLL_STATE_TOUCH_SCROLL == lastState && SCROLL_STATE_IDLE == scrollState) {
            //当前页面显示最后项
            if((this.firstVisible + this.visibleCount == this.totalCount)
                    //向上拖动时加载更多
                    && (Float.compare(scrollY, 0.0f) > 0)){
                synchronized (lock) {
                    if(0 == loadState) {
                        setLoadState(1);
                        // addFooterView wraps the adapter so its count includes the footer;
                        // selecting the last position brings the footer and its progress view into
                        // sight.
                        listView.setSelection(listView.getAdapter().getCount() - 1);

                        if(loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Returning false leaves the event to the list, so normal scrolling continues while the
        // detector only observes.
        return false;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
