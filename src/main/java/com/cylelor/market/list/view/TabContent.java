/*
 * Contract for a tab page: show, hide and destroy hooks, a title and a root view.
 */
package com.cylelor.market.list.view;

import android.view.View;

public interface TabContent {
    void onShow();

    void onHide();

    void onDestroy();

    String getTabTitle();

    View getView();
}
