/*
 * Sends certain URLs to the in-app browser: canHandle checks the URL's path, and open then
 * navigates to the /common/browser route with the postcard's extras.
 */
package com.cylelor.app.xf.common.component;

import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;
import com.cylelor.app.component.router.RouterNavigator;
import com.cylelor.app.component.route.UrlRouteHandler;

public class BrowserRouteHandler implements UrlRouteHandler {
    @Override
    public boolean canHandle(String url, Postcard postcard) {
        String path = Uri.parse(url).getPath();

        // The route itself must match exactly, while the three page paths match anywhere in the
        // path as substrings.
        if ("/common/browser".equals(path)
                || path.contains("/assets/fangzhi.html")
                || path.contains("/assets/mzkf.html")
                || path.contains("/handheld/m/project/views/index.html")) {
            return true;
        }

        return false;
    }

    @Override
    public void open(String url, Postcard postcard) {
        // Every match opens the same /common/browser route, passing on postcard.getExtras().
        RouterNavigator.build("/common/browser").with(postcard.getExtras()).navigate();
    }
}
