package com.wellebex.winner.application.events.logging;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cylelor.utilities.analytics.Analytics;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.pages.PageRegistry;
import com.wellebex.winner.helper.ActivityRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens pages by key or page id, logging each (event "page_click" with the page id and the bundle's values).
 */
public final class ClickLogger {
    private static final ClickLogger INSTANCE = new ClickLogger();

    private ClickLogger() {
    }

    public static ClickLogger getInstance() {
        return INSTANCE;
    }

    private void event(String pageId, Bundle bundle) {
        Map<String, String> params = new HashMap<>();
        params.put("page_id", pageId);
        if (bundle != null) for (String k : bundle.keySet()) params.put(k, String.valueOf(bundle.get(k)));
        Analytics.onEvent("page_click", params);
    }

    /** A click on a page's entry: logged, and the page opens with the bundle (e.g. a list's "more"). */
    public void log(String pageId, Bundle bundle) {
        openPage(pageId, bundle, true, false);
    }

    public void logClick(String pageId, Bundle bundle) {
        log(pageId, bundle);
    }

    /** Opens the page of a key (or page id) with the bundle as extras; main-screen tabs get home_tab_id. */
    public boolean openPage(String key, Bundle bundle, boolean needLogin, boolean clearTop) {
        String id = PageRegistry.getInstance().resolve(key);
        event(id, bundle);
        Intent intent = new Intent();
        if (bundle != null) intent.putExtras(bundle);
        intent.putExtra("home_tab_id", id);
        Context context = WinnerApplication.getInstance().getCurrentContext();
        return ActivityRouter.open(context, id, intent, needLogin, clearTop);
    }

    public boolean jumpTo(String key, Bundle bundle, boolean needLogin, boolean clearTop) {
        return openPage(key, bundle, needLogin, clearTop);
    }
}
