package com.cylelor.market.sublist.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.winner.application.frame.page.PageTitleManager;
import com.wellebex.winner.application.hsactivity.base.activity.AbstractBaseActivity;

/**
 * Page "1-21-31_1": a list's full list (MarketDetailWidget) under the page title, opened with the list's request
 * (market_name, market_type, sort and direction) as extras.
 */
public class MarketDetailActivity extends AbstractBaseActivity {
    private MarketDetailWidget widget;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean hasCustomTitle() {
        return false;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, 24, 0, 24);
        titleView.setTextSize(18);
        root.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        widget = new MarketDetailWidget(this, extras.getString("market_name"), extras);
        root.addView(widget.getView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTitleManager.getInstance().setTitleView(titleView);
        widget.onResume();
    }

    @Override
    protected void onPause() {
        widget.onPause();
        super.onPause();
    }
}
