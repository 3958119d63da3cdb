package com.cylelor.app.xf.base.http.callback;

/** Answer of a request that changes data on the server; the server may add a notice to show. */
public abstract class ApiResultCallback<T> extends ResultCallback<T> {

    public void onNotice(String notice) {
        onFailure(notice);
    }
}
