/*
 * Lets the user pick the stock pool for the strategy passed in the "strategy" extra. The presenter
 * loads candidate stocks, and showStocks merges them with the pool already chosen (stockInfoList)
 * and requests quotes. showSelectedStocks then folds the returned prices into the adapter's items.
 * Rows toggle their checked flag on tap, and the add button sends the checked stocks to
 * StockSearchActivity, whose result replaces stockInfoList and reloads the list. Confirm hands the
 * checked stocks to the presenter. The view reports the outcome through showWarning, or through
 * showPoolResult, which returns the pool to the caller.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategy.self.select;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.xf.base.activity.BaseActivity;
import com.cylelor.app.xf.robo.advisor.util.RoboAdvisorUtils;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;
import com.cylelor.app.xf.robo.advisor.pages.stock.search.StockSearchActivity;
import com.cylelor.app.xf.robo.advisor.pages.strategy.self.select.adapter.StockSelectAdapter;
import com.cylelor.app.xf.robo.advisor.pages.strategy.self.select.contract.StockSelectContract;
import com.cylelor.app.xf.robo.advisor.pages.strategy.self.select.presenter.StockSelectPresenterImpl;
import com.cylelor.app.xf.robo.advisor.pages.widget.ErrorDialog;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.analytics.Analytics;

import java.util.ArrayList;
import java.util.List;

/**
 * 调仓股票池自主选择页面
 */

public class StrategySelfSelectActivity extends BaseActivity implements StockSelectContract.StockSelectView {
    private StockSelectAdapter adapter;
    private StockSelectContract.StockSelectPresenter presenter;

    private StrategyInfo strategy;// 智能投顾方案
    /**
     * Holds the pool to merge into the loaded stocks. Both places that assign it fall back to an
     * empty list, so the merge never receives null.
     */
    private ArrayList<StockInfo> stockInfoList;// 股票池

