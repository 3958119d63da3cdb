/*
 * Builds the IPO calendar screen in code: a tab host with two pages above a purchase button. The
 * button starts disabled and routes to page "1-21-4-32" when tapped. The public
 * setPurchaseAvailable switches it on or off. Only the today page is handed this activity through
 * setActivity.
 */
package com.wellebex.winner.trade.bus.ipo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.wellebex.winner.application.hsactivity.base.activity.AbstractBaseActivity;
import com.wellebex.winner.helper.ActivityRouter;
import com.wellebex.winner.trade.bus.ipo.views.IssuedNotListedView;
import com.wellebex.winner.trade.bus.ipo.views.PurchaseTodayView;
import com.wellebex.winner.views.tab.TradeTabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * The IPO calendar: today's new stocks and those issued but not yet listed; the purchase button (new stock
 * purchase, 1-21-4-32) is enabled while there are stocks to buy today.
 */
public class IPOCalendarActivity extends AbstractBaseActivity {
    private Button purchaseButton;

    @Override
    protected boolean hasCustomTitle() {
        return false;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setTitle("新股日历");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TradeTabHost tabs = new TradeTabHost(this);
        List<View> pages = new ArrayList<>();
        PurchaseTodayView today = new PurchaseTodayView(this);
        today.setActivity(this);
        pages.add(today);
        pages.add(new IssuedNotListedView(this));
        tabs.setPages(new String[]{"今日申购", "已发行未上市"}, pages);
        // A height of 0 with weight 1 gives the tabs all the height the button leaves, which keeps
        // the button at the bottom.
        root.addView(tabs, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        purchaseButton = new Button(this);
        purchaseButton.setText("一键申购");
        // It stays off until setPurchaseAvailable(true) is called.
        purchaseButton.setEnabled(false);
        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityRouter.open(IPOCalendarActivity.this, "1-21-4-32", null);
            }
        });
        root.addView(purchaseButton);
        setContentView(root);
    }

    public void setPurchaseAvailable(boolean available) {
        // Before onCreateContent has run, the field is null and the call is ignored instead of
        // throwing.
        if (purchaseButton != null) purchaseButton.setEnabled(available);
    }
}
