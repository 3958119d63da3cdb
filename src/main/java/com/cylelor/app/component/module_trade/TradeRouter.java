/*
 * Claims trade-related pages by path fragment and opens them in the /defaultbrowser/ page, passing
 * the whole URL as "url" plus the postcard extras.
 */
package com.cylelor.app.component.module_trade;

import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cylelor.app.component.route.UrlRouteHandler;

/**
 * 交易路由
 */

public class TradeRouter implements UrlRouteHandler {



    @Override
    public boolean canHandle(String url, Postcard postcard) {

        Uri uri = Uri.parse(url);
        String path = uri.getPath();

        // Each check is a substring test anywhere in the path. The first fragment found returns
        // true, and a path containing none of the three returns false; for example,
        // /m/trade/view/x matches through the third check.
        if (path.contains("/api/financial/h5/view/guozhai/")) {
            return true;
        }
        if (path.contains("/api/financial/h5/view/login_help/")) {
            return true;
        }
        if (path.contains("/trade/view/")) {
            return true;
        }

        return false;
    }

    @Override
    public void handle(String url, Postcard postcard) {
        ARouter.getInstance().build("/defaultbrowser/")
                .withString("url", url)
                .with(postcard.getExtras())
                .navigation();
    }
}
