/*
 * Loads the account-opening page in a WebView and exposes a JavaScript bridge to it. onCreate
 * takes the status bar colour and the page address from intent extras, falling back to the
 * CRHModule config. It unwraps a JSON config to its indexUrl, records the page origin and loads
 * the page with a type parameter. Each page start recomputes trustedPage by comparing origins, and
 * both bridge methods do nothing unless it is set. Bridge.call moves to the UI thread, where
 * invoke picks a static SafeJtoJHandle method by name and argument count. Upload results return to
 * the page through callJSFunc.
 */
package com.torvora.app.sjkh;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvora.app.sjkh.base.BaseFileUploadCallbackActivity;
import com.torvora.app.sjkh.common.BranchInfoStore;
import com.torvora.app.sjkh.handle.SafeJtoJHandle;
import com.torvora.app.sjkh.sdk.CRHModule;
import com.torvora.app.sjkh.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Locale;

/**
 * Hosts the account-opening web pages. The pages call the native side through the "SafeJtoJ"
 * bridge: call(method, argsJson) runs the static SafeJtoJHandle method of that name taking the
 * web view and the given string arguments; getParam(name) reads a start parameter. callJSFunc
 * runs script in the page.
 */
public class MainActivity extends BaseFileUploadCallbackActivity {

    /**
     * Start parameters of this activity, as intent extras.
     */
    public enum CRHParam {
        /**
         * Business type of the pages, 0 = account opening.
         */
        TYPE("type"),
        /**
         * Whether leaving asks for confirmation first.
         */
        IS_SHOW_CLOSE_TIP("isShowCloseTip"),
        USERNAME("userName"),
        PASSWORD("password"),
        TRUST_WAY("trustWay"),
        REACT_ZT_MODULE("reactZtModule");

        private final String name;

        CRHParam(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Null after onDestroy; callJSFunc and invoke check it, so late calls do nothing.
     */
    private WebView webView;

    /**
     * Origin of the start page; only pages of this origin may use the bridge.
     */
    private String pageOrigin;

    /**
     * Written on the main thread in onPageStarted and read on the bridge's background thread in
     * each JavascriptInterface call, hence volatile.
     */
    private volatile boolean trustedPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        // An intent extra takes precedence over the module config; a value Color.parseColor cannot
        // read throws here.
        String color = getIntent().getStringExtra(com.torvora.app.sjkh.sdk.CRHParam.STATUS_BAR_COLOR.getName());
        if (TextUtils.isEmpty(color)) {
            color = CRHModule.getInstance().getConfig(com.torvora.app.sjkh.sdk.CRHParam.STATUS_BAR_COLOR);
        }
        if (!TextUtils.isEmpty(color) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor(color));
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // originOf ignores the path and the query, so the added type parameter does not
                // matter; a page of any other scheme, host or port clears the flag.
                trustedPage = pageOrigin != null && pageOrigin.equals(originOf(url));
                super.onPageStarted(view, url, favicon);
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        webView.addJavascriptInterface(new Bridge(), "SafeJtoJ");
        String url = getIntent().getStringExtra(com.torvora.app.sjkh.sdk.CRHParam.CONFIG_SERVER_URL.getName());
        if (TextUtils.isEmpty(url)) {
            url = CRHModule.getInstance().getConfig(com.torvora.app.sjkh.sdk.CRHParam.CONFIG_SERVER_URL);
        }
        if (TextUtils.isEmpty(url)) {
            LogUtils.error("no page address given");
            finish();
            return;
        }
        // Only indexUrl is read; if the key is missing, getString throws JSONException and the
        // activity finishes.
        if (url.trim().startsWith("{")) { // the page config: {"indexUrl", "uploadPicUrl", "cookieDomain"}
            try {
                url = new JSONObject(url).getString("indexUrl");
            } catch (JSONException e) {
                LogUtils.error("bad page config " + url);
                finish();
                return;
            }
        }
        int type = getIntent().getIntExtra(CRHParam.TYPE.getName(), 0);
        // Set before loadUrl, so the first onPageStarted has something to compare against.
        pageOrigin = originOf(url);
        // Example: an address that already has a query gets "&type=0" appended; one without a
        // query gets "?type=0".
        webView.loadUrl(url + (url.contains("?") ? "&" : "?") + "type=" + type);
    }

