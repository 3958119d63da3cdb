/*
 * Builds a vertical layout in code: a padded title line above a tick list that takes the remaining
 * height. It then hands the stock from the intent to that list.
 */
package com.wellebex.winner.application.hsactivity.quote.tick;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.winner.application.hsactivity.quote.main.view.ChengjiaomingxiLayout;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.model.StockInfo2;

/**
 * All ticks (成交明细) of a stock ("stock_key"), with its name and code as the title.
 */
public class ChengjiaomingxiActivity extends Activity {
    private ChengjiaomingxiLayout tickLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StockInfo2 stock = (StockInfo2) getIntent().getSerializableExtra("stock_key");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        int pad = ButtonStyler.dpToPx(12);
        title.setPadding(pad, pad, pad, pad);
        title.setTextSize(17);
        // Without a stock extra, the title is the bare label and the list below is never given a
        // stock.
        title.setText(stock == null ? "成交明细" : stock.getStockName() + " " + stock.getCode() + " 成交明细");
        root.addView(title);
        tickLayout = new ChengjiaomingxiLayout(this);
        // Height 0 with weight 1 makes the list fill whatever height the title leaves.
        root.addView(tickLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        if (stock != null) tickLayout.setStock(stock);
    }
}
