/*
 * Switches a footer layout among three states: loading with a progress bar, load-more with an
 * image, and no-more-data with the whole loading block hidden. The constructor inflates
 * operation_load_foot and then binds the child views, which every state method relies on.
 */
package com.cylelor.app.xf.robo.advisor.pages.documentaryquerymore.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cylelor.app.xm.R;

public class LoadFootView extends LinearLayout {

    private TextView loadingText;
    private ProgressBar progressBar;
    private ImageView loadingImage;
    private LinearLayout loadingLayout;
    private Context context;

    public LoadFootView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.operation_load_foot, this);
        bindViews();

    }

    /**
     * Must run after inflation; before that these lookups return null and every show method would
     * fail.
     */
    private void bindViews() {
        loadingText = (TextView) findViewById(R.id.tv_loading);
        progressBar = (ProgressBar) findViewById(R.id.progress_load);
        loadingImage = (ImageView) findViewById(R.id.img_loading);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
    }


    /**
     * The progress bar and image are kept mutually exclusive: this state shows the bar,
     * showLoadMore shows the image.
     */
    public void showLoading() {
        loadingLayout.setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        loadingImage.setVisibility(GONE);
        loadingText.setText(R.string.on_loading);
    }

    public void showLoadMore() {
        loadingLayout.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        loadingImage.setVisibility(VISIBLE);
        loadingText.setText(R.string.click_load_more);
    }

    /**
     * Also hides ll_loading. The other two states show it again.
     */
    public void showNoMoreData() {
        loadingText.setText("没有更多");
        loadingLayout.setVisibility(GONE);
        loadingImage.setVisibility(GONE);
        progressBar.setVisibility(GONE);
    }
}
