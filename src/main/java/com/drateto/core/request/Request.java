/*
 * Builds HTTP requests for the subclasses: each method fills a DratetoHttpParams and hands it to
 * NetworkManager, keeping the returned key so cancel() can stop the request. The overloads without
 * a version default to v1. get goes through the auth-protected path with response type 2, getImage
 * uses a plain get with response type 3, and post sends a byte body with request type 1.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.disklrucache.L;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.network.DratetoHttpParams;
import com.drateto.core.network.NetworkManager;

public class Request {
    private final String TAG = Request.class.getSimpleName();
    /**
     * Holds the key of the most recent request only; each new call overwrites it, so cancel()
     * cannot reach earlier ones.
     */
    private String key;
    public String verSion = "v2";
    public void cancel() {
        // Does nothing until a request has been started.
        if (key != null)
            NetworkManager.getInstance().cancel(key);
    }

    public void get(String type, String api, String[][] query, IRequestCallback callback){
        this.get(type,api,query,callback,"v1");
    }

    public void get(String type, String api, String[][] query, IRequestCallback callback,String v){
        // Only get checks the server type: an empty one fails at once with code -2 and stores no
        // key, and without a callback the call does nothing.
        if (TextUtils.isEmpty(type)) {
            if(callback!=null)
            callback.exception(-2, "市场为空");
            return;
        }
        DratetoHttpParams params = new DratetoHttpParams();
        params.serverType = type;
        params.headers = query;
        params.api = api;
        params.C2SDataType = 0;
        params.S2CDataType = 2;
        params.requestCallback = callback;
        params.version=v;
        key = NetworkManager.getInstance().authProtectedGet(params);
        L.i(TAG, "Request:get: [1111] type= "+type+" api= "+api +" version= "+v);
    }


    public void getImage(String type, String api, String[][] query, IRequestCallback callback){
        this.getImage(type,api,query,callback,"v1");
    }

    /**
     * No server-type check here, unlike get; the version goes both into params and as a separate
     * argument.
     */
    public void getImage(String type, String api, String[][] query, IRequestCallback callback,String v){
        DratetoHttpParams params = new DratetoHttpParams();
        params.serverType = type;
        params.headers = query;
        params.api = api;
        params.C2SDataType = 0;
        params.S2CDataType = 3;
        params.requestCallback = callback;
        params.version=v;
        key = NetworkManager.getInstance().get(params,v);
    }


    public void post(String type, String api, String[][] query, byte[] body ,IRequestCallback callback) {
        this.post(type,api,query,body,callback,"v1");
    }

    public void post(String type, String api, String[][] query, byte[] body ,IRequestCallback callback,String v) {
        DratetoHttpParams params = new DratetoHttpParams();
        params.headers = query;
        params.serverType = type;
        params.api = api;
        params.version=v;
        params.C2SDataType = 1;
        params.S2CDataType = 2;
        params.b = body;
        params.requestCallback = callback;
        key = NetworkManager.getInstance().post(params);
    }


}
