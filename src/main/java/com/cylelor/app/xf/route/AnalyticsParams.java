/*
 * Builds the common fields attached to page analytics events, in a new map of strings on each
 * call. User fields come from the runtime config, from the current trade account, or, when there
 * is no current account, from the saved client info. App fields come from the version, channel and
 * store helpers. Missing phone, client id and login type are written as empty strings, while
 * open_id is stored exactly as returned, even when null.
 */
package com.cylelor.app.xf.route;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.xf.wxapi.WeiXinLoginManager;
import com.cylelor.utilities.app.AppInfoUtils;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.helper.AccountUtils;
import com.wellebex.winner.model.AccountInfo;
import com.wellebex.winner.model.AccountItem;

import d.a.a.a.i;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置各页面统计的公共参数
 */
public class AnalyticsParams {

    public static Map<String, String> buildAnalyticsParams(Context context) {
        Map<String, String> params = new HashMap<>();
        WinnerApplication application = WinnerApplication.getInstance();
        String deviceId = null;
        // The stored phone is read only for non-guest users, so guests always get an empty
        // phoneNum.
        if (!application.getRuntimeConfig().isGuest()) {
            deviceId = application.getRuntimeConfig().getString("user_telephone");
        }

        String clientId = null;
        String clientLogin = null;
        AccountInfo accountInfo = WinnerApplication.getInstance().getTradeManager().getCurrentAccount();
        if (accountInfo != null) {
            clientId = accountInfo.getClientId();
            AccountItem item = accountInfo.getAccountItem();
            // client_login is "1" followed by the current account's trade type, e.g. trade type 3
            // gives "13"; an account without an account item gives "11".
            clientLogin = "1" + (item != null ? item.getTradeType() : 1);
        } else {
            // 格式为 "客户号,登录类型"
            String clientInfo = AccountUtils.getSavedClientInfo();
            if (!TextUtils.isEmpty(clientInfo)) {
                // A saved value of "abc,2" yields client_id "abc" and client_login "22"; a value
                // without a comma leaves both empty.
                String[] clientInfos = clientInfo.split(",");
                if (clientInfos.length >= 2) {
                    clientId = clientInfos[0];
                    clientLogin = "2" + clientInfos[1];
                }
            }
        }

        String openId = WeiXinLoginManager.getInstance(context).getString("openid");

        params.put("phoneNum", TextUtils.isEmpty(deviceId) ? "" : deviceId);
        params.put("app_version", AppInfoUtils.getVersionName(context));
        params.put("channel", com.channel.reader.helper.ChannelReader.get(context.getApplicationContext(), "flavorsTest"));
        params.put("store", i.e(context));
        params.put("client_id", TextUtils.isEmpty(clientId) ? "" : clientId);
        params.put("client_login", TextUtils.isEmpty(clientLogin) ? "" : clientLogin);
        params.put("open_id", openId);

        return params;
    }

    /** Id of a page's own events: the page's class name. */
    public static String getEventId(Context context) {
        return context.getClass().getSimpleName();
    }
}
