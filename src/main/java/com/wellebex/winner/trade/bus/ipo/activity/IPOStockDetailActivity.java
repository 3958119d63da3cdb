/*
 * Shows a new stock's fields as label and value rows in a scrolling column, read from the
 * JsonObject2 passed as the "detail" extra. FIELDS fixes both the order of the rows and the label
 * of each key. When the "is_purcahse" extra is exactly "true", a purchase button routing to page
 * "1-21-4-32" is added below the rows.
 */
package com.wellebex.winner.trade.bus.ipo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.wellebex.winner.application.hsactivity.base.activity.AbstractBaseActivity;
import com.wellebex.winner.application.hsactivity.trade.base.items.TradeItemView;
import com.wellebex.winner.helper.ActivityRouter;
import com.wellebex.winner.json.JsonObject2;

/**
 * The details of a new stock (the "detail" extra); opened from today's list ("is_purcahse" "true") it offers the
 * purchase page.
 */
public class IPOStockDetailActivity extends AbstractBaseActivity {
    /**
     * Each pair is {JSON key, label shown}, and rows follow this order. A key the detail lacks
     * gives no row, so there may be fewer than nine rows.
     */
    private static final String[][] FIELDS = {{"prod_name", "名称"}, {"prod_code", "申购代码"}, {"issue_price", "发行价"},
            {"pe_ratio", "发行市盈率"}, {"allot_max", "申购上限"}, {"issue_vol", "发行量"}, {"prospectus_date", "申购日期"},
            {"listed_date", "上市日期"}, {"secu_market", "市场"}};

    @Override
    protected boolean hasCustomTitle() {
        return false;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setTitle("新股详情");
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        JsonObject2 detail = (JsonObject2) getIntent().getSerializableExtra("detail");
        for (String[] f : FIELDS) {
            // Without a detail extra every field is skipped, and the page holds at most the
            // button.
            if (detail == null || !detail.has(f[0])) continue;
            TradeItemView row = new TradeItemView(this);
            row.setLabel(f[1]);
            row.setValue(detail.optString(f[0]));
            list.addView(row);
        }
        // Comparing from the literal covers a missing extra: null gives false, so no button is
        // added.
        if ("true".equals(getIntent().getStringExtra("is_purcahse"))) {
            Button buy = new Button(this);
            buy.setText("申购");
            buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityRouter.open(IPOStockDetailActivity.this, "1-21-4-32", null);
                }
            });
            list.addView(buy);
        }
        // The column is wrapped in a ScrollView so a long detail can scroll.
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }
}
