/*
 * Lets the user set up a strategy before saving it: the strategy arrives as the "strategy" intent
 * extra, its name and minimum balance fill a list header, and a StrategyConfigPresenter fills the
 * rows. The presenter reports back through the View2 methods; showLoadError, showEmpty and
 * showStocks each act on the adapter's last row, and showStocks then asks the presenter for stock
 * info. Picking stocks on the self-select screen replaces all rows and sets mode to 0, and the
 * save button hands the balance text, mode and rows to the presenter.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategy.config;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.xf.base.activity.BaseActivity;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;
import com.cylelor.app.xf.robo.advisor.pages.strategy.LoadDataHolder;
import com.cylelor.app.xf.robo.advisor.pages.strategy.config.adapter.StrategyConfigAdapter;
import com.cylelor.app.xf.robo.advisor.pages.strategy.config.adapter.StrategyConfigItem;
import com.cylelor.app.xf.robo.advisor.pages.strategy.config.contract.StrategyConfigContract;
import com.cylelor.app.xf.robo.advisor.pages.strategy.config.presenter.StrategyConfigPresenter;
import com.cylelor.app.xf.robo.advisor.pages.strategy.delete.StrategyDeleteActivity;
import com.cylelor.app.xf.robo.advisor.pages.strategy.save.success.StrategySaveSuccessActivity;
import com.cylelor.app.xf.robo.advisor.pages.strategy.self.select.StrategySelfSelectActivity;
import com.cylelor.app.xf.robo.advisor.pages.widget.ErrorDialog;
import com.cylelor.app.xf.robo.advisor.pages.widget.OkCancelDialog;
import com.cylelor.app.xf.robo.advisor.util.RoboAdvisorUtils;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.analytics.Analytics;

import java.util.ArrayList;
import java.util.List;

public class StrategyConfigActivity extends BaseActivity implements StrategyConfigContract.View2 {

    private StrategyInfo strategy;
    private StrategyConfigAdapter adapter;
    private StrategyConfigContract.Presenter presenter;
    private TextView industryText;
    private Button selfSelectButton;
    private TextView selfSelectHint;
    private ErrorDialog messageDialog;
    private OkCancelDialog limitDialog;
    private EditText balanceInput;
    // 0 once the user has picked the stocks manually
    private int mode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_strategy_config);
        Analytics.onEvent("290066");
        TextView title = (TextView) findViewById(R.id.tv_title_name);
        title.setText(R.string.xiao_fang_niu);
        ListView strategyList = (ListView) findViewById(R.id.list_view);
        View topView = View.inflate(this, R.layout.activity_strategy_config_top, null);
        // The header carries the strategy name, industry text, balance input and self-select
        // controls, so those views are looked up from topView rather than the activity.
        strategyList.addHeaderView(topView);
        View emptyView = View.inflate(strategyList.getContext(), R.layout.custom_zntg_list_view_footer_empty, null);
        emptyView.setBackgroundResource(R.color._0f1828);
        strategyList.addFooterView(emptyView);
        adapter = new StrategyConfigAdapter();
        // A click on any row repeats presenter.startStrategy with the current strategy, the same
        // call made at the end of onCreate; presenter is assigned there, before the screen can
        // take clicks.
        adapter.setListener(new LoadDataHolder.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                presenter.startStrategy(StrategyConfigActivity.this, strategy);
            }
        });
        strategyList.setAdapter(adapter);
        Button button = (Button) findViewById(R.id.btn_bottom);
        // The intent must carry a "strategy" parcelable, since its name and minimum balance are
        // read below without a null check.
        strategy = this.getIntent().getParcelableExtra("strategy");
        TextView nameView = (TextView) topView.findViewById(R.id.tv_strategy_name);
        industryText = (TextView) topView.findViewById(R.id.tv_industry);
        balanceInput = (EditText) topView.findViewById(R.id.et_balance);
        selfSelectHint = (TextView) topView.findViewById(R.id.tv_self_select);
        selfSelectButton = (Button) topView.findViewById(R.id.btn_self_select);
        nameView.setText(strategy.getName());
        // The hint shows the strategy's minimum balance formatted with no decimals.
        balanceInput.setHint(getString(R.string.zntg_balance_format_args, RoboAdvisorUtils.formatAmountNoDecimals(strategy.getMinBalance())));
        selfSelectButton.setText(String.format("%s>", getString(R.string.self_select)));
        selfSelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.onEvent("290012");
                Intent i = new Intent(view.getContext(), StrategySelfSelectActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                i.putExtra("strategy", strategy);
                // In manual mode the stock rows now listed are sent along so the picker can resume
                // from them; otherwise it opens with only the strategy.
                if (mode == 0) {
                    ArrayList<StockInfo> stockInfoList = new ArrayList<>();
                    for (StrategyConfigItem item : adapter.getItems()) {
                        // type 2 is a stock row
                        if (2 == item.getType()
                                && item.getStockInfo() != null) {
                            stockInfoList.add(item.getStockInfo());
                        }
                    }
                    i.putParcelableArrayListExtra("stockInfoList", stockInfoList);
                }
                // Request code 4628 must match the check in onActivityResult for the picked stocks
                // to be applied.
                startActivityForResult(i, 4628);
            }
        });
        button.setText(R.string.zntg_save_group);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String balance = balanceInput.getText().toString();
                // The balance goes to the presenter as raw, unparsed text together with the
                // current mode and every row.
                presenter.submitStrategy(StrategyConfigActivity.this, strategy, balance, mode, adapter.getItems());
            }
        });
        // The presenter is created only after every listener is set, and startStrategy then begins
        // the same load a row click repeats.
        presenter = new StrategyConfigPresenter(this);
        presenter.startStrategy(this, strategy);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return carrying data is applied; cancelling leaves mode, labels and
        // rows as they were.
        if (4628 == requestCode
                && RESULT_OK == resultCode
                && data != null) {
            // From here on the industry line is hidden, the button reads continue-edit, and saves
            // use mode 0.
            mode = 0;
            industryText.setVisibility(View.GONE);
            selfSelectHint.setText(R.string.zntg_self_select_stock);
            selfSelectButton.setText(String.format("%s>", getString(R.string.zntg_continue_edit)));
            List<StockInfo> stockInfoList = data.getParcelableArrayListExtra("stockInfoList");
            List<StrategyConfigItem> items = new ArrayList<>();
            // Each picked stock becomes a type 2 row with its industry hidden; a missing or empty
            // list leaves no rows at all, dropping any the presenter had loaded.
            if (stockInfoList != null && !stockInfoList.isEmpty()) {
                for (StockInfo stockInfo : stockInfoList) {
                    stockInfo.setShowIndustry(false);
                    StrategyConfigItem item = new StrategyConfigItem(2);
                    item.setStockInfo(stockInfo);
                    items.add(item);
                }
            }
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showItems(List<StrategyConfigItem> items) {
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        // The loading text is always the saving string, whichever call triggers it.
        super.showLoading(getString(R.string.zntg_saving));
    }

    @Override
    public void showStrategy(StrategyInfo strategyInfo) {
        // On success the loading indicator closes, the success screen gets the returned strategy,
        // and this screen finishes so Back does not return to the form.
        this.dismissLoading();
        Intent i = new Intent(this, StrategySaveSuccessActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra("strategy", strategyInfo);
        this.startActivity(i);
        this.finish();
    }

    @Override
    public void showError(String error) {
        this.dismissLoading();
        // Both error paths share one dialog and differ only in title and in the gravity value
        // passed, 1 here and 3 for specific errors.
        this.showMessageDialog(getString(R.string.zntg_submit_failure), error, 1);
    }

    @Override
    public void showSpecificError(String error) {
        this.dismissLoading();
        this.showMessageDialog(getString(R.string.zntg_error_prompt), error, 3);
    }

    @Override
    public void showLoadError(String error) {
        // The last adapter position is taken as the row for the pending load; the list returned by
        // markItemError, with the error at that row, replaces the adapter's items.
        int pos = this.adapter.getCount() - 1;
        List<StrategyConfigItem> items = this.adapter.getItems();
        items = RoboAdvisorUtils.markItemError(items, pos, error);
        this.adapter.setItems(items);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        int pos = this.adapter.getCount() - 1;
        List<StrategyConfigItem> items = this.adapter.getItems();
        // Same last-row rule as showLoadError, marked with the no-stocks text instead.
        items = RoboAdvisorUtils.markItemNoData(items, pos, getString(R.string.zntg_no_stocks));
        this.adapter.setItems(items);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void showStocks(List<StrategyConfigItem> items) {
        // replaceItem is given the current rows, the last position and the received rows, and its
        // result becomes the whole list.
        int pos = this.adapter.getCount() - 1;
        List<StrategyConfigItem> allItems = RoboAdvisorUtils.replaceItem(this.adapter.getItems(), pos, items);
        this.adapter.setItems(allItems);
        this.adapter.notifyDataSetChanged();
        // Stock info for the new rows is requested only after they are on screen.
        this.presenter.fetchStockInfo(this, items);
    }

    @Override
    public void showLimitReached() {
        this.dismissLoading();
        // The dialog and its listeners are built once and reused on later calls.
        if (limitDialog == null) {
            limitDialog = new OkCancelDialog(this);
            limitDialog.setTitle(R.string.zntg_number_has_exceeded_limit);
            limitDialog.setMessageRes(R.string.zntg_number_has_exceeded_limit_remark);
            limitDialog.setOkText(R.string.zntg_delete_exist_group);
            limitDialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    limitDialog.dismiss();
                    Intent i = new Intent(StrategyConfigActivity.this, StrategyDeleteActivity.class);
                    // setFlags replaces any flags on the intent with SINGLE_TOP; this screen is
                    // not finished and stays beneath the delete screen.
                    i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(i);
                }
            });
            limitDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    limitDialog.dismiss();
                }
            });
        }
        limitDialog.show();
    }

    @Override
    public void updateStockInfo(List<StockInfo> stockInfoList) {
        // The given stock info is merged into the current rows by syncStockPrices and the list is
        // redrawn.
        List<StrategyConfigItem> items = RoboAdvisorUtils.syncStockPrices(this.adapter.getItems(), stockInfoList);
        this.adapter.setItems(items);
        this.adapter.notifyDataSetChanged();
    }

    private void showMessageDialog(String title, String message, int messageGravity) {
        // One ErrorDialog is created lazily and reused; each call overwrites its title, message
        // and gravity before showing it.
        if (this.messageDialog == null) {
            this.messageDialog = new ErrorDialog(this);
        }
        this.messageDialog.setTitleText(title);
        this.messageDialog.setMessageText(message);
        this.messageDialog.setMessageGravity(messageGravity);
        this.messageDialog.show();
    }
}
