package com.wellebex.winner.application.hsactivity.quote.main.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.cylelor.quote.kline.view.renderer.zhibiao.fzyuncan.BackListener;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.winner.model.StockInfo2;

/**
 * The landscape charts of a stock ("stock_key"), opened on the tab "selected_tab_name"; on leaving, the tab shown
 * goes back as the result. A back handler (an open popup) gets the back key first, then the chart (leaving chip mode).
 */
public class StockDetailLandscapeActivity extends Activity {
    private ColligateLandscapeChartView chartView;
    private BackListener backHandler;
    private String tabName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        StockInfo2 stock = (StockInfo2) getIntent().getSerializableExtra("stock_key");
        tabName = getIntent().getStringExtra("selected_tab_name");
        chartView = new ColligateLandscapeChartView(this);
        chartView.init(stock, tabName, getIntent().getStringExtra("quote_stock_time"));
        chartView.setBackgroundColor(ResourceManager.getColorValue("bg_land_scape_chart_view"));
        setContentView(chartView);
    }

    /** The chart follows the indicator, average and ex-rights settings while it shows. */
    @Override
    protected void onResume() {
        super.onResume();
        chartView.onShow();
    }

    @Override
    protected void onPause() {
        chartView.onHide();
        super.onPause();
    }

    public void setBackHandler(BackListener backHandler) {
        this.backHandler = backHandler;
    }

    @Override
    public void onBackPressed() {
        if (backHandler != null) {
            BackListener h = backHandler;
            backHandler = null;
            h.onBack();
            return;
        }
        if (chartView.handleBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        Intent result = new Intent();
        result.putExtra("selected_tab_name", tabName);
        setResult(RESULT_OK, result);
        super.finish();
    }
}
