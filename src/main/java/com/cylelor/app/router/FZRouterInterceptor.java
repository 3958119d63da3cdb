/*
 * Runs as an ARouter interceptor on each navigation. It first checks the route's link for a
 * needupdateappversion query value above 7.7.2; if it finds one, it shows the upgrade prompt and
 * interrupts the route. Otherwise "/browserjump/" routes go to URLAnalayser.Logic: a matching
 * component handler lets the route continue, and the default-browser fallback interrupts it. Other
 * routes get a QA debug toast and continue.
 */
package com.cylelor.app.router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.cylelor.app.router.debug.DebugHelp;
import com.cylelor.app.router.debug.QARouterTools;
import com.cylelor.app.router.debug.VersionCompare;

public class FZRouterInterceptor implements IInterceptor {
    private static final String TAG = "ARouter-Log-" + FZRouterInterceptor.class.getSimpleName();
    Context mContext = null;   // ARounter中跳转界面的global环境

    @Override
    public void init(Context context) {
        mContext = context;
        if (DebugHelp.isDebugBuild()) {
            Log.e(TAG, FZRouterInterceptor.class.getName() + " has init.");
        }
    }

    @Override
    public void process(Postcard arouterPostcard, InterceptorCallback handleCallback) {
        // Set when the update check has already interrupted the route, so the callback is not
        // called again below.
        boolean bIntercept = false;
        try {
            if (checkUpdate(arouterPostcard)) {
                bIntercept = true;
                if (DebugHelp.isDebugBuild()) {
                    Log.d(TAG, "checkUpdate is true");
                }
                handleCallback.onInterrupt(new Throwable("FZRouterInterceptor error"));
            }
        } catch (Exception e) {
            // An exception from the update check interrupts the route with that exception and
            // returns before the routing branch.
            e.printStackTrace();
            handleCallback.onInterrupt(e);
            return;
        }
        if (!bIntercept) {
            // Exact string match, trailing slash included; the url to analyse comes from the
            // postcard's extras, not its uri.
            if ("/browserjump/".equals(arouterPostcard.getPath())) {
                if (DebugHelp.isDebugBuild()) {
                    Log.d(TAG, "process");
                }
                String url = arouterPostcard.getExtras().getString("url");
                if (URLAnalayser.Logic(url, arouterPostcard)) {
                    handleCallback.onContinue(arouterPostcard);
                } else {
                    handleCallback.onInterrupt(new Throwable("FZRouterInterceptor error"));
                }
            } else {
                // 测试注入
                QARouterTools.toastForQA(arouterPostcard);
                handleCallback.onContinue(arouterPostcard);
            }
        }

    }

    private boolean checkUpdate(Postcard arouterPostcard) {
        String uristring = null;
        if ("/browserjump/".equals(arouterPostcard.getPath())) {
            Bundle bundle = arouterPostcard.getExtras();
            uristring = bundle.getString("url");
        } else if (arouterPostcard.getUri() == null) {
            uristring = arouterPostcard.getPath();
        } else {
            uristring = arouterPostcard.getUri().toString();
        }
        Uri uri = Uri.parse(uristring);

        String needupdateappversion = uri.getQueryParameter("needupdateappversion");
        if (!TextUtils.isEmpty(needupdateappversion)) {
            boolean isNeedUpdate = false;
            try {
                isNeedUpdate = VersionCompare.isVersion1Bigger2(needupdateappversion, "7.7.2");
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            if (isNeedUpdate) {
                if (DebugHelp.isDebugBuild()) {
                    Log.e(TAG, "isNeedUpdate:" + isNeedUpdate);
                }
                DegradeServiceImpl.showUpgradeDialog();
                return true;
            }
        }

        return false;
    }
}
