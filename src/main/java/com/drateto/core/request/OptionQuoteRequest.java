/*
 * Requests /optionquote from the "pb" service for a symbol and date, using the inherited version
 * field, and parses the body with QuoteParser.parseOptionQuote.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.QuoteParser;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.OptionQuoteResponse;

/**
 * 报价
 */
public class OptionQuoteRequest extends Request{

	public void send(String id ,String datetime ,final IResponseCallback callback){
		IRequestCallback callback_ = new IRequestCallback() {

			@Override
			public void callback(HttpData data) {
				OptionQuoteResponse res = QuoteParser.parseOptionQuote(data.data);
				// Without reply headers, totalPage and totalNumber are left as the parser set
				// them.
				if(data != null && data.headers != null) {
					res.totalPage = data.headers.get("pages");
					res.totalNumber = data.headers.get("totalcount");
				}
				callback.callback(res);
			}

			@Override
			public void exception(int error, String message) {
				callback.exception(error, message);
			}
		};
		
		// datetime is sent as the PARAM entry.
		String[][] data = new String[][]{{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, id},{HeaderType.PARAM, datetime}};
		// Logs the version in use.
		L.d("OptionQuoteRequest verSion:" + verSion);
		get("pb", "/optionquote", data, callback_, verSion);
	}
}
