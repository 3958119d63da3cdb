/*
 * Base for the app's API requests. The server address comes from the manifest meta-data
 * "KH_ADDRESS", and the path is "api/" plus the subclass's resourcePath. Each request carries
 * app-version and device-id headers. toString flattens URL, path, headers and params into one
 * query-style string, usable as a cache key.
 */
package com.cylelor.app.kh.http;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.utilities.app.AppInfoUtils;
import com.cylelor.utilities.storage.LocalAccountStore;
import com.cylelor.utilities.repo.request.base.RepoRequest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class KhHttpRequest implements RepoRequest {

    private Context context;

    public KhHttpRequest(Context context) {
        this.context = context;
    }

    /**
     * Joins entries as name=value pairs separated by '&', then drops the trailing '&'. Values are
     * not URL-encoded, and a null value becomes "null". Example: {id=5} gives "id=5", while a null
     * or empty map gives "". Pair order follows the map's iteration order.
     */
    public static String buildQuery(Map<String, ?> params) {
        String query = "";
        if (params != null && !params.isEmpty()) {
            final Iterator<String> i = params.keySet().iterator();
            StringBuilder sb = new StringBuilder();
            while (i.hasNext()) {
                String name = i.next();
                Object value = params.get(name);
                sb.append(name).append("=").append(String.valueOf(value)).append("&");
            }
            String request = sb.toString();
            query = request.substring(0, request.length() - 1);
        }
        return query;
    }

    @Override
    public final String getUrl() {
        return AppInfoUtils.getMetaData(context, "KH_ADDRESS");
    }

    @Override
    public HashMap<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("app", "android" + "/" + AppInfoUtils.getVersionName(context));
        headers.put("DeviceID", AppInfoUtils.getDeviceId(context));
        return headers;
    }

    @Override
    public final String getPath() {
        return "api/" + resourcePath();
    }

    protected abstract String resourcePath();

    /**
     * Reads the token that KhHttpCallback saved; returns null when there is no context or no token
     * has been stored.
     */
    public final String getToken() {
        String token = null;
        if (context != null) {
            token = LocalAccountStore.getPreferences(context, "com.cylelor.app.kh.http", 0).getString("token", null);
        }
        return token;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // URL and path are joined with no separator between them.
        sb.append(getUrl());
        sb.append(getPath());

        String headers = buildQuery(getHeaders());
        String query = buildQuery(getParams());
        // Headers and params are each added only when non-empty, with '&' between them. Example:
        // resourcePath "town" with params {id=5} appends "api/town?", then the two headers, then
        // "&id=5".
        if (TextUtils.isEmpty(headers) && TextUtils.isEmpty(query)) {
            // nothing
        } else {
            sb.append("?");
            if (!TextUtils.isEmpty(headers)) {
                sb.append(headers);
                if (!TextUtils.isEmpty(query)) {
                    sb.append("&").append(query);
                }
            } else {
                sb.append(query);
            }
        }
        return sb.toString();
    }
}
