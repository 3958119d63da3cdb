package com.cylelor.app.xf.shop.view;

/** What a pull-to-refresh list asks for: fresh data (pulled down) or the next page (pulled up). */
public interface RefreshListener {
    void onRefresh();

    void onLoadMore();
}
