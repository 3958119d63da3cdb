/*
 * Builds the IPO hub page in code: a title bar, the quota view, then a column of menu rows. Three
 * rows start activities directly, and the rules row opens a web page through the router. Each
 * row's click is wired when it is created, so the order of the addEntry calls sets the order on
 * screen.
 */
package com.cylelor.trade.newshare.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.cylelor.app.component.router.RouterNavigator;
import com.cylelor.app.config.AppConfig;
import com.cylelor.trade.common.BaseTradeActivity;
import com.cylelor.trade.newshare.view.NewShareEnableQuotaView;
import com.cylelor.trade.newshare.view.NewShareMenuItemView;
import com.cylelor.trade.newshare.view.NewShareTitleView;

/**
 * The IPO hub ("打新锦囊"): the subscription quotas and entries to the issues to subscribe, my IPOs,
 * one-key subscription and the subscription rules.
 */
public class NewShareSilkBagActivity extends BaseTradeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        NewShareTitleView titleView = new NewShareTitleView(this);
        titleView.setTitle("打新锦囊");
        root.addView(titleView);
        root.addView(new NewShareEnableQuotaView(this));
        addEntry(root, "新股申购", NewShareIssueActivity.class);
        addEntry(root, "我的新股", NewShareMineIpoActivity.class);
        addEntry(root, "一键申购", NewShareOneKeyPurchaseActivity.class);
        NewShareMenuItemView rules = new NewShareMenuItemView(this, "申购规则", 0);
        rules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is the configured NEW_SHARE_SERVER_ADDRESS value with the page path
                // appended, so that value has to end with a slash; it is read on each tap, not
                // when the page is built.
                RouterNavigator.build(AppConfig.getInstance().getConfig("NEW_SHARE_SERVER_ADDRESS") + "trade/view/new_stock_info.html")
                        .putExtra("title", "申购规则")
                        .navigate();
            }
        });
        root.addView(rules);
        setContentView(root);
    }

    /**
     * page is final so the click listener can capture it; each entry starts its activity on top of
     * this one.
     */
    private void addEntry(LinearLayout root, String title, final Class<?> page) {
        NewShareMenuItemView item = new NewShareMenuItemView(this, title, 0);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewShareSilkBagActivity.this, page));
            }
        });
        root.addView(item);
    }
}
