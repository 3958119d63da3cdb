/*
 * Claims URLs whose path begins with /api/newinfo/ and forwards their postcard extras to the
 * /newinfo/Detail/ page through ARouter.
 */
package com.cylelor.app.component.module_news;

import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cylelor.app.component.route.UrlRouteHandler;

/**
 * 资讯信息
 */

public class NewsInfoRouter implements UrlRouteHandler {


    @Override
    public boolean canHandle(String url, Postcard postcard) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        // This is a prefix match, so a path such as /v1/api/newinfo/7 is not claimed.
        return path.startsWith("/api/newinfo/");
    }

    @Override
    public void handle(String url, Postcard postcard) {
        // A null postcard is ignored without navigating.
        if (postcard != null) {
            ARouter.getInstance().build("/newinfo/Detail/").with(postcard.getExtras()).navigation();
        }

    }
}
