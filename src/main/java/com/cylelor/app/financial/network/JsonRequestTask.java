/*
 * Drives one request whose answer is the standard JSON wrapper. preExecute shows the optional
 * loading dialog and tells the listener it started. filter closes the dialog, passes the raw text
 * to the listener, checks the status part and returns the parsed info. onFailure(Exception) closes
 * the dialog, turns the exception into a message and sends it to both the listener and the
 * subclass's onFailure(String).
 */
package com.cylelor.app.financial.network;

import android.app.Activity;

import com.cylelor.app.xf.common.widget.LoadingDialog;
import com.cylelor.utilities.repo.exception.HttpStatusException;
import com.cylelor.utilities.repo.handler.HttpStatusValidator;
import com.cylelor.utilities.repo.handler.StringHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Request task whose answer is the app's standard JSON (code, message, info). The info part, parsed as
 * getTypeClass, goes to onSuccess; a failure's message to onFailure. The listener hears each step, and in
 * PROGRESS_MODE_ACTIVITY_LOAD a loading dialog shows over the activity meanwhile.
 */
public abstract class JsonRequestTask<T> extends StringHandler<T> {
    private final RequestListener listener;
    private final Activity activity;
    private final LoadingMode loadingMode;
    private final CharSequence loadingText;
    private LoadingDialog loadingDialog;

    public JsonRequestTask(RequestListener listener, Activity activity, LoadingMode loadingMode, CharSequence loadingText) {
        this.listener = listener;
        this.activity = activity;
        // A null mode becomes PROGRESS_MODE_NONE, so the listener never sees null.
        this.loadingMode = loadingMode == null ? LoadingMode.PROGRESS_MODE_NONE : loadingMode;
        this.loadingText = loadingText;
    }

    public abstract Type getTypeClass();

    @Override
    public abstract void onSuccess(T response);

    public abstract void onFailure(String errorString);

    @Override
    public void preExecute() {
        // No dialog for a null or finishing activity; the request still runs.
        if (loadingMode == LoadingMode.PROGRESS_MODE_ACTIVITY_LOAD && activity != null && !activity.isFinishing()) {
            loadingDialog = new LoadingDialog(activity);
            if (loadingText != null) {
                loadingDialog.setMessage(loadingText);
            }
            loadingDialog.show();
        }
        if (listener != null) {
            listener.onStart(loadingMode);
        }
    }

    @Override
    protected T filter(String response) throws HttpStatusException {
        // Closed before parsing, so the dialog is gone even if validation or parsing throws.
        dismissLoading();
        if (listener != null) {
            // Told before the check below, so the listener gets the raw text even of an answer the
            // check rejects.
            listener.onSuccess(loadingMode, response);
        }
        HttpStatusValidator.gson.fromJson(response.trim(), HttpStatusValidator.class).validateCheck();
        // getTypeClass must describe the whole StandardHttpResponse<T>, not T alone; a blank
        // answer parses to null and yields null info.
        StandardHttpResponse<T> standard = new Gson().fromJson(response.trim(), getTypeClass());
        return standard == null ? null : standard.getInfo();
    }

    @Override
    public void onFailure(Exception exc) {
        dismissLoading();
        // A message-less exception falls back to its class name, so a SocketTimeoutException
        // without a message reports "SocketTimeoutException".
        String message = exc.getMessage() == null ? exc.getClass().getSimpleName() : exc.getMessage();
        if (listener != null) {
            listener.onError(loadingMode, message);
        }
        onFailure(message);
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared so that a later dismiss, from filter or onFailure, does nothing.
        loadingDialog = null;
    }
}
