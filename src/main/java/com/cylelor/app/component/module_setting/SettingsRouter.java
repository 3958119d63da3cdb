/*
 * Sends URLs whose path contains /wx/fromapp/thanks/ or /mp/homepage to the /defaultbrowser/ page,
 * passing the full URL as "url" together with the postcard extras.
 */
package com.cylelor.app.component.module_setting;

import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cylelor.app.component.route.UrlRouteHandler;

/**
 * 设置路由
 */

public class SettingsRouter implements UrlRouteHandler {


    @Override
    public boolean canHandle(String url, Postcard postcard) {

        Uri uri = Uri.parse(url);
        String pathString = uri.getPath();

        // These are substring tests, so a fragment may appear anywhere in the path; for example,
        // /a/mp/homepage/b matches.
        if (pathString.contains("/wx/fromapp/thanks/")) {
            return true;
        }

        if (pathString.contains("/mp/homepage")) {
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
