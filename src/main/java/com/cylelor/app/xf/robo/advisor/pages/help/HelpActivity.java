/*
 * Help centre screen that shows setting switches and link rows in one list, driven by
 * HelpPresenterImpl through HelpContract.View. onCreate wraps the list layout in a StatusView
 * whose retry reloads the settings, attaches a SettingAdapter and a click handler, then creates
 * the presenter and loads. Load results move the StatusView between loading, error and content. A
 * save shows BaseActivity's loading dialog; on success the matching item is updated in place, and
 * on failure a toast is shown.
 */
package com.cylelor.app.xf.robo.advisor.pages.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.xf.base.activity.BaseActivity;
import com.cylelor.app.xf.robo.advisor.util.RoboAdvisorUtils;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SettingItem;
import com.cylelor.app.xf.robo.advisor.pages.help.contract.HelpContract;
import com.cylelor.app.xf.robo.advisor.pages.help.presenter.HelpPresenterImpl;
import com.cylelor.app.xf.robo.advisor.pages.help.adapter.HelpItem;
import com.cylelor.app.xf.robo.advisor.pages.help.adapter.SettingAdapter;
import com.cylelor.app.xf.robo.advisor.pages.homehelp.view.ZntgHelpActivity;
import com.cylelor.app.xf.robo.advisor.pages.loading.StatusView;
import com.cylelor.app.xm.R;

import java.util.List;

public class HelpActivity extends BaseActivity implements HelpContract.View {
    private StatusView loadingHelper;
    HelpContract.Presenter presenter;
    SettingAdapter adapter;

    @Override
    public void showError(String msg) {
        loadingHelper.showError(msg);
    }

    @Override
    public void onSaveSuccess(String id, int open) {
        dismissLoading();
        // The adapter's items, the id and the saved value go to RoboAdvisorUtils.setSettingOpen,
        // and notifyDataSetChanged then rebinds the rows so the switch shows the new state.
        RoboAdvisorUtils.setSettingOpen(adapter.getItems(), id, open);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSaveError(String id, int open, String msg) {
        dismissLoading();
        // The items are left unchanged on failure, so the switch keeps its previous state.
        showToast(msg);
    }

    @Override
    public void showSettings(List<HelpItem> result) {
        adapter.setItems(result);
        adapter.notifyDataSetChanged();
        loadingHelper.showContent();
    }

    @Override
    public void showLoading() {
        loadingHelper.showLoading();
    }

    @Override
    public void showSaving() {
        // Uses BaseActivity's showLoading(String) rather than the StatusView; the dialog is closed
        // by dismissLoading in onSaveSuccess or onSaveError.
        showLoading("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zntg_help);
        ((TextView) findViewById(R.id.tv_title_name)).setText(R.string.help_central);

        loadingHelper = new StatusView((FrameLayout) findViewById(R.id.custom_load_data));
        loadingHelper.setContentLayout(R.layout.custom_zntg_list_view);
        loadingHelper.setRetryListener(new StatusView.RetryListener() {
            @Override
            public void onRetry() {
                // Retry is only offered after showError, which runs after the presenter is
                // assigned at the end of onCreate.
                presenter.loadSettings(HelpActivity.this);
            }
        });
        ListView list = (ListView) loadingHelper.findContentView(R.id.list_view);
        adapter = new SettingAdapter(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HelpItem item = adapter.getItem(position);
                // Type 2 rows are links; only action 1 opens ZntgHelpActivity, and any other
                // action does nothing.
                if (2 == item.getItemType()) {
                    if (1 == item.getAction()) {
                        Intent intent = new Intent(HelpActivity.this, ZntgHelpActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                } else if (1 == item.getItemType()) {
                    SettingItem setting = item.getSetting();
                    if (setting != null) {
                        // The requested value flips the current one: 0 gives (0+1)%2 = 1 and 1
                        // gives (1+1)%2 = 0. The local item changes only in onSaveSuccess.
                        presenter.saveSetting(HelpActivity.this, setting.getId(), (setting.getIsOpen() + 1) % 2);
                    }
                }
            }
        });


        // The presenter is created after the listeners are set and before the first load.
        presenter = new HelpPresenterImpl(this);
        presenter.loadSettings(this);
    }
}
