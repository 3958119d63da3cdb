package com.cylelor.app.xf.base.http.callback;

/**
 * Answer of one request. Senders call onResult/onSuccess, onEmpty and onError/onFailure; a page overrides whichever
 * name it likes (a(T), a() and a(String) are the short names of the same three). Each default hands on to the next name
 * of its group, at most once round, so the override is reached whatever name the sender used.
 */
public abstract class ResultCallback<T> {
    private int hops;

    private boolean hop() {
        if (hops >= 2) {
            return false;
        }
        hops++;
        return true;
    }

    /** Optional hooks of a page around a request. */
    public void onStart() {
    }

    public void onFinish() {
    }

    public void onResult(T result) {
        if (hop()) {
            try { onSuccess(result); } finally { hops--; }
        }
    }

    public void onSuccess(T result) {
        if (hop()) {
            try { a(result); } finally { hops--; }
        }
    }

    public void a(T result) {
        if (hop()) {
            try { onResult(result); } finally { hops--; }
        }
    }

    /** Nothing came back: by default an empty result. */
    public void onEmpty() {
        a();
    }

    public void a() {
        onResult(emptyResult());
    }

    protected T emptyResult() {
        return null;
    }

    public void onError(String message) {
        if (hop()) {
            try { onFailure(message); } finally { hops--; }
        }
    }

    public void onFailure(String message) {
        if (hop()) {
            try { a(message); } finally { hops--; }
        }
    }

    public void a(String message) {
        if (hop()) {
            try { onError(message); } finally { hops--; }
        }
    }
}
