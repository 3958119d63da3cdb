/*
 * Decides per gesture whether the list or its parent handles a drag, by comparing the distance
 * from the down point with the system touch slop.
 */
package com.wellebex.winner.application.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A list inside a pager: a mostly horizontal drag is left to the pager, so pages can be moved over the list.
 */
public class MovePageListView extends ListView {
    private final int touchSlop;
    private float downX, downY;

    public MovePageListView(Context context) {
        this(context, null);
    }

    public MovePageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Each gesture starts with the parent barred from intercepting, so a vertical drag
                // stays with the list.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX), dy = Math.abs(ev.getY() - downY);
                // Example: with a slop of 24, dx 30 and dy 10 hand the gesture back, while dx 30
                // and dy 40 keep it in the list.
                if (dx > touchSlop && dx > dy) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    // Re-allowing the parent lets it claim the drag on its next interception
                    // check.
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
