/*
 * Decides which web URLs open in the finance detail screen and navigates there. canHandle tests
 * the URL path, and handle forwards the postcard's extras to the "/finance/detail/" route.
 */
package com.cylelor.app.financial.component.h5;

import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;
import com.cylelor.app.component.router.RouterNavigator;
import com.cylelor.app.component.route.UrlRouteHandler;

public class H5Router implements UrlRouteHandler {
    @Override
    public boolean canHandle(String targetUrl, Postcard postcard) {
        Uri uri = Uri.parse(targetUrl);
        String path = uri.getPath();
        // Matching is by substring, so the prefix may sit anywhere in the path; e.g.
        // ".../api/financial/h5/view/news/" is accepted, while ".../api/financial/h5/view/report/"
        // is rejected.
        return path.contains("/api/financial/h5/") && !path.contains("/api/financial/h5/view/similar_k/") &&
                !path.contains("/api/financial/h5/view/guozhai/") &&
                !path.contains("/api/financial/h5/view/login_help/") &&
                !path.contains("/api/financial/h5/view/hot_stocks/") &&
                !path.contains("/api/financial/h5/view/my_investment_bill/") &&
                !path.contains("/api/financial/h5/view/report/");
    }

    @Override
    public void handle(String targetUrl, Postcard postcard) {
        RouterNavigator.build("/finance/detail/").with(postcard.getExtras()).navigation();
    }
}
