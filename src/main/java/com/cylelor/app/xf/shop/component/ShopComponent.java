package com.cylelor.app.xf.shop.component;

import com.cylelor.app.component.PageComponent;

/** The shop: its web pages (paths under /shop/) open in the app's browser with the app's JsObject. */
public class ShopComponent extends PageComponent {

    public ShopComponent() {
        super("/shop/", "/common/browser");
    }
}
