/*
 * Extends WebChromeHandler by handing web-view hooks to services that the ComponentManager
 * singleton looks up by simple class name. The superclass builds the event handlers and extra
 * parameters first, and then TzyjWebViewService extends them when that service is registered. The
 * JavaScript bridge callback forwards each call to that service, or, for openKhPage, to the
 * ActivityCallback service, looking the service up again on every call. When the service is
 * absent, the lookup logs an error and the call does nothing, except getData, which returns an
 * empty string.
 */
package com.cylelor.app.webview;

import android.app.Activity;
import android.util.Log;

import com.cylelor.app.component.ComponentManager;
import com.cylelor.app.component.service.api.ActivityCallback;
import com.cylelor.app.component.service.webview.TzyjWebViewService;
import com.cylelor.app.webview.handler.EventHandler;
import com.cylelor.app.webview.internal.AbstractJavaScriptContext.JavaScriptBridgeCallback;

import java.util.List;
import java.util.Map;

public class FZExtendWebViewPresenter extends WebChromeHandler {

    public FZExtendWebViewPresenter(Activity activity, WebViewConfig.WebViewCallbacks callbacks) {
        super(activity, callbacks);
    }

    /**
     * Looks the service up on every call without caching it, so a service registered later is
     * still found. It returns null when absent, so each caller here checks for null before use.
     */
    private TzyjWebViewService getTzyjService() {
        TzyjWebViewService service = (TzyjWebViewService) ComponentManager.getInstance().
                getService(TzyjWebViewService.class.getSimpleName());
        if (service == null) {
            Log.e("FZExtendWebViewPresente", "addEventHandler: TZYJWebViewService is null!");
        }
        return service;
    }

	/**
	 * Same lookup for the ActivityCallback service; its log message names addEventHandler no
	 * matter which caller triggered it.
	 */
	private ActivityCallback getKhService(){
		ActivityCallback service = (ActivityCallback)ComponentManager.getInstance().
				getService(ActivityCallback.class.getSimpleName());
		if(service==null)Log.e("FZExtendWebViewPresente","addEventHandler: KhWebViewService is null!");
		return service;
	}

    @Override
    protected void addEventHandlers(List<EventHandler> eventHandlers) {
        // The superclass fills the list first, so the service's handlers are added after the base
        // ones.
        super.addEventHandlers(eventHandlers);
        TzyjWebViewService service = getTzyjService();
        if (null != service) {
            service.registerEventHandlers(eventHandlers);
        }
    }

    @Override
    public Map<String, String> buildExtraParams() {
        Map<String, String> params = super.buildExtraParams();
        TzyjWebViewService service = getTzyjService();
        if (null == service) {
            return params;
        }
        // When the service exists, its appendParams result replaces the superclass map as the
        // return value.
        return service.appendParams(params);
    }

    @Override
    protected JavaScriptBridgeCallback createJsCallback() {
        // Each bridge method uses the activity held by the superclass and returns quietly when its
        // service lookup fails.
        return new JavaScriptBridgeCallback(){
            @Override
            public String getData() {
                TzyjWebViewService service = getTzyjService();
                if (null == service) {
                    return "";
                }
                // With no service registered, the page reads an empty string rather than null.
                return service.getData(activity);
            }

            @Override
            public void setData(String key, String val) {
                TzyjWebViewService service = getTzyjService();
                if (null == service) {
                    return;
                }
                service.setData(activity, key, val);
            }

            @Override
            public void setDataWithExtra(String key, String val, String extra) {
                TzyjWebViewService service = getTzyjService();
                if (null == service) {
                    return;
                }
                service.setDataWithExtra(activity, key, val, extra);
            }

            @Override
            public void openTzyjPage() {
                TzyjWebViewService service = getTzyjService();
                if (null == service) {
                    return;
                }
                service.openPage(activity);
            }

            @Override
            public void refresh() {
                TzyjWebViewService service = getTzyjService();
                if (null == service) {
                    return;
                }
                service.refresh();
            }

            @Override
            public void close() {
                TzyjWebViewService service = getTzyjService();
                if (null == service) {
                    return;
                }
                service.close();
            }

			@Override
			public void openKhPage() {
				ActivityCallback service = getKhService();
				if(null==service)return;
				service.openKhPage(activity);
			}
		};
    }
}
