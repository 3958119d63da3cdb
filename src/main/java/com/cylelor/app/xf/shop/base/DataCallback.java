package com.cylelor.app.xf.shop.base;

/** Answer of a shop request: the data, or the error text and code. */
public interface DataCallback<T> {
    void onSuccess(T data);

    void onFailure(String error, int code);
}
