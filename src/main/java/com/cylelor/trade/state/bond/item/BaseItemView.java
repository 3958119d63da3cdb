package com.cylelor.trade.state.bond.item;

import android.app.Activity;
import android.view.View;

/**
 * A list row: builds its view once and binds one data item into it.
 */
public abstract class BaseItemView<T> {
    protected Activity activity;
    private View view;

    public BaseItemView(Activity activity) {
        this.activity = activity;
        view = createView();
        view.setTag(this);
    }

    protected abstract View createView();

    public abstract void bindData(T data);

    public View getView() {
        return view;
    }
}
