/*
 * Adds to the base web activity's setup a JsObject whose TitleListener links page calls to this
 * activity. Title and right-button changes are posted to the UI thread, because the page calls in
 * on another thread. Share data only updates the share source and touches no view.
 */
package com.cylelor.app.xf.common.activity;

import android.text.TextUtils;

import com.cylelor.app.webview.activity.FZExtendWebViewActivity;
import com.cylelor.app.xf.common.model.JsObject;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * The app's browser (route /common/browser): loads the "url" extra and gives the page the app's JsObject as
 * {@link #JS_OBJECT_NAME}. The page sets the title ({"title": ...}) and what a share of it shows.
 */
public class WebViewActivity extends FZExtendWebViewActivity {
    public static final String JS_OBJECT_NAME = "jsObject";

    @Override
    protected void setupWebView() {
        super.setupWebView();
        JsObject jsObject = new JsObject(this, webView);
        jsObject.setOnFzTitleListener(new JsObject.TitleListener() {
            @Override
            public void onSetTitle(String jsonStr) {
                String text = jsonStr;
                try {
                    // A JSON object with a "title" field gives that field, e.g. {"title":"News"}
                    // gives News; JSON without it keeps the raw string, and text that is not a
                    // JSON object throws and is caught, also keeping it.
                    JsonObject json = new JsonParser().parse(jsonStr).getAsJsonObject();
                    if (json.has("title")) {
                        text = json.get("title").getAsString();
                    }
                } catch (RuntimeException ignored) {
                    // plain text title
                }
                // Copied into a final local so the lambda below can capture it.
                final String newTitle = text;
                runOnUiThread(() -> {
                    jsBridge.setTitle(newTitle);
                    if (progressController.getTitleBar() != null) {
                        progressController.getTitleBar().setTitleText(newTitle);
                    }
                });
            }

            @Override
            public void onSetShare(Map<String, String> shareMap) {
                // Each field is applied only when present and non-empty, so a map with just a url
                // keeps the current title.
                if (shareMap != null && !TextUtils.isEmpty(shareMap.get("title"))) {
                    jsBridge.setTitle(shareMap.get("title"));
                }
                if (shareMap != null && !TextUtils.isEmpty(shareMap.get("url"))) {
                    jsBridge.setUrl(shareMap.get("url"));
                }
            }

            @Override
            public void showRightButton() {
                runOnUiThread(() -> {
                    if (progressController.getTitleBar() != null) {
                        progressController.getTitleBar().setRightButtonVisible(true);
                    }
                });
            }

            @Override
            public void hideRightButton() {
                runOnUiThread(() -> {
                    if (progressController.getTitleBar() != null) {
                        progressController.getTitleBar().setRightButtonVisible(false);
                    }
                });
            }

            @Override
            public String getFontSize() {
                // Reported as the text zoom percentage, e.g. 100 at the default size.
                return String.valueOf(webView.getSettings().getTextZoom());
            }
        });
        // Page scripts reach it as jsObject once the page next loads.
        webView.addJavascriptInterface(jsObject, JS_OBJECT_NAME);
    }
}
