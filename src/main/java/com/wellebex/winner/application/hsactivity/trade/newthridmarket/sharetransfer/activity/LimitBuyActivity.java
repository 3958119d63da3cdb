/*
 * Opens the share-transfer buy screen as a single-page tab pager with the tab strip hidden. A
 * stock passed in the intent under stock_key is wrapped in a bundle for the page, so the page
 * opens on that stock.
 */
package com.wellebex.winner.application.hsactivity.trade.newthridmarket.sharetransfer.activity;

import android.os.Bundle;

import com.cylelor.app.xm.R;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.model.StockInfo2;
import com.wellebex.winner.views.tab.TabPagerAdapter;
import com.wellebex.winner.views.tab.TabViewPager;

import java.util.ArrayList;
import java.util.List;

public class LimitBuyActivity extends AbstractTradeActivity {
    TabViewPager tabPager;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // The content view is set before super.onCreateActivity, so the views it looks up already
        // exist.
        this.setContentView(R.layout.underline_tab_layout);
        super.onCreateActivity(savedInstanceState);
        // 8 is View.GONE; with only one page, the tab strip is hidden.
        this.findViewById(R.id.tab_view).setVisibility(8);
        this.tabPager = (TabViewPager) this.findViewById(R.id.tab_pager);
        List views = new ArrayList();
        ShareTransferBuyView buyView = new ShareTransferBuyView(this, null);
        StockInfo2 stock = (StockInfo2) this.getIntent().getSerializableExtra("stock_key");
        if (stock != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("stock_key", stock);
            buyView.setBundle(bundle);
        }

        buyView.setActivity(this);
        views.add(buyView);
        TabPagerAdapter adapter = new TabPagerAdapter(views);
        this.tabPager.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returns to the only page on each resume, without animation.
        this.tabPager.setCurrentItem(0, false);
    }
}
