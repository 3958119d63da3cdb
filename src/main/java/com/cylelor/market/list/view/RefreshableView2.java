/*
 * Expandable view contract extended with a callback type for refresh requests.
 */
package com.cylelor.market.list.view;

public interface RefreshableView2 extends ExpandableView {
    public interface RefreshCallback {
        void onRefresh();
    }
}
