/*
 * Runs the bond home screen. onCreate wires the views and asks HomePresenter for the bond groups,
 * and the presenter answers through the HomeView callbacks. onDataLoaded builds one BondItemView
 * page per group inside the view pager and starts a quote request for each item. Quote updates
 * arrive in onItemUpdated, which rewrites the item's term label and repaints every page. The tab
 * bar switches pages, and tabViews is the shared list whose refresh follows the activity
 * lifecycle.
 */
package com.cylelor.trade.state.bond.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.app.config.AppConfig;
import com.cylelor.app.component.router.RouterNavigator;
import com.cylelor.app.xm.R;
import com.cylelor.trade.state.bond.BondDateUtil;
import com.cylelor.trade.state.bond.activity.BondBaseActivity;
import com.cylelor.trade.state.bond.adapter.BondPagerAdapter;
import com.cylelor.trade.state.bond.view.BondItemView;
import com.cylelor.trade.state.bond.view.MyTabLayout;
import com.cylelor.trade.banktransfer.bankview.NoScrollViewPager;
import com.wellebex.armo.sdk.common.packet.quote.BondQuotePacket;
import com.wellebex.winner.helper.ActivityRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 国债逆回购，【首页】
 */
public class GznhgHomeActivity extends BondBaseActivity implements View.OnClickListener, HomeContract.HomeView, MyTabLayout.OnTabChangeListener {
    /**
     * Column header whose text changes with the selected tab.
     */
    private TextView yieldText;
    private HomePresenter presenter;
    private BondItemView currentTab;
    private ArrayList<BondItem> currentItems;
    /**
     * Groups last delivered by the presenter, index 0 for the first page; null until the first
     * onDataLoaded.
     */
    private List<ArrayList<BondItem>> groups;
    private ArrayList<BondItemView> tabViews = new ArrayList<>();

    private NoScrollViewPager viewPager;
    private RelativeLayout progressLayout;
    private LinearLayout errorLayout;

