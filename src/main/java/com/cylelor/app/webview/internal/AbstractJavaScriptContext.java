/*
 * Base of the object injected into pages, whose @JavascriptInterface methods are the calls a
 * script can make. Reads and writes of data go straight to the callback on the thread the web view
 * calls in on, which is not the UI thread, while page actions, share and back are posted with
 * runOnUiThread. Named events go to the first handler with that exact name, and subclasses supply
 * the extra parameters and the share and back behaviour. The handler and bridge lists are copied
 * at construction, so later changes to the passed lists do not reach it.
 */
package com.cylelor.app.webview.internal;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.cylelor.app.webview.bridge.JsBridge;
import com.cylelor.app.webview.handler.EventHandler;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The object a page's scripts reach as {@link #NAME}. Data and page calls go to the {@link JavaScriptBridgeCallback},
 * named events to the event handlers; the page handler supplies the parameters, share and back.
 */
public abstract class AbstractJavaScriptContext {
    public static final String NAME = "appBridge";

    /** What the script calls are handed to. */
    public interface JavaScriptBridgeCallback {
        String getData();

        void setData(String key, String val);

        void setDataWithExtra(String key, String val, String extra);

        void openTzyjPage();

        void refresh();

        void close();

        void openKhPage();
    }

    protected final Activity activity;
    /**
     * May be null: every call that uses it then does nothing, and getData returns an empty string.
     */
    private final JavaScriptBridgeCallback callback;
    private final List<EventHandler> eventHandlers = new ArrayList<>();
    private final List<JsBridge> bridges = new ArrayList<>();

    protected AbstractJavaScriptContext(Activity activity, JavaScriptBridgeCallback callback,
                                        List<EventHandler> eventHandlers, List<JsBridge> bridges) {
        this.activity = activity;
        this.callback = callback;
        // Copies the passed lists; a null list throws here.
        this.eventHandlers.addAll(eventHandlers);
        this.bridges.addAll(bridges);
    }

    protected abstract Map<String, String> getExtraParams();

    protected abstract void onShare(String title, String content, String url, String imageUrl);

    protected abstract void onBack();

    public List<JsBridge> getBridges() {
        // Returns the inner list itself, which WebViewBuilder walks to register each bridge.
        return bridges;
    }

    @JavascriptInterface
    public String getParams() {
        // The subclass's map becomes one JSON object string, e.g. uid=7 gives {"uid":"7"}.
        return new JSONObject(getExtraParams()).toString();
    }

    @JavascriptInterface
    public String getData() {
        return callback == null ? "" : callback.getData();
    }

    @JavascriptInterface
    public void setData(String key, String val) {
        if (callback != null) {
            callback.setData(key, val);
        }
    }

    @JavascriptInterface
    public void setDataWithExtra(String key, String val, String extra) {
        if (callback != null) {
            callback.setDataWithExtra(key, val, extra);
        }
    }

    @JavascriptInterface
    public void openTzyjPage() {
        if (callback != null) {
            activity.runOnUiThread(callback::openTzyjPage);
        }
    }

    @JavascriptInterface
    public void openKhPage() {
        if (callback != null) {
            activity.runOnUiThread(callback::openKhPage);
        }
    }

    @JavascriptInterface
    public void refresh() {
        if (callback != null) {
            activity.runOnUiThread(callback::refresh);
        }
    }

    @JavascriptInterface
    public void close() {
        if (callback != null) {
            activity.runOnUiThread(callback::close);
        }
    }

    @JavascriptInterface
    public String sendEvent(String name, String data) {
        // The first handler whose name equals the event wins, and its answer returns on the
        // calling thread; a null or unmatched name yields an empty string.
        for (EventHandler handler : eventHandlers) {
            if (handler.getEventName().equals(name)) {
                return handler.handle(activity, data);
            }
        }
        return "";
    }

    @JavascriptInterface
    public void share(final String title, final String content, final String url, final String imageUrl) {
        activity.runOnUiThread(() -> onShare(title, content, url, imageUrl));
    }

    @JavascriptInterface
    public void back() {
        activity.runOnUiThread(this::onBack);
    }
}
