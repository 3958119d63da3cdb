/*
 * Shows either a full market list or the share-transfer quotes under a centred title, choosing by
 * the page id. onCreateContent builds a vertical layout with the title text on top and the chosen
 * view filling the rest. The lifecycle methods pass resume and pause to whichever view exists, and
 * the title view is handed to PageTitleManager on each resume.
 */
package com.cylelor.market.sublist.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.winner.application.frame.page.PageTitleManager;
import com.wellebex.winner.application.hsactivity.base.activity.AbstractBaseActivity;
import com.wellebex.winner.application.hsactivity.trade.newthridmarket.sharetransfer.quote.ShareTransferMainView;

/**
 * Page "1-21-31_1": a list's full list (MarketDetailWidget) under the page title, opened with the list's request
 * (market_name, market_type, sort and direction) as extras; page "1-48": the share transfer quotes (ShareTransferMainView).
 */
public class MarketDetailActivity extends AbstractBaseActivity {
    private MarketDetailWidget widget;
    private ShareTransferMainView transferView;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this call comes before
        // super.onCreate.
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
        // A missing extras bundle becomes an empty one, so reading market_name yields null instead
        // of failing.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, 24, 0, 24);
        titleView.setTextSize(18);
        root.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Page "1-48" selects the share-transfer view and any other id builds MarketDetailWidget
        // with the market_name extra; exactly one of the two is set, which the later null checks
        // rely on.
        if ("1-48".equals(activityId)) transferView = new ShareTransferMainView(this, activityId, extras);
        else widget = new MarketDetailWidget(this, extras.getString("market_name"), extras);
        // Height 0 with weight 1 lets the chosen view take all the space below the title.
        root.addView(widget != null ? widget.getView() : transferView.getView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Handed over on every resume rather than once at creation.
        PageTitleManager.getInstance().setTitleView(titleView);
        if (widget != null) widget.onResume();
        else transferView.onResume();
    }

    @Override
    protected void onPause() {
        // The views pause before super.onPause runs.
        if (widget != null) widget.onPause();
        else transferView.onPause();
        super.onPause();
    }
}
