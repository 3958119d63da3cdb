/*
 * Requests marketing entries from the "pb" server at /service/marketing and flattens them into
 * MarketingResponse.list. The body holds a "marketing" array of groups, each with an "items"
 * array, and items from every group are appended in order to one list. The PARAM header has a
 * fixed value, with "_" and the code argument appended when code is not null.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.MarketingItem;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.MarketingResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketingRequest extends Request {

    /**
     * 请求营销数据
     *
     * @param callback 应答
     */
    public void send(String code, final IResponseCallback callback) {

        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData httpData) {
                MarketingResponse response = new MarketingResponse();
                try {
                    // An empty body counts as success: the response goes back with list still
                    // null, not as an error.
                    if (httpData.data == null || httpData.data.length() <= 0) {
                        callback.callback(response);
                        return;
                    }
                    JSONObject json = new JSONObject(httpData.data);
                    JSONArray ja = json.getJSONArray("marketing");
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jo = ja.getJSONObject(i);
                        jo.optString("loc", "");
                        JSONArray ja1 = jo.getJSONArray("items");
                        // The list is created once, sized by the first group's item count, and
                        // later groups grow it.
                        if (response.list == null) {
                            response.list = new ArrayList<MarketingItem>(ja1.length());
                        }
                        for (int j = 0; j < ja1.length(); j++) {
                            JSONObject jo1 = ja1.optJSONObject(j);
                            MarketingItem item = new MarketingItem();
                            item.type = jo1.optString("type", "");
                            item.image = jo1.optString("image", "");
                            item.title = jo1.optString("title", "");
                            item.click = jo1.optString("click", "");

                            // imageName is the text after the last slash. For example, "a/b/c.png"
                            // gives "c.png". With no slash, lastIndexOf returns -1, so the whole
                            // string is kept, and an empty image gives an empty name.
                            item.imageName = item.image.substring(item.image.lastIndexOf("/") + 1);
                            response.list.add(item);
                        }
                    }
                    callback.callback(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A missing "marketing" or "items" array throws JSONException, and the caller
                    // gets -1003 instead of a partial list.
                    callback.exception(-1003, "应答信息处理失败");
                }
            }

            @Override
            public void exception(int code, String msg) {
                callback.exception(code,msg);
            }
        };
        String[][] heards = null;
        if (code == null) {
            heards = new String[][]{{HeaderType.TOKEN, AppInfo.token}, {HeaderType.PARAM, "00024"}};
        } else {
            heards = new String[][]{{HeaderType.TOKEN, AppInfo.token}, {HeaderType.PARAM, "00024_" + code}};
        }
        get("pb", "/service/marketing", heards, requestCallback);
    }
}
