/*
 * Screen for choosing saved strategies and deleting them. The presenter loads the strategies into
 * a status page that switches between loading, error, empty and content states. The list and the
 * select-all box share the checked flag stored on each strategy object and keep each other in
 * step. The delete button hands the full list to the presenter, which can ask for confirmation.
 * After a successful delete the checked entries are removed from the adapter's list in place.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategy.delete;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.xf.base.activity.BaseActivity;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;
import com.cylelor.app.xf.robo.advisor.pages.loading.StatusView;
import com.cylelor.app.xf.robo.advisor.pages.strategy.delete.adapter.StrategyDeleteAdapter;
import com.cylelor.app.xf.robo.advisor.pages.strategy.delete.contract.StrategyDeleteContract;
import com.cylelor.app.xf.robo.advisor.pages.strategy.delete.presenter.StrategyDeletePresenterImpl;
import com.cylelor.app.xf.robo.advisor.pages.widget.OkCancelDialog;
import com.cylelor.app.xm.R;

import java.util.Iterator;
import java.util.List;

public class StrategyDeleteActivity extends BaseActivity implements StrategyDeleteContract.StrategyDeleteView {

    private StrategyDeleteContract.StrategyDeletePresenter presenter;

    private StrategyDeleteAdapter adapter;

    private CheckedTextView selectAllBox;

    private StatusView statusPage;

    private OkCancelDialog confirmDialog;

    /**
     * Holds the list from the latest confirm request, because the OK listener is created only once
     * and reads this field when clicked.
     */
    private List<StrategyInfo> confirmStrategies;


    /**
     * Must run after `setContentView`, since every lookup here depends on the inflated layout. The
     * presenter is created before any listener that calls it and before the initial load.
     */
    private void initViews() {
        TextView titleName = (TextView) findViewById(R.id.tv_title_name);
        titleName.setText(R.string.delete_group);
        statusPage = new StatusView((FrameLayout) findViewById(R.id.custom_load_data));
        statusPage.setContentLayout(R.layout.activity_strategy_delete_content);
        ListView listView = (ListView) statusPage.findContentView(R.id.list_view);
        presenter = new StrategyDeletePresenterImpl(this);
        // The footer takes the position just after the last item, so clicks on it report a
        // position equal to the item count.
        listView.addFooterView(View.inflate(this, R.layout.custom_zntg_list_view_footer_empty, null));
        adapter = new StrategyDeleteAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int count = adapter.getCount();
                // Filters out the footer click, and any other out-of-range position, before
                // `getItem` is called.
                if (position < 0 || position >= count){
                    return;
                }
                StrategyInfo info = adapter.getItem(position);
                info.setChecked(!info.isChecked());
                adapter.notifyDataSetChanged();

                // Recounts every checked row after each toggle, so select-all is ticked only when
                // all rows are checked. With an empty list the click is already rejected above, so
                // no count runs.
                int checkedCount = 0;
                List<StrategyInfo> items = adapter.getItems();
                for (int i = 0; i < count; i++) {
                    if (items.get(i).isChecked()){
                        checkedCount++;
                    }
                }
                selectAllBox.setChecked(count == checkedCount);
            }
        });
        selectAllBox = (CheckedTextView) findViewById(R.id.ctv_select_all);
        ImageButton deleteButton = (ImageButton) findViewById(R.id.ib_delete);
        statusPage.setRetryListener(new StatusView.RetryListener() {
            @Override
            public void onRetry() {
                presenter.loadStrategies(StrategyDeleteActivity.this);
            }
        });
        selectAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box toggles its own state first, then copies the new state to every item, so
                // one click either checks or clears all rows.
                selectAllBox.setChecked(!selectAllBox.isChecked());
                for (StrategyInfo strategyInfo : adapter.getItems()){
                    strategyInfo.setChecked(selectAllBox.isChecked());
                }
                adapter.notifyDataSetChanged();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes every item, checked or not, so picking the checked ones is left to the
                // presenter.
                presenter.requestDelete(StrategyDeleteActivity.this, adapter.getItems());
            }
        });
        presenter.loadStrategies(this);
    }

    @Override
    public void showLoadError(String msg) {
        statusPage.showError(msg);
    }

    @Override
    public void showStrategies(List<StrategyInfo> strategies) {
        statusPage.showContent();
        adapter.setItems(strategies);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showDeleteError(String msg) {
        dismissLoading();
        showToast(msg);
    }

    @Override
    public void showDeleteConfirm(final List<StrategyInfo> strategies) {
        // The dialog and its listeners are built once, and later calls update the list and show it again.
        confirmStrategies = strategies;
        // The dialog is built on the first confirm request only and shown again on later requests.
        if (confirmDialog == null){
            confirmDialog = new OkCancelDialog(this);
            confirmDialog.setTitle(R.string.confirm_delete_title);
            confirmDialog.setMessageRes(R.string.confirm_delete_detail);
            confirmDialog.setOkText(R.string.zntg_confirm_delete);
            confirmDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    presenter.deleteStrategies(StrategyDeleteActivity.this, confirmStrategies);
                }
            });
        }
        confirmDialog.show();
    }

    @Override
    public void showLoading() {
        statusPage.showLoading();
    }

    /**
     * Ending the load here shows the status page's empty state with the no-strategy text, not the
     * content list.
     */
    @Override
    public void hideLoading() {
        statusPage.showEmptyRes(R.string.zntg_no_comb);
    }

    @Override
    public void showDeleting() {
        showLoading(getString(R.string.zntg_deleting));
    }

    @Override
    public void onDeleteSuccess() {
        dismissLoading();
        showToast(getString(R.string.delete_success));
        selectAllBox.setChecked(false);
        // An explicit iterator is used because removing from the list inside a for-each loop would
        // throw a `ConcurrentModificationException`.
        Iterator<StrategyInfo> iterator = adapter.getItems().iterator();
        while (iterator.hasNext()){
            StrategyInfo info = iterator.next();
            if (info.isChecked()){
                iterator.remove();
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_strategy_delete);
        initViews();
    }
}
