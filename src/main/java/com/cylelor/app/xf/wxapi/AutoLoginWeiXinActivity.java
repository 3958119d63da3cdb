package com.cylelor.app.xf.wxapi;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Binds the WeChat account without a screen of its own: with user info already obtained the bind succeeds at once;
 * otherwise WeChat has to authorize, which needs the WeChat app. The result goes to WeiXinLoginObservable.
 */
public class AutoLoginWeiXinActivity extends Activity {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private boolean isWeChatInstalled() {
        try {
            getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeiXinLoginManager manager = WeiXinLoginManager.getInstance(this);
        WeiXinLoginResult result;
        if (WeiXinLoginManager.STATE_USER_INFO_OBTAINED.equals(manager.getLoginState())) {
            result = new WeiXinLoginResult(true, manager.getUserInfo("nickname"));
        } else if (!isWeChatInstalled()) {
            result = new WeiXinLoginResult(false, "请先安装微信");
        } else {
            result = new WeiXinLoginResult(false, "微信授权不可用");
        }
        if (!result.isSuccess()) {
            Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
        }
        WeiXinLoginObservable.getInstance().notifyResult(result);
        finish();
    }
}
