/*
 * Moves each SDK answer or error onto the main thread before handling it, so subclasses and
 * widgets touch views only there. The two callbacks are final, so subclasses change handleResponse
 * or handleError instead.
 */
package com.cylelor.utilities.level2.handler.request;

import android.os.Handler;
import android.os.Looper;

import com.cylelor.utilities.level2.data.Level2DataDispatcher;
import com.cylelor.utilities.log.LogUtils;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.Response;

/**
 * Takes a level-2 answer on the UI thread and hands it to the widgets of the dispatcher.
 */
public class Level2RequestHandler implements IResponseCallback {
    /**
     * One handler for all instances, bound to the main looper.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected final Level2DataDispatcher dispatcher;

    public Level2RequestHandler(Level2DataDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void callback(final Response response) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handleResponse(response);
            }
        });
    }

    @Override
    public final void exception(final int code, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handleError(code, message);
            }
        });
    }

    public void handleResponse(Response response) {
        // A null answer, or a handler made without a dispatcher, does nothing.
        if (response != null && dispatcher != null) {
            dispatcher.dispatch(response);
        }
    }

    protected void handleError(int errorCode, String errorMessage) {
        // Errors are only logged under the subclass's simple name; the widgets are not told.
        LogUtils.warn(getClass().getSimpleName(), "level-2 request failed: " + errorCode + " " + errorMessage);
    }
}
