/*
 * Lays out the views of an ItemAdapter side by side in a horizontal LinearLayout as equally
 * weighted tabs and keeps one of them in the selected state. setAdapter stores the divider
 * settings, rebuilds the container and selects the first tab. Taps go through onItemClick, which
 * consults TabListener before calling select and then reports the change. The itemViews list holds
 * only the tabs, not separator views, so its indices match adapter positions.
 */
package com.cylelor.app.ui.widget;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class TabBar {
    private ItemAdapter adapter;
    private List<View> itemViews;
    private LinearLayout container;
    private int selectedIndex;
    private int dividerWidth;
    private int dividerHeight;
    /**
     * White means no separator views; the divider width is then used as a gap between tabs
     * instead.
     */
    private int dividerColor = Color.WHITE;
    private TabListener listener;

    public TabBar(LinearLayout container) {
        this.container = container;
    }

    private void layoutItems() {
        // Rebuilding clears both the container and the tracked views, so calling it again never
        // duplicates tabs.
        this.container.removeAllViews();
        if (itemViews != null) {
            itemViews.clear();
        }
        if (adapter != null && adapter.getCount() > 0) {
            if (itemViews == null) {
                itemViews = new ArrayList<>();
            }

            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                // Views are created fresh, with null as convertView. The container is passed as
                // parent so inflated views get LinearLayout params, which the cast below relies
                // on.
                View itemView = adapter.getView(i, null, container);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemView.getLayoutParams();
                // Zero width with weight 1 splits the bar evenly among the tabs.
                layoutParams.width = 0;
                layoutParams.weight = 1;
                // In gap mode every tab but the first is pushed right by dividerWidth: with three
                // tabs and width 2, tabs 1 and 2 get a 2 px left margin.
                if (Color.WHITE == dividerColor && i != 0) {
                    layoutParams.leftMargin = dividerWidth;
                }
                itemView.setLayoutParams(layoutParams);
                // Copied into a final local so each click listener captures its own index.
                final int position = i;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TabBar.this.onItemClick(position, v);
                    }
                });
                container.addView(itemView);

                // keep the item view for selection
                itemViews.add(itemView);

                // maybe add separator
                if (i != count - 1 && Color.WHITE != dividerColor && dividerWidth > 0 && dividerHeight > 0) {
                    // Separator mode adds a dividerWidth by dividerHeight view after each tab
                    // except the last, so three tabs give five children in the container but three
                    // entries in itemViews.
                    View separator = new View(container.getContext());
                    separator.setBackgroundColor(dividerColor);
                    container.addView(separator, new LinearLayout.LayoutParams(dividerWidth, dividerHeight));
                }
            }
        }
    }

    private void onItemClick(int position, View itemView) {
        boolean selectable = true;
        // A listener veto makes the tap do nothing.
        if (listener != null && !listener.canSelect(position)) {
            selectable = false;
        }

        if (selectable) {
            // repeat selected
            if (itemView.isSelected()) {
                return;
            }

            this.select(position);

            if (listener != null) {
                listener.onSelected(position);
            }
        }
    }

    public void select(int index) {
        // check parameter's correctness
        if (index < 0 || itemViews == null || itemViews.isEmpty()) {
            return;
        }

        // An index at or past the tab count is ignored, leaving the current selection as it was.
        int size = itemViews.size();
        if (index < size) {
            View itemView;
            for (int i = 0; i < size; i++) {
                itemView = itemViews.get(i);

                // clear previous selection
                if (itemView.isSelected()) {
                    // Only views whose state must change are touched.
                    if (index != i) {
                        itemView.setSelected(false);
                    }
                } else {
                    // add new selection
                    if (index == i) {
                        itemView.setSelected(true);
                    }
                }
            }

            this.selectedIndex = index;
        }
    }

    public void setAdapter(ItemAdapter adapter) {
        setAdapter(adapter, 0, 0, Color.WHITE);
    }

    public void setAdapter(ItemAdapter adapter, int dividerWidth) {
        setAdapter(adapter, dividerWidth, 0, Color.WHITE);
    }

    public void setAdapter(ItemAdapter adapter, int dividerWidth, int dividerHeight, int dividerColor) {
        this.adapter = adapter;
        this.dividerWidth = dividerWidth;
        this.dividerHeight = dividerHeight;
        this.dividerColor = dividerColor;
        layoutItems();
        // The initial selection of tab 0 is made without calling the listener.
        select(0);
    }

    public void setListener(TabListener listener) {
        this.listener = listener;
    }

    public interface TabListener {
        boolean canSelect(int index);

        void onSelected(int index);
    }
}
