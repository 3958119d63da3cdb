package com.cylelor.trade.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A list inside a scrolling page: while a finger is on it the page (a ParentScrollController,
 * usually the activity) stops intercepting touches so the list scrolls by itself. A tap below
 * the last row is reported as a tap on empty space.
 */
public class ListViewWithScrollViewParent extends ListView {
    private EmptySpaceClickListener emptySpaceClickListener;
    private float downX, downY;

    public interface ParentScrollController {
        void setParentDisallowIntercept(boolean disallow);
    }

    public interface EmptySpaceClickListener {
        void onEmptySpaceClick();
    }

    public ListViewWithScrollViewParent(Context context) {
        super(context);
    }

    public ListViewWithScrollViewParent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEmptySpaceClickListener(EmptySpaceClickListener listener) {
        emptySpaceClickListener = listener;
    }

    private void disallowParent(boolean disallow) {
        if (getContext() instanceof ParentScrollController) {
            ((ParentScrollController) getContext()).setParentDisallowIntercept(disallow);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                disallowParent(true);
                break;
            case MotionEvent.ACTION_UP:
                disallowParent(false);
                float slop = 10 * getResources().getDisplayMetrics().density;
                if (emptySpaceClickListener != null && Math.abs(ev.getX() - downX) < slop && Math.abs(ev.getY() - downY) < slop
                        && pointToPosition((int) ev.getX(), (int) ev.getY()) == AdapterView.INVALID_POSITION) {
                    emptySpaceClickListener.onEmptySpaceClick();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                disallowParent(false);
                break;
        }
        return super.onTouchEvent(ev);
    }
}
