package com.cylelor.app.component.service.webview;

import android.app.Activity;
import android.content.Intent;

import com.cylelor.app.webview.FZWebView;
import com.cylelor.app.webview.handler.EventHandler;

import java.util.List;
import java.util.Map;

/** What the app adds to every web page: events, parameters, data, share defaults and the result of pages it opens. */
public interface TzyjWebViewService {

    void registerEventHandlers(List<EventHandler> eventHandlers);

    Map<String, String> appendParams(Map<String, String> params);

    String getData(Activity activity);

    void setData(Activity activity, String key, String val);

    void setDataWithExtra(Activity activity, String key, String val, String extra);

    void openPage(Activity activity);

    void refresh();

    void close();

    String getAppName();

    int getAppId();

    String getDefaultImageUrl();

    void handleActivityResult(Activity activity, FZWebView webView, int requestCode, int resultCode, Intent data);
}
