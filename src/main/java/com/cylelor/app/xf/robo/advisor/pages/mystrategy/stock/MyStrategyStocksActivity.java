/*
 * Edits the stock pool of one strategy: it lists the strategy's stocks with check marks, lets the
 * user add stocks through StockSearchActivity, and submits the pool through
 * MyStrategyStockPresenter, which reports back through the View2 methods here. The strategy id and
 * StrategyStocksInfo come from the launching intent; the adapter starts with those stocks, and
 * queryStocks later refreshes their data through showStocks. The delete button calls saveStockPool
 * and both back actions call deleteStockPool. onDeleteSucceeded returns the final list under
 * "stockInfoList" with RESULT_OK and finishes. onStocksReady asks for confirmation before
 * addStocks, whose result either replaces the list or opens the error dialog.
 */
package com.cylelor.app.xf.robo.advisor.pages.mystrategy.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.xf.base.activity.BaseActivity;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyStocksInfo;
import com.cylelor.app.xf.robo.advisor.pages.mystrategy.stock.contract.MyStrategyStockContract;
import com.cylelor.app.xf.robo.advisor.pages.mystrategy.stock.presenter.MyStrategyStockPresenter;
import com.cylelor.app.xf.robo.advisor.pages.stock.search.StockSearchActivity;
import com.cylelor.app.xf.robo.advisor.pages.strategy.self.select.adapter.StockSelectAdapter;
import com.cylelor.app.xf.robo.advisor.pages.widget.ErrorDialog;
import com.cylelor.app.xf.robo.advisor.pages.widget.OkCancelDialog;
import com.cylelor.app.xf.robo.advisor.util.RoboAdvisorUtils;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.analytics.Analytics;

import java.util.ArrayList;
import java.util.List;

public class MyStrategyStocksActivity extends BaseActivity implements MyStrategyStockContract.View2 {

    private StockSelectAdapter adapter;
    private MyStrategyStockPresenter presenter;

    private String strategyId;
    private StrategyStocksInfo strategyStocks;

    private CheckedTextView selectAllBox;
    private OkCancelDialog confirmDialog;
    private ErrorDialog errorDialog;

