/*
 * Implements the web page service with no state of its own. Each call reads the application
 * context from WinnerApplication; page data lives in the private preferences file app_web_data,
 * and share settings come from the manifest meta-data. refresh and close act on the top activity
 * of ActivityStack, and the openUrl event hands addresses to RouterNavigator on the UI thread.
 */
package com.cylelor.app.component.service.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.cylelor.app.component.router.RouterNavigator;
import com.cylelor.app.webview.FZWebView;
import com.cylelor.app.webview.handler.EventHandler;
import com.cylelor.app.xf.ActivityStack;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * The app's web page service: pages open other pages by address ("openUrl"), read the app version and phone,
 * keep data per app, and hear of the results of the screens they opened (javascript:onActivityResult).
 */
public class AppWebViewService implements TzyjWebViewService {
    private static final String STORE = "app_web_data";

    private Context context() {
        return WinnerApplication.getInstance().getAppContext();
    }

    private SharedPreferences store() {
        return context().getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    /**
     * A missing package and absent meta-data both yield an empty bundle, so getAppId falls back to
     * 0 and getDefaultImageUrl to an empty string.
     */
    private Bundle metaData() {
        try {
            ApplicationInfo info = context().getPackageManager()
                    .getApplicationInfo(context().getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? new Bundle() : info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    @Override
    public void registerEventHandlers(List<EventHandler> eventHandlers) {
        eventHandlers.add(new EventHandler() {
            @Override
            public String getEventName() {
                return "openUrl";
            }

            @Override
            public String handle(Activity activity, final String data) {
                // Returns "0" for empty data and "1" once navigation is posted; "1" means only
                // that it was queued, not that a page opened.
                if (TextUtils.isEmpty(data)) {
                    return "0";
                }
                // Posted so that ARouter starts the screen on the UI thread whichever thread
                // handle runs on; data starting with '/' is a route, and anything else is a web
                // address.
                activity.runOnUiThread(() -> RouterNavigator.build(data).navigate());
                return "1";
            }
        });
    }

    @Override
    public Map<String, String> appendParams(Map<String, String> params) {
        // A missing phone is sent as an empty mobile value rather than left out; the caller's map
        // is changed in place and returned.
        String phone = WinnerApplication.getInstance().getTrafficStore().getValue("user_telephone");
        params.put("mobile", phone == null ? "" : phone);
        params.put("appName", getAppName());
        return params;
    }

    @Override
    public String getData(Activity activity) {
        // Every stored entry, including the key_extra companions written by setDataWithExtra, goes
        // into one JSON object.
        return new JSONObject(store().getAll()).toString();
    }

    @Override
    public void setData(Activity activity, String key, String val) {
        store().edit().putString(key, val).apply();
    }

    @Override
    public void setDataWithExtra(Activity activity, String key, String val, String extra) {
        // Both values go in one edit so they apply together; e.g. key "a" also writes "a_extra".
        store().edit().putString(key, val).putString(key + "_extra", extra).apply();
    }

    @Override
    public void openPage(Activity activity) {
        Intent intent = new Intent(activity, HsMainActivity.class);
        // CLEAR_TOP with SINGLE_TOP returns to an existing main screen and finishes the screens
        // above it instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    public void refresh() {
        Activity top = ActivityStack.getInstance().top();
        if (top != null) {
            top.recreate();
        }
    }

    @Override
    public void close() {
        Activity top = ActivityStack.getInstance().top();
        if (top != null) {
            top.finish();
        }
    }

    @Override
    public String getAppName() {
        return String.valueOf(context().getApplicationInfo().loadLabel(context().getPackageManager()));
    }

    @Override
    public int getAppId() {
        return metaData().getInt("SHARE_APP_ID", 0);
    }

    @Override
    public String getDefaultImageUrl() {
        String url = metaData().getString("SHARE_IMAGE_URL");
        return url == null ? "" : url;
    }

    @Override
    public void handleActivityResult(Activity activity, FZWebView webView, int requestCode, int resultCode, Intent data) {
        if (webView != null) {
            // The script calls onActivityResult only if the page defines it, passing the two codes
            // as numbers; the result Intent is not forwarded.
            webView.loadUrl("javascript:if(window.onActivityResult){onActivityResult(" + requestCode + "," + resultCode + ")}");
        }
    }
}
