/*
 * Claims URLs whose path starts with the school H5 index path. It forwards them through ARouter to
 * that route, passing the whole URL as "url" along with the postcard's extras.
 */
package com.cylelor.app.xf.module_school;

import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;
import com.cylelor.app.component.route.UrlRouteHandler;

public class SchoolH5Router implements UrlRouteHandler {
    @Override
    public boolean matches(String s, Postcard postcard) {
        Uri uri = Uri.parse(s);
        // Android returns a null path for opaque URIs, which makes this call throw.
        return uri.getPath().startsWith("/school/h5/MobEdu/index");
    }

    @Override
    public void route(String s, Postcard postcard) {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/school/h5/MobEdu/index/").withString("url", s)
                .with(postcard.getExtras()).navigation();
    }
}
