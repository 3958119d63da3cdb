/*
 * Fetches a category list from the "pb" market's /cate command and parses it with
 * CategoryListParser. Parse failures are reported to the caller as -1003.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.CategoryListParser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

public class CategoryListRequest extends Request {
	public void send(String param,final IResponseCallback callback) {
		IRequestCallback requestCallback = new IRequestCallback() {
			@Override
			public void callback(HttpData data) {
				try {
					callback.callback(CategoryListParser.parse(data.data));
				} catch (JSONException e) {
					e.printStackTrace();
					callback.exception(-1003, "应答信息处理失败");
				}
			}

			@Override
			public void exception(int errorCode, String message) {
				callback.exception(errorCode, message);
			}
		};

		// A null param sends only the token. Any non-null value, even an empty string, is added as
		// the PARAM header.
		String[][] headers = param == null ?
		new String[][]{
				{HeaderType.TOKEN, AppInfo.token}
		} :
		new String[][]{
				{HeaderType.TOKEN, AppInfo.token},
				{HeaderType.PARAM, param}
		};

		get("pb","/cate", headers, requestCallback);
	}
}