    /**
     * Runs script in the page, on the main thread.
     */
    public void callJSFunc(final String script) {
        if (webView == null) {
            return;
        }
        // evaluateJavascript must run on the UI thread, so the script is posted even when the
        // caller is already on it.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }

    @Override
    public void onUploadResponse(int errorNo, String errorInfo) {
        // JSONObject.quote turns the text into a quoted, escaped script string literal, e.g.
        // uploadResponse(0,"ok").
        callJSFunc("uploadResponse(" + errorNo + "," + JSONObject.quote(errorInfo) + ")");
    }

    @Override
    public void onUploadError(int code, String message) {
        callJSFunc("uploadError(" + code + "," + JSONObject.quote(message) + ")");
    }

    @Override
    public void onBackPressed() {
        // Back first moves through the web history; the close prompt and the normal back action
        // only happen on the first page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else if (getIntent().getBooleanExtra(CRHParam.IS_SHOW_CLOSE_TIP.getName(), false)) {
            new AlertDialog.Builder(this).setMessage("确定退出开户吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setNegativeButton("取消", null).show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The bridge is removed before destroy, so the page can no longer reach it while it
            // tears down.
            webView.removeJavascriptInterface("SafeJtoJ");
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    private class Bridge {

        @JavascriptInterface
        public void call(final String method, final String argsJson) {
            // Calls from a page of another origin are dropped without a reply.
            if (!trustedPage) {
                return;
            }
            // Bridge methods are called on a WebView background thread, and invoke uses the
            // WebView, so the work moves to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    invoke(method, argsJson);
                }
            });
        }

        /**
         * The start parameters, and the broker and branch the pages saved.
         */
        @JavascriptInterface
        public String getParam(String name) {
            if (!trustedPage) {
                return null;
            }
            // These two names are read from BranchInfoStore and take precedence over intent extras
            // of the same name.
            if ("brokerCode".equals(name)) {
                return BranchInfoStore.getBrokerCode();
            }
            if ("branchNo".equals(name)) {
                return BranchInfoStore.getBranchNo();
            }
            // Any other extra is returned through String.valueOf; e.g. an int extra type of 0
            // becomes "0".
            Object value = getIntent().getExtras() == null ? null : getIntent().getExtras().get(name);
            return value == null ? null : String.valueOf(value);
        }
    }

    private void invoke(String method, String argsJson) {
        if (webView == null) {
            return;
        }
        try {
            // An empty argsJson means no arguments, so only methods taking just the WebView can
            // match.
            JSONArray args = TextUtils.isEmpty(argsJson) ? new JSONArray() : new JSONArray(argsJson);
            for (Method candidate : SafeJtoJHandle.class.getMethods()) {
                Class<?>[] types = candidate.getParameterTypes();
                // Example: call("foo", "[\"a\",\"b\"]") matches a public static foo(WebView,
                // String, String). Parameters of type Object are accepted as well. The first match
                // in getMethods order is used.
                if (!candidate.getName().equals(method) || !Modifier.isStatic(candidate.getModifiers())
                        || types.length != args.length() + 1 || types[0] != WebView.class || !allStrings(types)) {
                    continue;
                }
                Object[] values = new Object[types.length];
                values[0] = webView;
                for (int i = 0; i < args.length(); i++) {
                    // A JSON null becomes a Java null; numbers and booleans are passed as their
                    // string form.
                    values[i + 1] = args.isNull(i) ? null : args.getString(i);
                }
                // An exception thrown by the handler arrives wrapped in InvocationTargetException
                // and is only logged by the generic catch below.
                candidate.invoke(null, values);
                return;
            }
            LogUtils.error("no bridge method " + method + " taking " + args.length() + " arguments");
        } catch (JSONException e) {
            LogUtils.error("bad arguments of " + method + ": " + argsJson);
        } catch (Exception e) {
            LogUtils.error("bridge method " + method + " failed: " + e);
        }
    }

    private static String originOf(String url) {
        // Trimmed so that leading spaces still yield a scheme; an address with no scheme gives
        // null, which never matches.
        Uri uri = url == null ? null : Uri.parse(url.trim());
        if (uri == null || uri.getScheme() == null) {
            return null;
        }
        String host = uri.getHost() == null ? "" : uri.getHost().toLowerCase(Locale.ROOT);
        // getPort returns -1 when the address names no port, so an explicit default port and an
        // omitted one count as different origins.
        return uri.getScheme().toLowerCase(Locale.ROOT) + "://" + host + ":" + uri.getPort();
    }

    private static boolean allStrings(Class<?>[] types) {
        for (int i = 1; i < types.length; i++) {
            // Object is accepted because a String argument fits it.
            if (types[i] != String.class && types[i] != Object.class) {
                return false;
            }
        }
        return true;
    }
}
