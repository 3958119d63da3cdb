/*
 * Builds a URL only when the intent gave none: the shop server address from AppConfig plus
 * shop/product.html. productId is added when the extra is present, and a missing title gets the
 * default.
 */
package com.cylelor.app.xf.shop.product.detail;

import android.net.Uri;
import android.text.TextUtils;

import com.cylelor.app.config.AppConfig;
import com.cylelor.app.xf.common.activity.WebViewActivity;

/** A product of the shop (extra shop_product_id): the page shop/product.html of the shop server (O2O_SERVER_ADDRESS). */
public class ShopProductDetailActivity extends WebViewActivity {

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        if (TextUtils.isEmpty(url)) {
            Uri.Builder builder = Uri.parse(AppConfig.getInstance().getValue("O2O_SERVER_ADDRESS") + "shop/product.html").buildUpon();
            String productId = getIntent().getStringExtra("shop_product_id");
            if (!TextUtils.isEmpty(productId)) {
                // appendQueryParameter encodes the id, so "a b" goes out as productId=a%20b.
                builder.appendQueryParameter("productId", productId);
            }
            url = builder.build().toString();
        }
        if (TextUtils.isEmpty(title)) {
            title = "商品详情";
        }
    }
}
