/*
 * Opens the share-transfer sell screen by reusing the buy activity's layout and setup, then
 * replacing the pager's contents with a single sell page. It inherits the buy activity's onResume,
 * which returns to page 0.
 */
package com.wellebex.winner.application.hsactivity.trade.newthridmarket.sharetransfer.activity;

import android.os.Bundle;

import com.cylelor.app.xm.R;
import com.wellebex.winner.model.StockInfo2;
import com.wellebex.winner.views.tab.TabPagerAdapter;
import com.wellebex.winner.views.tab.TabViewPager;

import java.util.ArrayList;
import java.util.List;

public class LimitSellActivity extends LimitBuyActivity {

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        this.setContentView(R.layout.underline_tab_layout);
        // The parent's onCreateActivity builds a pager holding a buy page; the code below finds
        // the pager again and gives it an adapter holding only the sell page.
        super.onCreateActivity(savedInstanceState);
        this.findViewById(R.id.tab_view).setVisibility(8);
        this.tabPager = (TabViewPager) this.findViewById(R.id.tab_pager);
        List views = new ArrayList();
        ShareTransferSellView sellView = new ShareTransferSellView(this, null);
        StockInfo2 stock = (StockInfo2) this.getIntent().getSerializableExtra("stock_key");
        // As in the buy activity, a stock passed in the intent is forwarded to the page through a
        // bundle under stock_key.
        if (stock != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("stock_key", stock);
            sellView.setBundle(bundle);
        }

        sellView.setActivity(this);
        views.add(sellView);
        TabPagerAdapter adapter = new TabPagerAdapter(views);
        this.tabPager.setAdapter(adapter);
    }
}
