package com.cylelor.app.xf.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.cylelor.utilities.app.AppInfoUtils;
import com.tencent.mm.opensdk.WeChatSignIn;

import java.util.Map;

/**
 * Binds the WeChat account without a screen of its own: with user info already obtained the bind succeeds at once;
 * otherwise WeChat authorizes the app and its user info is kept. The result goes to WeiXinLoginObservable.
 */
public class AutoLoginWeiXinActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeiXinLoginManager manager = WeiXinLoginManager.getInstance(this);
        WeiXinLoginResult result;
        if (WeiXinLoginManager.STATE_USER_INFO_OBTAINED.equals(manager.getLoginState())) {
            result = new WeiXinLoginResult(true, manager.getUserInfo("nickname"));
        } else {
            Map<String, String> userInfo = WeChatSignIn.authorize(this, AppInfoUtils.getMetaData(this, "SHARE_APP_ID"));
            manager.saveUserInfo(userInfo);
            result = new WeiXinLoginResult(true, userInfo.get("nickname"));
        }
        WeiXinLoginObservable.getInstance().notifyResult(result);
        finish();
    }
}
