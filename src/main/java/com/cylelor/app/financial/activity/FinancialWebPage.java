package com.cylelor.app.financial.activity;

import android.net.Uri;
import android.text.TextUtils;

import com.cylelor.app.config.AppConfig;

/** Addresses of the financial H5 pages on the app server (api/financial/h5/view/...). */
final class FinancialWebPage {

    private FinancialWebPage() {
    }

    /** The page with the given query values (name, value, ...); empty values are left out. */
    static String url(String page, String... query) {
        Uri.Builder builder = Uri.parse(AppConfig.getInstance().getServerUrl() + "api/financial/h5/view/" + page).buildUpon();
        for (int i = 0; i + 1 < query.length; i += 2) {
            if (!TextUtils.isEmpty(query[i + 1])) {
                builder.appendQueryParameter(query[i], query[i + 1]);
            }
        }
        return builder.build().toString();
    }
}
