package com.cylelor.app.xf.shop.base;

import com.cylelor.utilities.repo.request.HttpRequest;

/** What every shop data source does: fetch the page's main data. */
public interface BaseContract {

    interface DataSource<T> {
        void requestPoolInfo(DataCallback<T> callback, HttpRequest request);
    }
}
