/*
 * Requests broker information for a symbol, but only when the user's first Hong Kong permission
 * qualifies; otherwise it reports error -6 and makes no network call. The permission string both
 * gates the request and, through MarketPermission.getMarket, picks the market the get is routed
 * to. The reply is parsed by BrokerInfoParser and handed to the caller.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.BrokerInfoParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.IResponseCallback;

public class BrokerInfoRequest extends Request {
    private final String TAG = BrokerInfoRequest.class.getSimpleName();

    public void send(String id, final IResponseCallback callback){
        L.i(TAG, "BrokerInfoRequest:send: [symbolID, callback]= " + id);

        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData data) {
                callback.callback(BrokerInfoParser.parse(data.data));
            }

            @Override
            public void exception(int errorCode, String message) {
                callback.exception(errorCode, message);
            }
        };

        String permis = MarketPermission.getInstance().getHkFirstPermission();

        // The permission must be non-empty and end in "10": an empty value, or one ending in
        // anything else, falls through to the -6 error. A passing value is uppercased before it is
        // sent as the PERMIS header.
        if(!TextUtils.isEmpty(permis) && permis.endsWith("10")){
            String[][]headers = new String[][]{
                    {HeaderType.TOKEN, AppInfo.token},
                    {HeaderType.SYMBOL, id},
                    {HeaderType.PERMIS, permis.toUpperCase()}
            };
            get(MarketPermission.getInstance().getMarket(permis), "/hk_brokerinfo", headers, requestCallback);
        }else{
            if(callback != null){
                callback.exception(-6, "抱歉,您无该股票类型权限");
            }
        }
    }
}
