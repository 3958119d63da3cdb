package com.cylelor.app.webview.activity;

/** The title bar of a web page screen. */
public interface TitleBarContract {

    interface TitleBarView {
        void setTitleText(String title);

        void setLoading(boolean loading);

        void setRightButtonVisible(boolean visible);
    }
}
