/*
 * Collects extras and optional intent flags, then navigate turns the target into an ARouter
 * postcard. Every alias funnels into with, withString or navigate, so the three chain styles
 * behave identically.
 */
package com.cylelor.app.component.router;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Opens a page by route path ("/common/browser") or by web address. Addresses go to the /browserjump/ route with the
 * address as "url", where the router interceptor offers them to the components' UrlRouteHandlers.
 * Chained as build/with/navigate, to/withParam/navigate or route/withExtras/go.
 */
public class RouterNavigator {
    private static final String BROWSER_JUMP = "/browserjump/";

    private final String target;
    private final Bundle extras = new Bundle();
    /**
     * -1 marks that no flags were set; any other value, including 0, is passed to the postcard.
     */
    private int flags = -1;

    private RouterNavigator(String target) {
        // A null target becomes empty, which does not start with '/' and so goes to the browser
        // jump with an empty url.
        this.target = target == null ? "" : target;
    }

    public static RouterNavigator build(String target) {
        return new RouterNavigator(target);
    }

    public static RouterNavigator to(String target) {
        return new RouterNavigator(target);
    }

    public static RouterNavigator route(String target) {
        return new RouterNavigator(target);
    }

    public RouterNavigator with(Bundle bundle) {
        if (bundle != null) {
            extras.putAll(bundle);
        }
        return this;
    }

    public RouterNavigator withBundle(Bundle bundle) {
        return with(bundle);
    }

    public RouterNavigator withExtras(Bundle bundle) {
        return with(bundle);
    }

    public RouterNavigator withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public RouterNavigator withParam(String key, String value) {
        return withString(key, value);
    }

    public RouterNavigator putExtra(String key, String value) {
        return withString(key, value);
    }

    public RouterNavigator withFlags(int flags) {
        this.flags = flags;
        return this;
    }

    public Object navigate() {
        String path = target;
        if (!target.startsWith("/")) {
            extras.putString("url", target);
            path = BROWSER_JUMP;
        }
        com.alibaba.android.arouter.facade.Postcard postcard = ARouter.getInstance().build(path).with(extras);
        if (flags != -1) {
            postcard.withFlags(flags);
        }
        return postcard.navigation();
    }

    public Object navigation() {
        return navigate();
    }

    public Object go() {
        return navigate();
    }
}
