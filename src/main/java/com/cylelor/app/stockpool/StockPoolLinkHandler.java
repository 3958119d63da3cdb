/*
 * Routes a link string: only a URI whose path is "/common/openurl" opens StockPoolWebViewActivity.
 * Empty links, links without a path and any other path do nothing.
 */
package com.cylelor.app.stockpool;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class StockPoolLinkHandler {
    private static void launchWebPage(Context context, Uri linkUri) {
        // Uri.getQueryParameter returns the decoded value, or null when there is none, and that
        // value is passed on as it is.
        String url = linkUri.getQueryParameter("url");
        Intent intent = new Intent(context, StockPoolWebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void handleLink(Context context, String link) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        Uri linkUri = Uri.parse(link);
        String linkPath = linkUri.getPath();
        if (linkPath == null) {
            return;
        }
        switch (linkPath) {
            case "/common/openurl":
                launchWebPage(context, linkUri);
                break;
        }
    }
}
