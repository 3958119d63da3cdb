/*
 * Asks the "pb" market's /service/chkVersion command for upgrade information and returns it as a
 * CheckVersionResponse holding a CheckVersion. Besides the token, the request sends a PARAM header
 * that joins a fixed prefix, AppInfo.platform and AppInfo.packageName with underscores.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.CheckVersion;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.response.CheckVersionResponse;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 升级请求
 **/
public class CheckVersionRequest extends Request {

    public void send(final IResponseCallback callback) {
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData data) {
				try {
					// The response and its info object are created before any parsing. An empty
					// body or a missing "versioninfo" object therefore still returns a response
					// whose fields are left unset, rather than an error.
					CheckVersionResponse response = new CheckVersionResponse();
					response.info = new CheckVersion();
					if (data.data != null && data.data.length() > 0) {
						JSONObject json = new JSONObject(data.data);
						JSONObject versioninfoJson = json.optJSONObject("versioninfo"); //取出 "versioninfo":{},里面的内容
						if (versioninfoJson != null) {
							// optString gives an empty string for any absent key, so a partial
							// versioninfo object still fills every field.
							response.info.desc = versioninfoJson.optString("desc");
							response.info.download = versioninfoJson.optString("download");
							response.info.ver = versioninfoJson.optString("ver");
							response.info.status = versioninfoJson.optString("status");
						}
					}
					callback.callback(response);
				} catch (JSONException e) {
					// Only malformed JSON reaches this branch; it is printed and reported as
					// -1003.
					e.printStackTrace();
					callback.exception(-1003, "应答信息处理失败");
				}
            }

            @Override
            public void exception(int errorCode, String message) {
                callback.exception(errorCode, message);
            }
        };
        get("pb", "/service/chkVersion", new String[][]{
				{HeaderType.TOKEN, AppInfo.token},
				{HeaderType.PARAM, "00024" + "_" + AppInfo.platform + "_" + AppInfo.packageName}
		}, requestCallback);
    }
}
