package com.wellebex.winner.application.base;

import android.content.Context;
import android.os.Bundle;

/**
 * A main-screen page with a title, built from its parameters.
 */
public abstract class BaseWidget extends BaseView {
    protected final String title;

    public BaseWidget(Context context, String title, Bundle params) {
        super(context, title, params);
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
