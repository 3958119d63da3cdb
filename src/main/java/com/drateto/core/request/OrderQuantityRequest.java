/*
 * Requests /orderQty for a symbol from the host that MarketPermission gives for the id's market
 * suffix, and parses the reply with the caller's market and subtype. AppInfo's info level decides
 * the outcome: "2" sends the request, "1" reports 9999 at once, and any other level returns
 * without calling the callback.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.OrderQuantityParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.IResponseCallback;

public class OrderQuantityRequest extends Request
{
    private final String TAG = OrderQuantityRequest.class.getSimpleName();

    public void send(String id, IResponseCallback callback)
    {
        // Market and subtype reach the parser as null.
        send(id, null, null, callback);
    }

    /**
     * param is dropped and the two-argument send is used.
     */
    @Deprecated
    public void send(String id, String param, IResponseCallback callback)
    {
        send(id, callback);
    }

    public void send(final String id, final String market, final String subtype, final IResponseCallback callback)
    {
        // A null or empty id reports -4 when a callback exists.
        if (TextUtils.isEmpty(id))
        {
            if (callback != null)
            {
                callback.exception(-4, "参数有误");
            }
            return;
        }

        if (AppInfo.getInfoLevel().equals("2"))
        {
            IRequestCallback callback_ = new IRequestCallback()
            {

                @Override
                public void callback(HttpData data)
                {
                    L.i(TAG, "OrderQuantityRequest:callback: [000000]=");
                    // Parser failures reach the caller as -1 instead of escaping the network
                    // callback.
                    try
                    {
                        callback.callback(OrderQuantityParser.parse(data.data, market, subtype));
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        callback.exception(-1, "数据解析失败");
                    }

                }

                @Override
                public void exception(int error, String message)
                {
                    callback.exception(error, message);
                    L.i(TAG, "OrderQuantityRequest:callback: [111111]=");
                }
            };

            // The market is the text after the first dot, e.g. "00700.hk" gives "hk". Without a
            // dot, indexOf is -1 and the whole id is used.
            int position = id.indexOf(".");
            String m = id.substring(position + 1);

            String[][] Parameter = {{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, id}};

            get(MarketPermission.getInstance().getMarket(m), "/orderQty", Parameter, callback_);
        }
        else if (AppInfo.getInfoLevel().equals("1"))
        {
            callback.exception(9999, "No Permission");
        }
    }
}
