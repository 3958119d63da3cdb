package com.cylelor.app.webview.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cylelor.app.ui.R;

/**
 * Title bar of a web screen: the layout's tv_title_name and btn_right when it has them, else the activity's own
 * title; while loading, the window's progress shows.
 */
public class TitleBarHelper implements TitleBarContract.TitleBarView {
    private final Activity activity;

    public TitleBarHelper(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setTitleText(String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        View titleView = activity.findViewById(R.id.tv_title_name);
        if (titleView instanceof TextView) {
            ((TextView) titleView).setText(title);
        }
        activity.setTitle(title);
    }

    @Override
    public void setLoading(boolean loading) {
        activity.setProgressBarIndeterminateVisibility(loading);
    }

    @Override
    public void setRightButtonVisible(boolean visible) {
        View rightButton = activity.findViewById(R.id.btn_right);
        if (rightButton != null) {
            rightButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
