package com.cylelor.app.financial.network;

/** Hears the course of a request: started, answered (raw text), failed (message). */
public interface RequestListener {
    void onStart(LoadingMode loadingMode);

    void onSuccess(LoadingMode loadingMode, String response);

    void onError(LoadingMode loadingMode, String error);
}
