/*
 * Contract for views that expand, collapse, toggle and refresh, reporting expansion changes
 * through a callback.
 */
package com.cylelor.market.list.view;

public interface ExpandableView {
    public interface ExpandCallback {
        void onExpandChanged(boolean expand);
    }

    void expand();
    void collapse();
    void toggle();
    void refresh();
    void setExpandCallback(ExpandCallback callback);
}
