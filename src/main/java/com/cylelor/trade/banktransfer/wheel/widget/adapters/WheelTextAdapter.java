/*
 * Turns an item list into the TextViews a WheelView stacks. A subclass gives the count and the
 * text of each index, and getItemView makes or reuses a TextView, fills it and sizes it in SP.
 * Only the index fixed as current at construction gets the larger size. Each view returned is also
 * kept in itemViews, with no duplicates, so code holding the adapter can reach every row made so
 * far.
 */
package com.cylelor.trade.banktransfer.wheel.widget.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Supplies the rows of a WheelView as text: one TextView per item, taken from the item layout
 * (its text view by id) or made plainly. The current item is drawn in the selected size. Made
 * views are kept so that a dialog can restyle them while the wheel turns.
 */
public abstract class WheelTextAdapter {
    protected Context context;
    private final int itemResource;
    /**
     * Id of the TextView looked up inside the inflated item layout; 0 means the layout root itself
     * is taken as the text view.
     */
    private int tempViewId;
    /**
     * Fixed at construction, so the larger size goes to the same index however the wheel turns
     * later.
     */
    private final int currentIndex;
    private final int selectedTextSize;
    private final int normalTextSize;
    private final ArrayList<View> itemViews = new ArrayList<>();

    protected WheelTextAdapter(Context context, int itemResource, int itemTextResource, int currentIndex,
                               int selectedTextSize, int normalTextSize) {
        this.context = context;
        this.itemResource = itemResource;
        this.tempViewId = itemTextResource;
        this.currentIndex = currentIndex;
        this.selectedTextSize = selectedTextSize;
        this.normalTextSize = normalTextSize;
    }

    public abstract int getItemCount();

    protected abstract CharSequence getItemText(int index);

    public void setTempViewId(int id) {
        tempViewId = id;
    }

    public ArrayList<View> getItemViews() {
        return itemViews;
    }

    /**
     * Order of choice: a cached view that is already a TextView is reused as is; otherwise the
     * item layout is inflated and its text view taken; with no layout (0), or when the chosen view
     * is not a TextView, a plain centred TextView is made.
     */
    private TextView newTextView(View cachedView, ViewGroup parent) {
        if (cachedView instanceof TextView) {
            return (TextView) cachedView;
        }
        if (itemResource != 0) {
            View view = LayoutInflater.from(context).inflate(itemResource, parent, false);
            View text = tempViewId != 0 ? view.findViewById(tempViewId) : view;
            if (text instanceof TextView) {
                // A view that has a parent cannot be added to another, so the text view is
                // detached from its inflated layout before the wheel's column takes it on its own.
                if (text.getParent() != null) {
                    ((ViewGroup) text.getParent()).removeView(text);
                }
                return (TextView) text;
            }
        }
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.parseColor("#14171a"));
        text.setPadding(0, 16, 0, 16);
        return text;
    }

    public View getItemView(int index, View cachedView, ViewGroup parent) {
        // Out-of-range indexes give null rather than a view.
        if (index < 0 || index >= getItemCount()) {
            return null;
        }
        TextView text = newTextView(cachedView, parent);
        text.setText(getItemText(index));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, index == currentIndex ? selectedTextSize : normalTextSize);
        // The contains check avoids a second entry when a cached TextView is passed back in.
        if (!itemViews.contains(text)) {
            itemViews.add(text);
        }
        return text;
    }
}
