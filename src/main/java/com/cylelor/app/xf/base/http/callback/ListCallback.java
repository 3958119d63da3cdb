package com.cylelor.app.xf.base.http.callback;

import java.util.ArrayList;
import java.util.List;

/** Answer that is a list; an empty answer is an empty list unless onEmpty is overridden. */
public abstract class ListCallback<T> extends ResultCallback<List<T>> {

    @Override
    public void onEmpty() {
        List<T> empty = new ArrayList<>();
        onResult(empty);
    }
}
