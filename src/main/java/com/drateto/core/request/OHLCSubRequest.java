/*
 * Fetches /service/xrStock from the "pb" service for one symbol and parses the body into an
 * OHLCSubResponse; OHLCRequestV2.calculateSUB reads its fq field to adjust the live bar.
 */
package com.drateto.core.request;

import android.util.Log;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.OHLCSubParser;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.OHLCSubResponse;

public class OHLCSubRequest extends Request
{
	public void send(String id, final IResponseCallback callback)
    {
		IRequestCallback callback_ = new IRequestCallback()
        {
			@Override
			public void callback(HttpData httpData)
            {
                // Logs the HTTP code of each reply.
                Log.e("aa", httpData.code+"");
				// A null body produces no call on the caller's callback.
				if(httpData.data != null)
                {
					OHLCSubResponse response = OHLCSubParser.OHLCSubParser(httpData.data);
					callback.callback(response);
				}
			}
			@Override
			public void exception(int error, String message)
            {
				callback.exception(error, message);
			}
		};

        get("pb", "/service/xrStock", new String[][]{{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, id}}, callback_);
    }
}
