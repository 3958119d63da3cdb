package com.cylelor.utilities.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cylelor.app.xf.ActivityStack;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the web screens: the web views in the content follow the activity's pause, resume and
 * destroy, and the screen is in ActivityStack from creation to destruction (a page's close() finishes it).
 */
public class BaseWebActivity extends Activity {

    protected List<WebView> findWebViews() {
        List<WebView> result = new ArrayList<>();
        collect(getWindow() == null ? null : getWindow().getDecorView(), result);
        return result;
    }

    private static void collect(View view, List<WebView> out) {
        if (view instanceof WebView) {
            out.add((WebView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (WebView webView : findWebViews()) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        for (WebView webView : findWebViews()) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        for (WebView webView : findWebViews()) {
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }
}
