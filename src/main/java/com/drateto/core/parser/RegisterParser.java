/*
 * Parses configuration JSON strings into response objects: an announcement, the app menu, source
 * types, category classes and per-group server addresses. Each method creates its response first
 * and returns it without parsed content when the input is null or empty, so an empty input gives a
 * response object rather than an error. Malformed JSON, or an element of the wrong type where a
 * get method is used, propagates as JSONException.
 */
package com.drateto.core.parser;

import android.text.TextUtils;

import com.drateto.core.Announcement;
import com.drateto.core.CategoryItem;
import com.drateto.core.CategoryList;
import com.drateto.core.GetAppMenu;
import com.drateto.core.GetAppSource;
import com.drateto.core.response.AnnouncementResponse;
import com.drateto.core.response.GetAppMenuResponse;
import com.drateto.core.response.GetAppSourceClassResponse;
import com.drateto.core.response.GetAppSourceResponse;
import com.drateto.core.response.GetServerIPResponse;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterParser extends Parser {

    public static AnnouncementResponse parseAnnouncement(String str) throws JSONException {

        AnnouncementResponse res = new AnnouncementResponse();

        if (str != null && !str.equals("")) {

            JSONObject json = new JSONObject(str);
            Announcement info = new Announcement();

            // The null fallback makes a missing field null instead of the "" that optString gives
            // by default.
            info.title = json.optString("title", null);
            info.content = json.optString("content", null);
            info.datetime = json.optString("datetime", null);

            res.info = info;
        }

        return res;
    }

    public static GetAppMenuResponse parseGetAppMenuClass(String data) throws JSONException{

        GetAppMenuResponse res = new GetAppMenuResponse();

        if (data != null && !data.equals("")) {

            JSONObject json = new JSONObject(data);
            GetAppMenu menu = null;

            // app menu
            Iterator<String> keys = json.keys();
            // Walks the keys looking for "menu"; res.list is created only when that key exists, so
            // an object without it leaves the list unset.
            while(keys.hasNext())
            {
                String key = keys.next();
                if(key.equals("menu"))
                {
                    JSONArray dataArr = json.optJSONArray("menu");
                    res.list = new ArrayList<GetAppMenu>();

                    for(int i=0; i<dataArr.length(); i++)
                    {
                        // getJSONObject throws JSONException when an element is not an object,
                        // which aborts the whole parse.
                        JSONObject jsonMenu = dataArr.getJSONObject(i);
                        menu = new GetAppMenu();

                        menu.id = jsonMenu.optString("id");
                        menu.name = jsonMenu.optString("name");
                        res.list.add(menu);
                    }

                }
            }
        }

        return res;
    }

    public static GetAppSourceResponse parseGetAppSource(String data) throws JSONException {

        GetAppSourceResponse res = new GetAppSourceResponse();

        if (data != null && !data.equals("")) {

            JSONObject json = new JSONObject(data);
            GetAppSource source = null;

            // app source
            Iterator<String> keys = json.keys();
            while(keys.hasNext())
            {
                String key = keys.next();
                if(key.equals("src"))
                {
                    // "src" is an array of plain strings, and each string becomes the type of one
                    // GetAppSource.
                    JSONArray dataArr = json.optJSONArray("src");
                    res.list = new ArrayList<GetAppSource>();

                    for(int i=0; i<dataArr.length(); i++)
                    {

                        source = new GetAppSource();

                        source.type = dataArr.optString(i);
                        res.list.add(source);
                    }

                }
            }
        }

        return res;
    }

    public static GetAppSourceClassResponse parseGetAppSourceClass(String data) throws JSONException{

        GetAppSourceClassResponse res = new GetAppSourceClassResponse();

        if (data == null || data.equals("")) {
            return res;
        }

        JSONObject json = new JSONObject(data);
        CategoryList categoryList = null;
        CategoryItem item = null;

        // app source class
        res.list = new ArrayList<CategoryList>();
        Iterator<String> keys = json.keys();
        while(keys.hasNext())
        {
            String key = keys.next();
            if(key.equals("class"))
            {
                JSONArray dataArr = json.optJSONArray("class");

                for(int i=0; i<dataArr.length(); i++)
                {
                    categoryList = new CategoryList();
                    categoryList.list = new ArrayList<CategoryItem>();
                    JSONObject jsonClass = dataArr.getJSONObject(i);

                    // class name
                    String className = jsonClass.optString("n", "");
                    categoryList.name = className;

                    // marker array
                    JSONArray markerArr = jsonClass.getJSONArray("m");
                    for(int j=0; j<markerArr.length(); j++)
                    {
                        JSONObject jsonObj = markerArr.getJSONObject(j);
                        item = new CategoryItem();

                        item.code = jsonObj.optString("s", "");
                        item.name = jsonObj.optString("n", "");
                        item.type = jsonObj.optString("t", "");

                        categoryList.list.add(item);
                    }

                    res.list.add(categoryList);
                }
            }
        }

        return res;
    }

    public static GetServerIPResponse parseGetServerIP(String data, ConcurrentHashMap<String, String> requestInfo) throws JSONException {

        GetServerIPResponse res = new GetServerIPResponse();
        // serverIP and priority are always created, even for empty data; this method does not fill
        // priority.
        res.serverIP = new Hashtable<String, String[]>();
        res.priority = new Hashtable<String, String>();

        if (requestInfo != null && requestInfo.size() > 0) {
            // The timestamp comes from the request's "t" entry, not from the response body.
            res.timestamp = requestInfo.get("t");
        }

        if (data != null && !data.equals("")) {

            JSONObject jsonObj = new JSONObject(data);
            JSONObject jsonQuote = jsonObj.getJSONObject("quote");

            Iterator<String> iterator = jsonQuote.keys();
            while (iterator.hasNext()) {

                String key = iterator.next();
                // TCP keywords for push server IP
                JSONArray jsonPort = jsonQuote.getJSONArray(key);
                List<String> jsonStringTCP = new ArrayList<String>();
                List<String> jsonString = new ArrayList<String>();
                for (int i = 0; i < jsonPort.length(); i++) {
                    JSONObject json = jsonPort.getJSONObject(i);
                    String ip = json.optString("ip", "");
                    // judge if have TCP
                    if (!TextUtils.isEmpty(ip)) {
                        // An address that contains "tcp" anywhere goes to a separate list. For
                        // group g with ips "a-tcp" and "b", serverIP gets "tcpg" → ["a-tcp"] and
                        // "g" → ["b"]. Empty ips are dropped.
                        if (ip.contains("tcp")) {
                            jsonStringTCP.add(ip);
                        } else {
                            jsonString.add(ip);
                        }
                    }
                }
                // Both entries are written for every group, as empty arrays when no address
                // matched.
                res.serverIP.put("tcp"+key, jsonStringTCP.toArray(new String[jsonStringTCP.size()]));
                res.serverIP.put(key, jsonString.toArray(new String[jsonString.size()]));
            }
        }

        return res;
    }
}
