package com.cylelor.app.component;

import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cylelor.app.component.route.UrlRouteHandler;

/** Opens the web pages under one path prefix on a component's own web screen route. */
class PathRouteHandler implements UrlRouteHandler {
    private final String pathPrefix;
    private final String route;

    PathRouteHandler(String pathPrefix, String route) {
        this.pathPrefix = pathPrefix;
        this.route = route;
    }

    @Override
    public boolean canHandle(String url, Postcard postcard) {
        String path = Uri.parse(url).getPath();
        return path != null && path.startsWith(pathPrefix);
    }

    @Override
    public void handle(String url, Postcard postcard) {
        // Without a postcard there are no extras to forward, so nothing opens.
        if (postcard != null) {
            ARouter.getInstance().build(route).with(postcard.getExtras()).navigation();
        }
    }
}
