/*
 * For one activity and web view, builds the WebViewClient and the WebChromeClient, which forward
 * page events to a WebViewCallback and a PageLoadClient made on first use. It also builds the JS
 * context once, from the event handlers, bridges and data callback that the subclass hooks supply.
 * The load clients record the current URL as pages start and finish, and a share prefers that URL
 * over the one the host set. Back goes through the web view's history first and only then to the
 * ActivityHandler, and the share dialog presenter reads title and link from this handler as its
 * data source.
 */
package com.cylelor.app.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cylelor.app.webview.bridge.JsBridge;
import com.cylelor.app.webview.handler.EventHandler;
import com.cylelor.app.webview.internal.AbstractJavaScriptContext;
import com.cylelor.app.webview.internal.AbstractJavaScriptContext.JavaScriptBridgeCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Drives one web page: its clients, its JS object, back handling and what a share of it shows. Pages change a part by
 * overriding the create... factories, the event handler and bridge lists or the extra parameters.
 */
public class WebChromeHandler implements WebViewConfig.ShareDataSource {
    private static final String TAG = "WebChromeHandler";

    protected Activity activity;
    protected WebViewConfig.WebViewCallbacks webView;
    /**
     * The title set by the page or the host; when it is empty, the activity's title stands in.
     */
    private String title;
    /**
     * The URL set by the host; a share uses it as the link only until a page reports its own
     * address.
     */
    private String url;
    /**
     * The last URL reported by onPageStarted or onPageFinished.
     */
    private String currentUrl;
    /**
     * Made by the create... factories on first use, so subclass overrides of those factories take
     * effect.
     */
    private PageLoadClient pageLoadClient;
    private WebViewCallback webViewCallback;
    private ActivityHandler activityHandler;
    private AbstractJavaScriptContext jsContext;
    private FZShareDialogPresenter sharePresenter;

