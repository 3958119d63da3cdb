/*
 * Posts log records as JSON to the "log" server under /logs/. Before each post, both overloads
 * register the address from the LEVEL2_LOG_SERVER setting under the key "log" in the shared
 * Network server map, so the post that follows can resolve that key without earlier setup. The
 * first overload sends one record of fixed shape carrying the sender id, message and SDK version.
 * The second wraps a caller's JSONArray under "actions".
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.network.Network;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 日志请求
 */

public class LogRequest extends Request {

    public void send(int senderID, String msg, final IResponseCallback responseCallback) {
        IRequestCallback requestCallback = new IRequestCallback() {
            // A successful post triggers nothing here, so the caller hears back only on failure.
            @Override
            public void callback(HttpData httpData) {
            }

            @Override
            public void exception(int code, String exception) {
                responseCallback.exception(code, exception);
            }
        };
        Network.getInstance().server.put("log", new String[]{Network.setting("LEVEL2_LOG_SERVER")});
        String[][] heards1 = new String[][]{{HeaderType.TOKEN, "00024"}};
        JSONObject object = new JSONObject();
        // If a put fails, the error is only printed, and the post still goes out with the fields
        // set before the failure.
        try {
            object.put("t", senderID);
            object.put("rrt", 0);
            object.put("q", "***");
            object.put("m", "***");
            object.put("ec", "***");
            object.put("c", 0);
            object.put("dt", 0);
            object.put("msg", msg);
            object.put("v", AppInfo.sdk_version);
            object.put("ip", "***");
        } catch (Exception e) {
            e.printStackTrace();
        }
        post("log", "/logs/", heards1, object.toString().getBytes(), requestCallback);
    }

    public void send(JSONArray array, final IResponseCallback responseCallback) {
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData httpData) {
                // Success has no parsed payload, so the caller receives null.
                responseCallback.callback(null);
            }

            @Override
            public void exception(int code, String exception) {
                responseCallback.exception(code, exception);
            }
        };

        Network.getInstance().server.put("log", new String[]{Network.setting("LEVEL2_LOG_SERVER")});

        String[][] heards1 = new String[][]{{HeaderType.DEALERID, "00024"}};
        JSONObject object = new JSONObject();
        // The whole array becomes the value of one key, so an empty array still produces a post.
        try {
            object.put("actions", array);
        } catch (Exception e) {
            e.printStackTrace();
        }
        post("log", "/logs/", heards1, object.toString().getBytes(), requestCallback);
    }
}
