/*
 * Fetches announcements from the pb market's /service/announcement path, sending the token and a
 * PARAM built from a fixed prefix, AppInfo.platform and AppInfo.packageName joined by underscores.
 * RegisterParser parses the body; a JSONException is reported as -1003, and transport errors pass
 * through with their own code.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.RegisterParser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

public class AnnouncementRequest extends Request{

    public void send(final IResponseCallback callback) {

        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData httpData) {
                try {
                    callback.callback(RegisterParser.parseAnnouncement(httpData.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.exception(-1003, "应答信息处理失败");
                }
            }



            @Override
            public void exception(int code, String message) {
                callback.exception(code, message);
            }
        };

        // Read when send is called, so platform and packageName must already be set.
        String param = "00024_" + AppInfo.platform + "_" + AppInfo.packageName;

        String[][] headers = new String[][] {
                {HeaderType.TOKEN, AppInfo.token},
                {HeaderType.PARAM, param}
        };

        get("pb", "/service/announcement", headers, requestCallback);
    }

}
