package com.cylelor.app.xf.shop.home;

import android.text.TextUtils;

import com.cylelor.app.config.AppConfig;
import com.cylelor.app.xf.common.activity.WebViewActivity;

/** The shop's home page: the page shop/index.html of the shop server (O2O_SERVER_ADDRESS). */
public class ShopHomeActivity extends WebViewActivity {

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        if (TextUtils.isEmpty(url)) {
            url = AppConfig.getInstance().getValue("O2O_SERVER_ADDRESS") + "shop/index.html";
        }
        if (TextUtils.isEmpty(title)) {
            title = "商城";
        }
    }
}
