/*
 * Requests /optiontquote from the "pb" service using the inherited version field, and parses the
 * body with QuoteParser.parseOptionTFrame for the caller.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.QuoteParser;
import com.drateto.core.response.IResponseCallback;

public class OptionTQuoteRequest extends Request{
	private String TAG = OptionTQuoteRequest.class.getSimpleName();
	public void send(String id, String expiredate, final IResponseCallback callback){
		// Only expiredate is logged, not the id.
		L.i(TAG,"OptionTQuoteRequest:send: [id, expireMonth, callback]=" + expiredate  );
		IRequestCallback callback_ = new IRequestCallback() {

			@Override
			public void callback(HttpData data) {
				callback.callback(QuoteParser.parseOptionTFrame(data.data));
			}

			@Override
			public void exception(int error, String message) {
				callback.exception(error, message);
			}
		};
		
		get("pb", "/optiontquote", new String[][]{{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, (id+"_"+expiredate)}}, callback_, verSion);
		
	}
	
}
