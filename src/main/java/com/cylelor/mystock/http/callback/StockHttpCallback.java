/*
 * Generic callback for stock HTTP requests, typed by the StandardData result; subclasses set the
 * protected request field, which getRequest returns and which is otherwise null.
 */
package com.cylelor.mystock.http.callback;

import com.cylelor.mystock.http.MyStockRequestType;
import com.cylelor.trade.http.data.StandardData;

public abstract class StockHttpCallback<T extends StandardData> {

    protected MyStockRequestType request;

    public abstract void onStart();

    public abstract void onSuccess(T data);

    public abstract void onError(Exception e);

    public MyStockRequestType getRequest(){
        return request;
    }

}