    private void initViews() {
        Intent intent = getIntent();
        strategyId = intent.getStringExtra("strategyId");
        strategyStocks = intent.getParcelableExtra("strategyStocks");
        // Without the stock info the screen closes and returns before any view, listener or
        // presenter is set up.
        if (strategyStocks == null) {
            finish();
            return;
        }
        Analytics.onEvent("290079");

        TextView titleName = (TextView) findViewById(R.id.tv_title_name);
        ImageButton ibRight = (ImageButton) findViewById(R.id.ib_right);
        ListView stockListView = (ListView) findViewById(R.id.list_view);
        selectAllBox = (CheckedTextView) findViewById(R.id.ctv_select_all);
        ImageButton deleteButton = (ImageButton) findViewById(R.id.ib_delete);

        titleName.setText(R.string.stock_pool);
        ibRight.setImageResource(R.drawable.btn_zntg_add);
        ibRight.setVisibility(View.VISIBLE);
        ibRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent("290046");

                Intent intent = new Intent(MyStrategyStocksActivity.this, StockSearchActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The extra needs an ArrayList, so the adapter's items are copied into a new one;
                // the search screen receives the current pool and replies to onActivityResult
                // under request code 4649.
                ArrayList<StockInfo> stockInfos = new ArrayList<>();
                stockInfos.addAll(adapter.getItems());
                intent.putParcelableArrayListExtra("stockInfoList", stockInfos);
                startActivityForResult(intent, 4649);
            }
        });

        Context context = stockListView.getContext();
        // The footer is added before setAdapter, which ListView requires on older platform
        // versions; it also makes the list one row longer than the adapter.
        View footerView = View.inflate(context, R.layout.custom_zntg_list_view_footer_empty, null);
        stockListView.addFooterView(footerView);
        adapter = new StockSelectAdapter();
        adapter.setItems(strategyStocks.getStocks());
        stockListView.setAdapter(adapter);
        stockListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int count = adapter.getCount();
                // A tap on the footer arrives with position equal to count, and this check ignores
                // it.
                if (position < 0 || position >= count) {
                    return;
                }
                StockInfo stockInfo = adapter.getItem(position);
                stockInfo.setChecked(!stockInfo.isChecked());
                adapter.notifyDataSetChanged();

                // After the toggle, select-all is checked only when every item is checked: 3 of 3
                // checked ticks it, and 2 of 3 clears it.
                int checkedCount = 0;
                List<StockInfo> stockInfoList = adapter.getItems();
                for (int i = 0; i < count; i++) {
                    StockInfo item = stockInfoList.get(i);
                    if (item.isChecked()) {
                        checkedCount = checkedCount + 1;
                    }
                }
                selectAllBox.setChecked(count == checkedCount);
            }
        });

        selectAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box is flipped here first, and its new state is then copied to every stock.
                selectAllBox.setChecked(!selectAllBox.isChecked());

                List<StockInfo> stockList = adapter.getItems();
                for (StockInfo stockInfo : stockList) {
                    stockInfo.setChecked(selectAllBox.isChecked());
                }
                adapter.notifyDataSetChanged();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent("290047");

                // Submits the adapter's current items together with the original
                // StrategyStocksInfo and strategy id.
                presenter.saveStockPool(MyStrategyStocksActivity.this, strategyId, strategyStocks, adapter.getItems());
            }
        });

        // The presenter is created after the listeners, which read the field only when clicked;
        // queryStocks then loads data for the initial stocks, and the result arrives in
        // showStocks.
        presenter = new MyStrategyStockPresenter(this);
        presenter.queryStocks(this, strategyStocks.getStocks());
    }

    // region View2

    @Override
    public void showLoading() {
        showLoading(getString(R.string.zntg_submitting));
    }

    @Override
    public void hideLoading() {
        showLoading(getString(R.string.zntg_submitting));
    }

    @Override
    public void showMessage(String message) {
        super.showToast(message);
    }

    @Override
    public void showStocks(List<StockInfo> stockInfoList) {
        List<StockInfo> toSync = adapter.getItems();
        // Merges the fetched stock data into the shown items through syncStockPrices and shows
        // whatever list that method returns.
        toSync = RoboAdvisorUtils.syncStockPrices(toSync, stockInfoList);
        adapter.setItems(toSync);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAddSucceeded(List<StockInfo> stockInfos) {
        dismissLoading();
        // The presenter's list replaces the whole adapter content.
        adapter.setItems(stockInfos);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteSucceeded(List<StockInfo> stockInfos) {
        dismissLoading();
        Intent intent = new Intent();
        // The list is copied into an ArrayList for the result extra; finish then ends the screen,
        // and the back handlers leave closing to this method.
        ArrayList<StockInfo> updated = new ArrayList<>();
        updated.addAll(stockInfos);
        intent.putParcelableArrayListExtra("stockInfoList", updated);
        setResult(RESULT_OK, intent);
        finish();
    }

    // An add failure shows the submit failure dialog
    @Override
    public void onAddFailed(String message) {
        dismissLoading();
        showSubmitError(message);
    }

    @Override
    public void onDeleteFailed(String message) {
        dismissLoading();
        showSubmitError(message);
    }

    @Override
    public void onStocksReady(final String id, final List<StockInfo> stocks) {
        // The dialog is built once and reused, but the OK listener is replaced on every call so it
        // uses this call's id and stocks.
        if (confirmDialog == null) {
            confirmDialog = new OkCancelDialog(this);
            confirmDialog.setTitle(R.string.delete_stock_title);
            confirmDialog.setMessageRes(R.string.delete_stock_des);
            confirmDialog.setOkText(R.string.zntg_confirm_delete);
        }
        confirmDialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                presenter.addStocks(MyStrategyStocksActivity.this, id, stocks);
            }
        });
        confirmDialog.show();
    }

    public void showSubmitError(String message) {
        dismissLoading();
        // Built once with a fixed title; only the message changes from one failure to the next.
        if (errorDialog == null) {
            errorDialog = new ErrorDialog(this);
            errorDialog.setTitleRes(R.string.zntg_submit_failure);
        }
        errorDialog.setMessageText(message);
        errorDialog.show();
    }

    // endregion

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 4649 is used; any other reply leaves the list
        // unchanged.
        if (4649 == requestCode && RESULT_OK == resultCode) {
            if (null != data) {
                ArrayList<StockInfo> stockInfoList = data.getParcelableArrayListExtra("stockInfoList");
                // Returned stocks start unchecked, and the returned list replaces the adapter's
                // items.
                for (StockInfo stockInfo : stockInfoList) {
                    stockInfo.setChecked(false);
                }
                adapter.setItems(stockInfoList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBack(View view) {
        // The base back handling is not called, so leaving relies on onDeleteSucceeded calling
        // finish.
        presenter.deleteStockPool(this, strategyId, strategyStocks, adapter.getItems());
    }

    @Override
    public void onBackPressed() {
        // Same as onBack, so the system back key also goes through deleteStockPool instead of
        // finishing directly.
        presenter.deleteStockPool(this, strategyId, strategyStocks, adapter.getItems());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zntg_my_stock_pool);

        initViews();
    }

}
