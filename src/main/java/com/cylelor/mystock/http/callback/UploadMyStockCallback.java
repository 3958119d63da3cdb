/*
 * Callback for the UploadMyStock request whose onStart and onSuccess do nothing, so subclasses
 * implement only onError; the constructor fixes the request type.
 */
package com.cylelor.mystock.http.callback;

import com.cylelor.mystock.http.MyStockRequestType;
import com.cylelor.trade.http.data.StandardData;

public abstract class UploadMyStockCallback extends StockHttpCallback<StandardData>{

    public UploadMyStockCallback(){
        super();
        request = MyStockRequestType.UploadMyStock;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(StandardData data) {
        
    }
}
