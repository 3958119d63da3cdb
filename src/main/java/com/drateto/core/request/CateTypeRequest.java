/*
 * Fetches the list of category types from the "pb" market's /service/catetype command, version
 * "v1", sending only the token header. The reply is parsed by F10Parser.parseCateTypeList. A
 * JSONException is printed and reported to the caller as -1003, while transport errors are
 * forwarded unchanged.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.F10Parser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

public class CateTypeRequest extends Request {
	public void send(final IResponseCallback callback) {
		IRequestCallback requestCallback = new IRequestCallback() {
			@Override
			public void callback(HttpData data) {
				try {
					callback.callback(F10Parser.parseCateTypeList(data.data));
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
		get("pb","/service/catetype",new String[][] {
				{HeaderType.TOKEN, AppInfo.token},
		},requestCallback,"v1");
	}
}
