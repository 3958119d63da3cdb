package com.cylelor.app.xf.wxapi;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * The WeChat account bound to the app: its user info (openid, unionid, nickname, ...) kept in preferences, and the
 * login state: "init" (none), "user_info_has_been_obtained". Observers hear a WeiXinLoginEvent on every change.
 */
public class WeiXinLoginManager {
    public static final String STATE_INIT = "init";
    public static final String STATE_USER_INFO_OBTAINED = "user_info_has_been_obtained";
    private static final String PREFS = "weixin_login";
    private static final String KEY_STATE = "login_state";
    private static volatile WeiXinLoginManager instance;

    private final SharedPreferences preferences;
    private final Observable observable = new Observable() {
        @Override
        public void notifyObservers(Object arg) {
            setChanged();
            super.notifyObservers(arg);
        }
    };

    private WeiXinLoginManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static WeiXinLoginManager getInstance(Context context) {
        if (instance == null) {
            synchronized (WeiXinLoginManager.class) {
                if (instance == null) {
                    instance = new WeiXinLoginManager(context);
                }
            }
        }
        return instance;
    }

    public void registerObserver(Observer observer) {
        observable.addObserver(observer);
    }

    public void unregisterObserver(Observer observer) {
        observable.deleteObserver(observer);
    }

    public String getLoginState() {
        return preferences.getString(KEY_STATE, STATE_INIT);
    }

    /** A value of the bound user's info, "" when none. */
    public String getUserInfo(String key) {
        return preferences.getString(key, "");
    }

    public String getString(String key) {
        return getUserInfo(key);
    }

    /** Keeps the user info WeChat gave and marks it obtained. */
    public void saveUserInfo(Map<String, String> userInfo) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, String> entry : userInfo.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.putString(KEY_STATE, STATE_USER_INFO_OBTAINED).apply();
        observable.notifyObservers(new WeiXinLoginEvent(STATE_USER_INFO_OBTAINED));
    }

    /** Unbinds: the user info is dropped and the state is "init" again. */
    public void clearLoginData() {
        preferences.edit().clear().apply();
        observable.notifyObservers(new WeiXinLoginEvent(STATE_INIT));
    }
}
