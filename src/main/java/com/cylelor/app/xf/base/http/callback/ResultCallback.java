package com.cylelor.app.xf.base.http.callback;

/**
 * Answer of one request. Senders call onResult or onSuccess, onEmpty, and onError or onFailure; a page overrides
 * whichever name it likes: each default hands on to the other name of its pair, once, so the override is reached
 * whatever name the sender used.
 */
public abstract class ResultCallback<T> {
    public static final String NO_DATA = "暂无数据";

    private boolean forwarding;

    /** Optional hooks of a page around a request. */
    public void onStart() {
    }

    public void onFinish() {
    }

    public void onResult(T result) {
        if (!forwarding) {
            forwarding = true;
            try {
                onSuccess(result);
            } finally {
                forwarding = false;
            }
        }
    }

    public void onSuccess(T result) {
        if (!forwarding) {
            forwarding = true;
            try {
                onResult(result);
            } finally {
                forwarding = false;
            }
        }
    }

    /** Nothing came back: by default a failure with {@link #NO_DATA}. */
    public void onEmpty() {
        onFailure(NO_DATA);
    }

    public void onError(String message) {
        if (!forwarding) {
            forwarding = true;
            try {
                onFailure(message);
            } finally {
                forwarding = false;
            }
        }
    }

    public void onFailure(String message) {
        if (!forwarding) {
            forwarding = true;
            try {
                onError(message);
            } finally {
                forwarding = false;
            }
        }
    }
}
