package com.cylelor.app.component;

import com.cylelor.app.component.service.webview.AppWebViewService;
import com.cylelor.app.component.service.webview.TzyjWebViewService;

import java.util.List;

/** The app's own part: publishes the web page service every web screen looks up. It has no URL routers. */
public class TZYJComponent extends ComponentBase {

    @Override
    public void onCreate() {
        ComponentManager.getInstance().addService(TzyjWebViewService.class.getSimpleName(), new AppWebViewService());
    }

    @Override
    public void onStop() {
        ComponentManager.getInstance().removeService(TzyjWebViewService.class.getSimpleName());
    }

    @Override
    public List<Object> getRouter(String key) {
        return null;
    }
}
