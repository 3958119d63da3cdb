/*
 * A home-page panel that shows a single text line for the loading and empty states of the news
 * list. It is built and themed once, then toggled with showLoading, showEmpty and hide.
 */
package com.cylelor.homepage.widget.header;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.winner.helper.ButtonStyler;

public class LoadingEmptyView {

    private View view;

    /**
     * The layout is inflated with no parent, so the caller must add getView() to a container; the
     * 182dp minimum height keeps the panel's size stable whichever message is shown.
     */
    public LoadingEmptyView(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.home_news_loading_empty_view, null);
        view.setMinimumHeight(ButtonStyler.dpToPx(182.0F));
        emptyText = (TextView) view.findViewById(R.id.tv_news_empty);
    }

    /**
     * Call again after a theme switch, because the colours are read from ResourceManager at call
     * time.
     */
    public void applyTheme() {
        view.setBackgroundColor(ResourceManager.getColorValue("home_news_background"));
        emptyText.setTextColor(ResourceManager.getColorValue("home_loading_empty_text_color"));
        view.invalidate();
    }

    private TextView emptyText;

    public View getView() {
        return view;
    }

    /**
     * GONE rather than INVISIBLE, so the panel stops taking layout space.
     */
    public void hide() {
        view.setVisibility(View.GONE);
    }

    public void showLoading() {
        view.setVisibility(View.VISIBLE);
        emptyText.setText("加载中...");
        emptyText.setVisibility(View.VISIBLE);
    }

    public void showEmpty() {
        view.setVisibility(View.VISIBLE);
        emptyText.setText("暂无内容");
        emptyText.setVisibility(View.VISIBLE);

    }

}
