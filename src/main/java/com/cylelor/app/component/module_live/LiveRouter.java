/*
 * Routes live-stream URLs whose path starts with /live/live/vhall/ to the /live/Detail/ ARouter
 * page. canHandle both matches the URL and stores its needlogin flag in a field, and handle reads
 * that field, so handle must follow the matching canHandle call on the same instance. When login
 * is required and the user is unregistered or not trade-logged-in, the registration or trade login
 * screen is started instead, with the live url and title in the intent.
 */
package com.cylelor.app.component.module_live;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cylelor.app.component.route.UrlRouteHandler;
import com.cylelor.app.financial.FinancialAccountManager;
import com.cylelor.trade.login.TradeLoginActivity;
import com.cylelor.trade.regist.view.RegisterMobileActivity;
import com.wellebex.winner.application.base.WinnerApplication;

/**
 * 直播路由
 */

public class LiveRouter implements UrlRouteHandler {


    /**
     * Set by canHandle only when the path matches and read by handle; a non-matching canHandle
     * call leaves the previous value in place.
     */
    private boolean needLogin = false;

    private void openRegisterMobile(Intent intent, Context context) {
        intent.setClass(context, RegisterMobileActivity.class);
        context.startActivity(intent);
    }

    private boolean checkLogin(Postcard postcard) {

        // Registration is checked before trade login, so an unregistered user goes to the
        // registration screen even when trade login is also missing.
        if (WinnerApplication.getInstance().getRuntimeConfig().isMobileUnregistered()) {
            openRegisterMobile(buildLiveIntent(postcard), WinnerApplication.getInstance().getCurrentContext());
            return false;
        }

        if (!FinancialAccountManager.getInstance().isTradeLoggedIn()) {
            openTradeLogin(buildLiveIntent(postcard), WinnerApplication.getInstance().getCurrentContext());
            return false;
        }

        return true;
    }

    private Intent buildLiveIntent(Postcard postcard) {
        Intent intent = new Intent();
        intent.putExtra("url", postcard.getExtras().getString("url"));
        intent.putExtra("title", postcard.getExtras().getString("title"));
        intent.putExtra("next_activity_id", "zhi_bo_page");
        intent.putExtra("wait_http_response", true);
        return intent;
    }

    private void openTradeLogin(Intent intent, Context context) {
        intent.setClass(context, TradeLoginActivity.class);
        context.startActivity(intent);
    }


    @Override
    public boolean canHandle(String url, Postcard postcard) {

        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        boolean result = path.startsWith("/live/live/vhall/");
        if (result) {
            // Only the exact value "1" turns login on; a missing parameter or any other value,
            // such as "true", turns it off.
            if ("1".equals(uri.getQueryParameter("needlogin"))) {
                needLogin = true;
            } else {
                needLogin = false;
            }
        }
        return result;
    }

    @Override
    public void handle(String url, Postcard postcard) {
        if (postcard != null) {
            // Stops here when checkLogin has already started the registration or login screen, so
            // the detail page is not opened as well.
            if (needLogin && !checkLogin(postcard)) {
                return;
            }

            ARouter.getInstance().build("/live/Detail/")
                    .with(postcard.getExtras())
                    .navigation();

        }


    }
}
