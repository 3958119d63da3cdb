/*
 * Lists the user's strategies, passed in through the intent, and routes two kinds of tap. Tapping
 * a row logs an analytics event with the strategy id and opens MyStrategyDetailActivity for that
 * strategy. Tapping a row's order button goes through the adapter's order listener to a
 * StrategyListPresenter, which acts as the click listener. The header shows the operation date of
 * the first strategy in the list.
 */
package com.cylelor.app.xf.robo.advisor.pages.mystrategy.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.xf.base.activity.BaseActivity;
import com.cylelor.app.xf.robo.advisor.util.RoboAdvisorUtils;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;
import com.cylelor.app.xf.robo.advisor.pages.mystrategy.detail.MyStrategyDetailActivity;
import com.cylelor.app.xf.robo.advisor.pages.mystrategy.list.adapter.StrategyListAdapter;
import com.cylelor.app.xf.robo.advisor.pages.mystrategy.list.contract.StrategyListContract;
import com.cylelor.app.xf.robo.advisor.pages.mystrategy.list.presenter.StrategyListPresenter;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.analytics.Analytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyStrategyListActivity extends BaseActivity implements StrategyListContract.StrategyListView {

    /**
     * Assigned last in initViews. The order listener reads it only when a button is tapped, by
     * which time it is set.
     */
    private StrategyListContract.OnStrategyClickListener clickListener;

    private StrategyListAdapter strategyAdapter;

    private void initViews() {
        Analytics.onEvent("290076");
        TextView title = (TextView) findViewById(R.id.tv_title_name);
        String titleName = getResources().getString(R.string.xiao_fang_niu);
        title.setText(titleName);
        Intent intent = getIntent();
        // This is null when the extra is absent. The date header below checks for null and empty
        // lists, while the adapter receives the list as it is.
        List<StrategyInfo> strategies = intent.getParcelableArrayListExtra("my_strategy_list");
        TextView operateTime = (TextView) findViewById(R.id.tv_operate_time);
        ListView listView = (ListView) findViewById(R.id.list_view);
        strategyAdapter = new StrategyListAdapter();
        strategyAdapter.setItems(strategies);
        strategyAdapter.setOrderListener(new StrategyListAdapter.OnStrategyOrderListener() {
            @Override
            public void onOrderClick(StrategyInfo strategyInfo) {
                clickListener.onStrategyClick(MyStrategyListActivity.this, strategyInfo);
            }
        });
        listView.setAdapter(strategyAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StrategyInfo info = strategyAdapter.getItem(position);
                //Analytics
                String eventId = "290039";
                Map<String, String> pairs = new HashMap<>();
                pairs.put("strategyId",  "" + info.getId());
                Analytics.onEvent(eventId, pairs);

                Intent detailIntent = new Intent(MyStrategyListActivity.this, MyStrategyDetailActivity.class);
                // SINGLE_TOP reuses a detail screen already on top of the task instead of stacking
                // a second copy. The selected StrategyInfo travels as the "strategy" extra.
                detailIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                detailIntent.putExtra("strategy", info);
                startActivity(detailIntent);
            }
        });
        // Only the first strategy's operation date is shown. With a null or empty list, the time
        // view keeps its layout text.
        if (null != strategies && !strategies.isEmpty()) {
            String operateDate = getResources().getString(R.string.zntg_operate_time_colon) +
                RoboAdvisorUtils.formatDate(strategies.get(0).getOperationDate());
            operateTime.setText(operateDate);
        }
        clickListener = new StrategyListPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there searches this
        // content view.
        setContentView(R.layout.activity_zntg_my_strategy_list);
        initViews();
    }
}
