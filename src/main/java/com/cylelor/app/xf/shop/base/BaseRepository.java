package com.cylelor.app.xf.shop.base;

import android.content.Context;

/** Data source of a shop page, sending its requests with the page's context. */
public abstract class BaseRepository<T> implements BaseContract.DataSource<T> {
    protected final Context context;

    public BaseRepository(Context context) {
        this.context = context;
    }
}
