/*
 * Requests /optionlist from the "pb" service with only the token, using the version field
 * inherited from Request. The body is parsed with QuoteParser.parseOptionTargetList.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.QuoteParser;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.OptionListResponse;

public class OptionListRequest extends Request{

	public void send(final IResponseCallback callback){
		IRequestCallback callback_ = new IRequestCallback() {

			@Override
			public void callback(HttpData data) {
				OptionListResponse response = QuoteParser.parseOptionTargetList(data.data);
				// The page count and total come from the "pages" and "totalcount" reply headers,
				// not from the body.
				response.totalPage = data.headers.get("pages");
				response.totalNumber = data.headers.get("totalcount");
				callback.callback(response);
			}

			@Override
			public void exception(int error, String message) {
				callback.exception(error, message);
			}
		};
		
		get("pb", "/optionlist", new String[][]{{HeaderType.TOKEN, AppInfo.token}}, callback_, verSion);
	}
}
