/*
 * The long-click listener and onTouchEvent share dragPosition. While it holds INVALID_POSITION,
 * touches go to the normal ListView handling. Once a long press sets it, every move is consumed
 * here until up or cancel clears it. Rows only move when the adapter implements DragAdapter;
 * otherwise a picked-up row stays where it is.
 */
package com.cylelor.app.xf.robo.advisor.pages.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * List whose rows are sorted by dragging: a long press picks a row up, moving the finger over other rows moves it
 * there through the adapter's {@link DragAdapter#swapItems}, and lifting the finger puts it down.
 */
public class NewDragListView extends ListView {

    public interface DragAdapter {
        void swapItems(int from, int to);
    }

    private int dragPosition = INVALID_POSITION;

    public NewDragListView(Context context) {
        this(context, null);
    }

    public NewDragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                dragPosition = position;
                view.setPressed(true);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                ListAdapter adapter = getAdapter();
                // Each move onto another row swaps once and then follows the row. Dragging row 2
                // down to row 5, with the finger crossing each row in turn, swaps 2 with 3, then 3
                // with 4, then 4 with 5. A point between rows gives INVALID_POSITION and is
                // ignored.
                if (position != INVALID_POSITION && position != dragPosition && adapter instanceof DragAdapter) {
                    ((DragAdapter) adapter).swapItems(dragPosition, position);
                    dragPosition = position;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragPosition = INVALID_POSITION;
                return super.onTouchEvent(ev);
            default:
                return true;
        }
    }
}