    private void initViews() {
        TextView titleText = (TextView) findViewById(R.id.tv_title);
        TextView positionText = (TextView) findViewById(R.id.tv_right);
        yieldText = (TextView) findViewById(R.id.tv_yield);
        ImageView backButton = (ImageView) findViewById(R.id.at_back);
        progressLayout = (RelativeLayout) findViewById(R.id.rl_pb);
        errorLayout = (LinearLayout) findViewById(R.id.rl_data_error);
        TextView refreshText = (TextView) findViewById(R.id.tv_retry);
        // Retry empties the held groups, then asks the presenter to load again, which shows the
        // progress layout first.
        refreshText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groups != null) {
                    for (ArrayList<BondItem> group : groups) {
                        for (BondItem anItem : group) {
                        }
                    }
                    groups.clear();
                }
                presenter.loadBondList();
            }
        });
        titleText.setText("国债逆回购");

        positionText.setVisibility(View.VISIBLE);
        positionText.setText("");
        findViewById(R.id.tv_help).setOnClickListener(this);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView positionButton = (TextView) findViewById(R.id.tv_position);
        TextView refundButton = (TextView) findViewById(R.id.tv_revoke);
        TextView searchButton = (TextView) findViewById(R.id.tv_search);
        positionText.setOnClickListener(this);

        positionButton.setOnClickListener(this);
        refundButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        MyTabLayout tabLayout = (MyTabLayout) findViewById(R.id.view_tab);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewpage);
        // Tab changes come back through onTabChanged, which drives the pager.
        tabLayout.setOnTabChangeLister(this);
    }

    private void loadData() {
        presenter.loadBondList();
    }

    @Override
    public void onTabChanged(int index) {
        // Tab indices start at 1: tab 1 shows page 0 with header "1千收益(元)", tab 2 shows page 1
        // with "10万收益(元)"; any other index changes nothing.
        switch (index) {
            case 1:
                viewPager.setCurrentItem(0, false);
                yieldText.setText("1千收益(元)");
                break;
            case 2:
                viewPager.setCurrentItem(1, false);
                yieldText.setText("10万收益(元)");

        }
    }

    @Override
    public void onItemUpdated(BondQuotePacket response, BondItem result) {
        if (result != null) {
            // Stores the quoted yield rate, passed through BondDateUtil.formatNumber with 3 as
            // second argument and followed by "%", as the item's term label.
            result.setTermLabel(BondDateUtil.formatNumber("" + response.getYieldRate(), 3) + "%");
        }

        // Re-sets each page's items so the changed item is repainted; the loop stops at the
        // shorter of tabViews and groups, and groups is read without a null check, so it must
        // already be set.
        for (int j = 0; j < tabViews.size() && j < groups.size(); ++j) {
            tabViews.get(j).setItems(groups.get(j));
        }
    }

    @Override
    public void onDataLoaded(final ArrayList<ArrayList<BondItem>> data) {
        // View work is posted with runOnUiThread, so it runs on the UI thread whatever thread the
        // loader callback used.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                groups = new ArrayList<ArrayList<BondItem>>();
                groups.clear();
                groups.addAll(data);
                progressLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                int size = groups.size();
                // Old pages stop refreshing before they are replaced, so none keeps running after
                // the adapter swap.
                for (BondItemView oldView : tabViews) {
                    oldView.stopRefresh();
                }
                ArrayList<BondItemView> tempViews = new ArrayList<>();
                // One BondItemView is built per group, in group order, so pager page j shows group
                // j. After the loop, currentTab and currentItems hold only the last group.
                // onPause, onResume and onItemUpdated act on every page view in tabViews.
                for (int j = 0; j < size; ++j) {
                    currentTab = new BondItemView(GznhgHomeActivity.this);
                    currentItems = groups.get(j);
                    for (int i = 0; i < currentItems.size(); ++i) {
                        if (currentItems.get(i) == null) {
                            continue;
                        }
                        // Each non-null item gets its own quote request, passed with its group
                        // index j and row index i.
                        presenter.requestItemQuote(currentItems.get(i), j, i);
                    }
                    currentTab.setItems(currentItems);
                    tempViews.add(currentTab);
                    // Calling stopRefresh then startRefresh leaves each new page refreshing as
                    // soon as it is built.
                    currentTab.stopRefresh();
                    currentTab.startRefresh();
                }

                // tabViews is replaced only after every page exists, so the lifecycle loops see
                // the whole new set.
                tabViews = tempViews;
                BondPagerAdapter adapter = new BondPagerAdapter(tempViews);
                viewPager.setAdapter(adapter);
            }
        });
    }

    @Override
    public void registerMacsListener() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError() {
        progressLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Help opens a web page under the configured server URL with title "帮助"; the other three
        // buttons open in-app pages through ActivityRouter, each passing its page id both as the
        // route and as the "activity_id" extra.
        switch (v.getId()) {
            case R.id.tv_help:
                RouterNavigator.build(AppConfig.getInstance().getServerUrl() + "api/financial/h5/view/guozhai/help.html")
                        .withParam("title", "帮助")
                        .navigate();
                break;

            case R.id.tv_position: {
                Intent intent = new Intent();
                intent.putExtra("activity_id", "1-21-60-2");
                ActivityRouter.openPage(this, "1-21-60-2", intent, true, false);
                break;
            }
            case R.id.tv_search: {
                Intent intent = new Intent();
                intent.putExtra("activity_id", "1-21-60-4");
                ActivityRouter.openPage(this, "1-21-60-4", intent, true, false);
                break;
            }
            case R.id.tv_revoke: {
                Intent intent = new Intent();
                intent.putExtra("activity_id", "1-21-60-3");
                ActivityRouter.openPage(this, "1-21-60-3", intent, true, false);
                break;
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gznhg_home);
        addStatusView();

        // The presenter is created before initViews and loadData, since the retry listener and
        // loadData both call it.
        presenter = new HomePresenter(this);

        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops every page on destroy so none keeps refreshing after the activity ends.
        for (BondItemView view : tabViews) {
            view.stopRefresh();
        }
        currentTab = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every built tab has its refresh paused and resumed.
        for (BondItemView view : tabViews) {
            view.stopRefresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (BondItemView view : tabViews) {
            view.startRefresh();
        }
    }
}
