/*
 * Shows how a balance splits across the plans of one template. newInstance stores the template id
 * and balance as arguments, and onReceiveArguments reads them back. bindViews wires a StatusView
 * and a ListPanel, then has a PlanLoadPresenter start a fetch. The presenter answers through the
 * AssetPlanView methods, which switch between the status area and the plan list. A
 * StrategyBalanceEvent received through update swaps in a new template and balance and fetches
 * again, and showPlans turns each plan's ratio into an amount using the balance held at that
 * moment.
 */
package com.cylelor.app.xf.robo.advisor.pages.asset.config.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cylelor.app.ui.widget.ListPanel;
import com.cylelor.app.xf.base.fragment.BaseFragment;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetPlanInfo;
import com.cylelor.app.xf.robo.advisor.pages.asset.config.contract.AssetPlanContract;
import com.cylelor.app.xf.robo.advisor.pages.asset.config.presenter.PlanLoadPresenter;
import com.cylelor.app.xf.robo.advisor.pages.asset.config.widget.AssetPlanAdapter;
import com.cylelor.app.xf.robo.advisor.pages.loading.StatusView;
import com.cylelor.app.xm.R;

import java.util.List;
import java.util.Observable;

public class AssetConfigPlanFragment extends BaseFragment implements AssetPlanContract.AssetPlanView {

    /**
     * Argument keys shared by newInstance and onReceiveArguments; both sides must use the same
     * key, or the value reads back as null for the id and 0 for the balance.
     */
    public static String templateIdKey = "templateId";
    public static String balanceKey = "balance";

    private LinearLayout planContainer;
    private View planLoadView;
    private StatusView loadingView;
    private ListPanel planListView;
    private String templateId;
    /**
     * Multiplied by each plan's ratio in showPlans; it stays 0 until arguments or an event set it,
     * and every amount is then 0.
     */
    private double balance = 0;
    private AssetPlanContract.PlanLauncher planPresenter;
    private List<AssetPlanInfo> plans;

    public static AssetConfigPlanFragment newInstance(String templateId, double balance) {
        Bundle args = new Bundle();
        AssetConfigPlanFragment fragment = new AssetConfigPlanFragment();
        args.putString(templateIdKey, templateId);
        args.putDouble(balanceKey, balance);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onReceiveArguments(Bundle args) {
        super.onReceiveArguments(args);
        templateId = args.getString(templateIdKey);
        balance = args.getDouble(balanceKey);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_asset_config_plan, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    private void bindViews(View view) {
        planLoadView = view.findViewById(R.id.plan_load);
        loadingView = new StatusView((FrameLayout) view.findViewById(R.id.custom_load_data));
        loadingView.setMode(2);
        // The error state offers a retry link; it loads the current template's plans again.
        loadingView.setRetryListener(new StatusView.RetryListener() {
            @Override
            public void onRetry() {
                planPresenter.launch(getActivity(), templateId);
            }
        });

        planContainer = (LinearLayout) view.findViewById(R.id.ll_plan_container);
        planListView = new ListPanel((LinearLayout) view.findViewById(R.id.ll_plan_list));

        // The presenter is created here, before any retry can fire, so the retry listener above
        // finds it set; a new fetch starts each time the view is created.
        planPresenter = new PlanLoadPresenter(this);
        planPresenter.launch(getActivity(), templateId);
    }

    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);
        // Other event types only reach the base class. The balance is stored before the fetch
        // starts, so showPlans, which runs when the result arrives, scales with the new value.
        if (data instanceof StrategyBalanceEvent) {
            StrategyBalanceEvent event = (StrategyBalanceEvent) data;
            templateId = event.templateId;
            balance = event.balance;
            planPresenter.launch(getActivity(), templateId);
        }
    }

    @Override
    public void showError(String msg) {
        // The error, empty and loading states all show the status area and hide the plan
        // container; only showPlans reverses this.
        planLoadView.setVisibility(View.VISIBLE);
        planContainer.setVisibility(View.GONE);
        loadingView.showError(msg);
    }

    @Override
    public void showPlans(List<AssetPlanInfo> plans) {
        planLoadView.setVisibility(View.GONE);
        planContainer.setVisibility(View.VISIBLE);
        this.plans = plans;
        // Writes the amount into each AssetPlanInfo of the received list, so those objects change
        // in place; for example, balance 10000 and ratio 0.3 give an amount of 3000.
        int size = this.plans.size();
        for (int i = 0; i < size; i++) {
            AssetPlanInfo info = this.plans.get(i);
            info.setAmount(balance * info.getRatio());
        }
        planListView.setAdapter(new AssetPlanAdapter(this.plans));
    }

    @Override
    public void showLoading() {
        planLoadView.setVisibility(View.VISIBLE);
        planContainer.setVisibility(View.GONE);
        loadingView.showEmptyRes(R.string.zntg_no_data);
    }

    @Override
    public void hideLoading() {
        planLoadView.setVisibility(View.VISIBLE);
        planContainer.setVisibility(View.GONE);
        loadingView.showLoading();
    }

    /**
     * Delivered to this fragment's update. The enclosing class reads its private fields directly,
     * which Java allows for a nested class.
     */
    public static class StrategyBalanceEvent {

        private String templateId;
        private double balance;

        public StrategyBalanceEvent(String templateId, double balance) {
            this.templateId = templateId;
            this.balance = balance;
        }
    }

}
