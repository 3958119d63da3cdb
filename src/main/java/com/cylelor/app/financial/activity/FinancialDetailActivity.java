/*
 * Fills in the product detail page address and title from the productId and productName extras,
 * but only when the superclass left them empty. It also swaps in a JS bridge that keeps the
 * inherited handlers and adds a "buy" event. The buy handler parses the page's data as JSON and
 * answers "0" when that fails. Otherwise it starts a FinancialBuy on the UI thread and answers
 * "1".
 */
package com.cylelor.app.financial.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.cylelor.app.webview.FZExtendWebViewPresenter;
import com.cylelor.app.webview.handler.EventHandler;
import com.cylelor.app.xf.common.activity.WebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Financial product detail: the financial H5 page detail.html for the extras productId productName. The page's
 * "buy" event starts the buy (FinancialBuy).
 */
public class FinancialDetailActivity extends WebViewActivity {

    @Override
    protected void readIntentExtras() {
        // Runs first so that any url or title read by the superclass takes precedence, since the
        // defaults below fill only empty values.
        super.readIntentExtras();
        String productId = getIntent().getStringExtra("productId");
        String productName = getIntent().getStringExtra("productName");
        if (TextUtils.isEmpty(url)) {
            // FinancialWebPage.url drops empty values from the query, so productId "P1" with no
            // name gives detail.html?productId=P1.
            url = FinancialWebPage.url("detail.html", "productId", productId, "productName", productName);
        }
        if (TextUtils.isEmpty(title)) {
            title = TextUtils.isEmpty(productName) ? "理财产品详情" : productName;
        }
    }

    @Override
    protected void initBridge() {
        jsBridge = new FZExtendWebViewPresenter(this, webView) {
            @Override
            protected void addEventHandlers(List<EventHandler> eventHandlers) {
                super.addEventHandlers(eventHandlers);
                eventHandlers.add(new EventHandler() {
                    @Override
                    public String getEventName() {
                        return "buy";
                    }

                    @Override
                    public String handle(final Activity activity, String data) {
                        final JSONObject buy;
                        try {
                            buy = new JSONObject(data);
                        } catch (JSONException e) {
                            // Bad JSON answers "0" to the page and starts nothing.
                            return "0";
                        }
                        // runOnUiThread runs at once on the UI thread and posts otherwise, so "1"
                        // only means the data parsed, not that the buy finished.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new FinancialBuy(activity, buy).start();
                            }
                        });
                        return "1";
                    }
                });
            }
        };
    }
}