    // 提交失败提示
    private ErrorDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_strategy_self_select);
        initViews();
    }

    /**
     * 初始化页面视图
     */
    private void initViews() {
        Analytics.onEvent("290067");
        Intent intent = getIntent();
        this.strategy = intent.getParcelableExtra("strategy");
        this.stockInfoList = intent.getParcelableArrayListExtra("stockInfoList");
        if (this.stockInfoList == null) {
            this.stockInfoList = new ArrayList<>();
        }

        // 设置标题名称
        TextView titleView = (TextView) findViewById(R.id.tv_title_name);
        titleView.setText(getResources().getString(R.string.self_select));

        ImageButton addButton = (ImageButton) findViewById(R.id.ib_right);
        ListView listView = (ListView) findViewById(R.id.list_view);
        TextView promptView = (TextView) findViewById(R.id.tv_prompt);
        Button confirmButton = (Button) findViewById(R.id.btn_bottom);

        // 设置选择股票按钮
        addButton.setVisibility(View.VISIBLE);
        addButton.setImageResource(R.drawable.btn_zntg_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent("290015");
                // 点击添加按钮
                Intent intent = new Intent(StrategySelfSelectActivity.this, StockSearchActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Only checked rows are forwarded. They are copied into an ArrayList because
                // putParcelableArrayListExtra takes that type rather than List. The same request
                // code is matched in onActivityResult.
                List<StockInfo> stockInfoList = RoboAdvisorUtils.filterByChecked(adapter.getItems(), true);
                ArrayList<StockInfo> tempList = new ArrayList<>();
                tempList.addAll(stockInfoList);
                intent.putParcelableArrayListExtra("stockInfoList", tempList);
                startActivityForResult(intent, 4633);
            }
        });

        // 设置股票池范围提示
        promptView.setText(getString(R.string.stock_pool_hint, strategy.getMinStrategyStockPool(), strategy.getMaxStrategyStockPool()));

        // 设置确定按钮
        confirmButton.setText(R.string.confirm);
        // Only the checked stocks are passed for validation together with the strategy; unchecked
        // rows are left out.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent("290013");
                // 点击确定按钮
                presenter.validateStockPool(StrategySelfSelectActivity.this, strategy,
                        RoboAdvisorUtils.filterByChecked(adapter.getItems(), true));
            }
        });

        // 添加空白底部
        listView.addFooterView(View.inflate(listView.getContext(), R.layout.custom_zntg_list_view_footer_empty, null));
        // 设置adapter
        adapter = new StockSelectAdapter();
        // The footer is added before setAdapter because older ListView versions refuse a footer
        // added after an adapter is set. The footer is also why clicks need the range check below.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final int stockSize = adapter.getCount();
                // The footer row's position equals adapter.getCount(). With 5 stocks, a footer tap
                // arrives as position 5 and is ignored.
                if (position < 0 || position >= stockSize) {
                    return;
                }

                StockInfo stockInfo = adapter.getItem(position);
                // A stock whose stop flag is 1 may be unchecked but not checked. A checked one is
                // cleared, and an unchecked one only gets a toast naming it.
                if (1 == stockInfo.getStopFlag()) {
                    if (stockInfo.isChecked()) {
                        stockInfo.setChecked(false);
                        adapter.notifyDataSetChanged();
                    } else {
                        showToast(getString(R.string.zntg_add_stop_stock_prompt_format_args, stockInfo.getStockName()));
                    }
                    return;
                }

                // 实现toggle
                stockInfo.setChecked(stockInfo.isChecked() ? false : true);
                adapter.notifyDataSetChanged();
            }
        });


        // The presenter is created after the adapter because its load result lands in showStocks,
        // which writes to the adapter.
        presenter = new StockSelectPresenterImpl(this);
        presenter.loadStockPool(this);
    }

    /**
     * 显示错误
     * @param msg 错误信息
     */
    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    /**
     * 显示股票列表
     * @param stockList 股票列表
     */
    @Override
    public void showStocks(List<StockInfo> stockList) {
        // 设置推荐股票和股票池数据
        adapter.setItems(RoboAdvisorUtils.mergeStockLists(stockList, stockInfoList));
        // The adapter is refreshed with the merged list before quotes are requested for it, so
        // stocks carried over from stockInfoList are priced too. showSelectedStocks later syncs
        // the prices into these items.
        adapter.notifyDataSetChanged();
        // 请求股票行情数据
        presenter.fetchQuotes(this.adapter.getItems());
    }

    /**
     * 显示警告
     * @param msg 警告信息
     */
    @Override
    public void showWarning(String msg) {
        // The dialog is created once and reused. Its title is set only on creation, while the
        // message and gravity are reapplied on every warning.
        if (dialog == null) {
            dialog = new ErrorDialog(this);
            dialog.setTitleRes(R.string.zntg_submit_failure);
        }
        // 设置消息内容
        dialog.setMessageText(msg);
        // 设置样式
        dialog.setMessageGravity(Gravity.CENTER);
        // 显示对话框
        dialog.show();
    }

    /**
     * 显示股票行情数据
     * @param stockList 股票列表
     */
    @Override
    public void showSelectedStocks(List<StockInfo> stockList) {
        // 同步股票数据
        this.adapter.setItems(RoboAdvisorUtils.syncStockPrices(this.adapter.getItems(), stockList));
        this.adapter.notifyDataSetChanged();
    }

    /**
     * 显示加载中
     */
    @Override
    public void showLoading() {

    }

    /**
     * 显示股票池选择结果
     * @param stockList 股票池选择结果
     */
    @Override
    public void showPoolResult(List<StockInfo> stockList) {
        // 保存结果
        Intent intent = new Intent();
        // The list is copied into an ArrayList before being stored as the extra. The activity then
        // finishes with RESULT_OK so the caller receives the chosen pool.
        ArrayList<StockInfo> tempList = new ArrayList<>();
        tempList.addAll(stockList);
        intent.putExtra("stockInfoList", tempList);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful search result that carries data replaces the pool; a cancelled search
        // keeps the current selection. The new pool is merged in by reloading through the
        // presenter.
        if (4633 == requestCode && Activity.RESULT_OK == resultCode) {
            if (data != null) {
                this.stockInfoList = data.getParcelableArrayListExtra("stockInfoList");
                if (this.stockInfoList == null) {
                    this.stockInfoList = new ArrayList<>();
                }
                this.presenter.loadStockPool(this);
            }
        }
    }
}
