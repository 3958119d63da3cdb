// Stand-in for WeChat sign-in (the WeChat app's OAuth authorization and the user info it hands the app): no WeChat
// app can be had here, so the user grants at once. The user info is WeChat's (openid, unionid, nickname,
// headimgurl), the same for one app id on one device.
package com.tencent.mm.opensdk;

import android.content.Context;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

public final class WeChatSignIn {
    private WeChatSignIn() {
    }

    /** Authorizes the app (its WeChat app id) for the user on this device and returns the user's info. */
    public static Map<String, String> authorize(Context context, String appId) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String user = Integer.toHexString((device + context.getPackageName()).hashCode());
        Map<String, String> info = new HashMap<>();
        info.put("openid", "o" + Integer.toHexString((appId + user).hashCode()));
        info.put("unionid", "u" + user);
        info.put("nickname", "微信用户" + user.substring(Math.max(0, user.length() - 4)));
        info.put("headimgurl", "");
        return info;
    }
}
