/*
 * Callback for the DownLoadMyStock request: the constructor fixes the request type, onStart does
 * nothing, and subclasses implement onSuccess and onError.
 */
package com.cylelor.mystock.http.callback;

import com.cylelor.mystock.http.MyStockRequestType;
import com.cylelor.mystock.http.data.DownLoadMyStockData;

public abstract class DownLoadMyStockCallback extends StockHttpCallback<DownLoadMyStockData>{

    public DownLoadMyStockCallback(){
        super();
        request = MyStockRequestType.DownLoadMyStock;
    }

    @Override
    public void onStart() {

    }
}