    public WebChromeHandler(Activity activity, WebViewConfig.WebViewCallbacks webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /** Chrome side of the page: title and progress. */
    public class PageLoadClient {
        /**
         * Title and progress reach listeners only when the view is an FZWebView.
         */
        protected void onReceivedTitle(WebView view, String title) {
            if (view instanceof FZWebView) {
                ((FZWebView) view).notifyTitle(title);
            }
        }

        protected void onProgressChanged(WebView view, int progress) {
            if (view instanceof FZWebView) {
                ((FZWebView) view).notifyProgress(progress);
            }
        }

        /**
         * Called from onPageFinished, so the URL a page finished on replaces the one it started
         * with.
         */
        protected void onPageLoaded(WebView view, String url) {
            currentUrl = url;
        }
    }

    /** Client side of the page: loads and links. */
    public class WebViewCallback {
        protected void onPageStarted(WebView view, String url, Bitmap favicon) {
            currentUrl = url;
        }

        protected void onPageFinished(WebView view, String url) {
            getPageLoadClient().onPageLoaded(view, url);
        }

        /** Web addresses load in the page; other schemes (tel:, mailto:, app links) go to the app that takes them. */
        protected boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the web view load the URL itself; an empty URL also takes this
            // path.
            if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")
                    || url.startsWith("file://") || url.startsWith("javascript:")) {
                return false;
            }
            try {
                // Any other scheme is claimed by returning true, even when no app takes it and
                // only a warning is logged, so the web view itself never loads it.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                Log.w(TAG, "no app for " + url);
            }
            return true;
        }
    }

    /** What happens when the page has no history left to go back to. */
    public class ActivityHandler {
        public void handle(Activity target) {
            target.finish();
        }
    }

    protected PageLoadClient createPageLoadClient() {
        return new PageLoadClient();
    }

    protected WebViewCallback createWebViewCallback() {
        return new WebViewCallback();
    }

    protected ActivityHandler createActivityHandler() {
        return new ActivityHandler();
    }

    private PageLoadClient getPageLoadClient() {
        if (pageLoadClient == null) {
            pageLoadClient = createPageLoadClient();
        }
        return pageLoadClient;
    }

    private WebViewCallback getWebViewCallback() {
        if (webViewCallback == null) {
            webViewCallback = createWebViewCallback();
        }
        return webViewCallback;
    }

    /** Base events: "setTitle" (text) and "share" (JSON with title, content, url, imageUrl). */
    protected void addEventHandlers(List<EventHandler> eventHandlers) {
        eventHandlers.add(new EventHandler() {
            @Override
            public String getEventName() {
                return "setTitle";
            }

            @Override
            public String handle(Activity target, final String data) {
                // The title change and the listener call are posted to the UI thread, and the page
                // gets an empty reply at once.
                target.runOnUiThread(() -> {
                    setTitle(data);
                    if (webView instanceof FZWebView) {
                        ((FZWebView) webView).notifyTitle(data);
                    }
                });
                return "";
            }
        });
        eventHandlers.add(new EventHandler() {
            @Override
            public String getEventName() {
                return "share";
            }

            @Override
            public String handle(Activity target, String data) {
                try {
                    // optString turns missing fields into empty strings. Data that is not a JSON
                    // object returns "0" and shows nothing, while "1" only means the dialog was
                    // queued.
                    final JSONObject json = new JSONObject(data);
                    target.runOnUiThread(() -> share(json.optString("title"), json.optString("content"),
                            json.optString("url"), json.optString("imageUrl")));
                    return "1";
                } catch (Exception e) {
                    return "0";
                }
            }
        });
    }

    /** Extra script objects of the page; the base page has none beside the JS object itself. */
    protected void addBridges(List<JsBridge> bridges) {
    }

    /** Parameters the page reads through getParams(). */
    public Map<String, String> buildExtraParams() {
        // Built afresh on each call, so every read by a page gets current values.
        Map<String, String> params = new HashMap<>();
        params.put("platform", "android");
        params.put("osVersion", Build.VERSION.RELEASE);
        try {
            // If the package info cannot be read, the version is sent as an empty string rather
            // than left out.
            params.put("appVersion", activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
        } catch (Exception e) {
            params.put("appVersion", "");
        }
        return params;
    }

    public Map<String, String> getExtraParams() {
        return buildExtraParams();
    }

    /** Base page calls: data kept per app, refresh reloads, close finishes. Opening other pages needs a service. */
    protected JavaScriptBridgeCallback createJsCallback() {
        // One private preferences file serves every page. After setDataWithExtra("a", "1", "x"),
        // it holds a=1 and a_extra=x, and getData returns both keys in one JSON object.
        final SharedPreferences store = activity.getSharedPreferences("web_page_data", Context.MODE_PRIVATE);
        return new JavaScriptBridgeCallback() {
            @Override
            public String getData() {
                return new JSONObject(store.getAll()).toString();
            }

            @Override
            public void setData(String key, String val) {
                store.edit().putString(key, val).apply();
            }

            @Override
            public void setDataWithExtra(String key, String val, String extra) {
                store.edit().putString(key, val).putString(key + "_extra", extra).apply();
            }

            @Override
            public void openTzyjPage() {
                Log.w(TAG, "openTzyjPage: no page service");
            }

            @Override
            public void refresh() {
                webView.reload();
            }

            @Override
            public void close() {
                activity.finish();
            }

            @Override
            public void openKhPage() {
                Log.w(TAG, "openKhPage: no page service");
            }
        };
    }

    @Override
    public WebViewClient getClient() {
        return getWebViewClient();
    }

    @Override
    public WebViewClient getWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The platform's base handling runs first, then the page callback.
                super.onPageStarted(view, url, favicon);
                getWebViewCallback().onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                getWebViewCallback().onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return getWebViewCallback().shouldOverrideUrlLoading(view, url);
            }
        };
    }

    @Override
    public WebChromeClient getChromeClient() {
        return getWebChromeClient();
    }

    @Override
    public WebChromeClient getWebChromeClient() {
        return new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                getPageLoadClient().onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                getPageLoadClient().onProgressChanged(view, newProgress);
            }
        };
    }

    @Override
    public AbstractJavaScriptContext getJsInterface() {
        // Built once, so the handler and bridge lists are collected only on the first call; later
        // changes to subclass state do not reach them.
        if (jsContext == null) {
            List<EventHandler> handlers = new ArrayList<>();
            addEventHandlers(handlers);
            List<JsBridge> bridges = new ArrayList<>();
            addBridges(bridges);
            jsContext = new AbstractJavaScriptContext(activity, createJsCallback(), handlers, bridges) {
                @Override
                protected Map<String, String> getExtraParams() {
                    // The JS context asks this handler on each read, so a subclass override of
                    // getExtraParams or buildExtraParams is used.
                    return WebChromeHandler.this.getExtraParams();
                }

                @Override
                protected void onShare(String title, String content, String url, String imageUrl) {
                    WebChromeHandler.this.share(title, content, url, imageUrl);
                }

                @Override
                protected void onBack() {
                    // A back request from the page takes the same path as the back key.
                    handleBack();
                }
            };
        }
        return jsContext;
    }

    @Override
    public AbstractJavaScriptContext getJavascriptBridge() {
        return getJsInterface();
    }

    private void share(String shareTitle, String content, String link, String imageUrl) {
        // One presenter is reused across shares; its fields are cleared first, so values from an
        // earlier share do not carry into one whose fields are empty.
        if (sharePresenter == null) {
            sharePresenter = new FZShareDialogPresenter(activity, this);
        }
        sharePresenter.clearFields();
        sharePresenter.setShareTitle(shareTitle);
        sharePresenter.setContent(content);
        sharePresenter.setUrl(link);
        sharePresenter.setImageUrl(imageUrl);
        sharePresenter.show();
    }

    public void handleBack() {
        // History comes first: after following two links, two back presses return through them,
        // and the third reaches the ActivityHandler, which by default finishes the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            if (activityHandler == null) {
                activityHandler = createActivityHandler();
            }
            activityHandler.handle(activity);
        }
    }

    public void handleBackPressed() {
        handleBack();
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDefaultTitle() {
        // An empty or null title falls back to the activity's title.
        return TextUtils.isEmpty(title) ? String.valueOf(activity.getTitle()) : title;
    }

    @Override
    public String getContent() {
        // The share content is the same text as the title.
        return getDefaultTitle();
    }

    @Override
    public String getLink() {
        // The address of the page in view wins; the host's URL is used only before any page has
        // started.
        return TextUtils.isEmpty(currentUrl) ? url : currentUrl;
    }
}
