/*
 * Sends the user's unionid, openid and mobile to api/account/info on the app server, putting into
 * the body only the values that are not empty.
 */
package com.cylelor.app.http.account;

import android.text.TextUtils;

import com.cylelor.app.config.AppConfig;
import com.cylelor.utilities.repo.request.base.RepoRequest;

import java.util.HashMap;

/** Tells the app server the WeChat ids and mobile number of this user (api/account/info); empty values are left out. */
public class AccountInfoRequest implements RepoRequest {
    private final String unionId;
    private final String openId;
    private final String mobile;

    public AccountInfoRequest(String unionId, String openId, String mobile) {
        this.unionId = unionId;
        this.openId = openId;
        this.mobile = mobile;
    }

    @Override
    public String getBaseUrl() {
        return AppConfig.getInstance().getServerUrl();
    }

    @Override
    public String getPath() {
        return "api/account/info";
    }

    @Override
    public HashMap<String, Object> getData() {
        // With only a mobile given, the body is just {mobile}; with all three empty it is an empty
        // map.
        HashMap<String, Object> data = new HashMap<>();
        if (!TextUtils.isEmpty(unionId)) {
            data.put("unionid", unionId);
        }
        if (!TextUtils.isEmpty(openId)) {
            data.put("openid", openId);
        }
        if (!TextUtils.isEmpty(mobile)) {
            data.put("mobile", mobile);
        }
        return data;
    }
}
