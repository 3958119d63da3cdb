package com.torvora.app.sjkh.base;

import android.app.Activity;

/**
 * An activity that FileUploader.uploadFile reports to, on the main thread.
 */
public abstract class BaseFileUploadCallbackActivity extends Activity {

    /**
     * errorNo is the server's (0 for success), errorInfo its text.
     */
    public abstract void onUploadResponse(int errorNo, String errorInfo);

    /**
     * code -1: no answer (network); -10: an answer that could not be read.
     */
    public abstract void onUploadError(int code, String message);
}
