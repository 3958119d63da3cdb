/*
 * Lets the user pick one strategy from the list passed in the launching intent by dragging a seek
 * bar over rows of risk and yield labels, enter an amount, and save the pick through a
 * StrategySaver. The selected index drives the whole screen: the seek bar and labels, the risk
 * warning and amount hint, the events pushed to observer fragments, and the strategy handed to
 * save. Two tabs swap between a plan fragment and a yield fragment, and each is registered as an
 * observer when it is created. A risk re-evaluation screen can be opened, and its result
 * re-selects the strategy that matches the returned risk level.
 */
package com.cylelor.app.xf.robo.advisor.pages.asset.config;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cylelor.app.ui.widget.TabBar;
import com.cylelor.app.xf.base.activity.BaseActivity;
import com.cylelor.app.xf.base.fragment.BaseFragment;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;
import com.cylelor.app.xf.robo.advisor.pages.asset.config.contract.AssetConfigContract;
import com.cylelor.app.xf.robo.advisor.pages.asset.config.fragment.AssetConfigPlanFragment;
import com.cylelor.app.xf.robo.advisor.pages.asset.config.fragment.AssetConfigYieldFragment;
import com.cylelor.app.xf.robo.advisor.pages.asset.config.presenter.BalanceSubmitPresenter;
import com.cylelor.app.xf.robo.advisor.pages.asset.config.widget.AssetConfigLevelsView;
import com.cylelor.app.xf.robo.advisor.pages.asset.config.widget.YieldTabAdapter;
import com.cylelor.app.xf.robo.advisor.pages.asset.risk.evaluate.AssetRiskEvaluateActivity;
import com.cylelor.app.xf.robo.advisor.pages.strategy.delete.StrategyDeleteActivity;
import com.cylelor.app.xf.robo.advisor.pages.strategy.save.success.StrategySaveSuccessActivity;
import com.cylelor.app.xf.robo.advisor.pages.widget.ErrorDialog;
import com.cylelor.app.xf.robo.advisor.pages.widget.OkCancelDialog;
import com.cylelor.app.xf.robo.advisor.utils.FormatUtils;
import com.cylelor.app.xf.route.FragmentSwitcher;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.analytics.Analytics;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Implements AssetConfigView so the presenter can drive the loading, prompt and navigation states
 * of this screen.
 */
public class AssetConfigActivity extends BaseActivity implements AssetConfigContract.AssetConfigView {

    private TextView riskWarning;
    private AssetConfigLevelsView levelsView;
    private AssetConfigLevelsView yieldsView;
    private SeekBar seekBar;
    private EditText balanceInput;
    /**
     * Index of the last strategy whose risk equals the user's risk level; showRiskInfo compares
     * the selection against it to choose between the preference text and the warning.
     */
    private int riskIndex;
    private ArrayList<StrategyInfo> strategies;
    /**
     * Current pick within strategies. The save button, the balance watcher and the tab factory all
     * read it, but it only changes when a drag is released and in selectRiskLevel.
     */
    private int selectedIndex;
    private ErrorDialog promptDialog;
    private OkCancelDialog confirmDialog;
    private AssetConfigContract.StrategySaver presenter;
    /**
     * Tag of the fragment currently shown, "0" or "1". It is null before the first showTab and is
     * passed to FragmentSwitcher as the tag being replaced.
     */
    private String currentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asset_config);
        initViews();
    }

    private void initViews() {
        Intent intent = getIntent();
        strategies = intent.getParcelableArrayListExtra("strategy");
        // Nothing can be shown without strategies, so the screen closes before any view or
        // listener is set up.
        if (strategies == null || strategies.isEmpty()) {
            finish();
            return;
        }
        Analytics.onEvent("290073");

        TextView tvMenu = (TextView) findViewById(R.id.tv_title_name);
        tvMenu.setText(getResources().getString(R.string.xiao_fang_niu));

        riskWarning = (TextView) findViewById(R.id.tv_risk_warring);
        levelsView = (AssetConfigLevelsView) findViewById(R.id.levels_view);
        yieldsView = (AssetConfigLevelsView) findViewById(R.id.yields_view);
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        // Allows one position per strategy. Progress values past the end of strategies are ignored
        // by both listeners below.
        seekBar.setMax(strategies.size() - 1);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Keeps the latest progress so the release handler knows where the drag ended; it
            // starts at 0.
            private int lastProgress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                lastProgress = progress;
                // Only drags by the user refresh the labels here. setProgress calls from
                // selectStrategy arrive with fromUser false, so they do not loop back.
                if (fromUser && progress >= 0 && progress < strategies.size()) {
                    selectStrategy(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Do nothing.
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Fragments are notified once, when the drag ends, not on each step. selectedIndex
                // changes only here and in selectRiskLevel, so save and the balance watcher keep
                // using the old strategy until release.
                if (lastProgress >= 0 && lastProgress < strategies.size()) {
                    selectedIndex = lastProgress;
                    loadStrategyData(lastProgress);
                }
            }
        });
        balanceInput = (EditText) findViewById(R.id.et_balance);
        Button btnRight = (Button) findViewById(R.id.btn_right);
        Button btnBottom = (Button) findViewById(R.id.btn_bottom);
        btnRight.setText(R.string.re_evaluating);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent("290033");
                Intent intent = new Intent(AssetConfigActivity.this, AssetRiskEvaluateActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // This request code is matched in onActivityResult to pick up the new risk level.
                startActivityForResult(intent, 4642);
            }
        });
        btnBottom.setText(R.string.zntg_save_group);
        btnBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent("290034");
                // The amount is passed as the raw, unparsed text of the balance field.
                presenter.save(AssetConfigActivity.this,
                        strategies.get(selectedIndex), balanceInput.getText().toString());
            }
        });
        balanceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing.
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Do nothing.
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-sends the parsed balance with the current strategy's id to every
                // registered observer.
                StrategyInfo strategyInfo = strategies.get(selectedIndex);
                notifyObservers(new AssetConfigPlanFragment.StrategyBalanceEvent(strategyInfo.getId(),
                        FormatUtils.parseBalance(s.toString())));
            }
        });
        balanceInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Analytics.onEvent("290025");
                }
            }
        });

        // Order matters here. selectRiskLevel must set selectedIndex before the layout, risk info
        // and data load read it, and presenter must exist before a save click can happen.
        selectRiskLevel(intent.getStringExtra("riskLevel"));
        updateSeekBarLayout();
        showRiskInfo(selectedIndex);
        loadStrategyData(selectedIndex);
        presenter = new BalanceSubmitPresenter(this);
        initTabs();
        showTab(0);
    }

    private void initTabs() {
        LinearLayout tabsContainer = (LinearLayout) findViewById(R.id.ll_tabs);
        TabBar tabBar = new TabBar(tabsContainer);
        String[] tabNames = getResources().getStringArray(R.array.zntg_asset_config_tabs);
        // Negative one dp in pixels, truncated. At 480 dpi it is -3; at 420 dpi, -420/160 gives
        // -2.
        int marginDp = -1 * getResources().getDisplayMetrics().densityDpi / 160;
        tabBar.setAdapter(new YieldTabAdapter(Arrays.asList(tabNames)), marginDp, 0, -1);
        tabBar.setListener(new TabBar.TabListener() {
            @Override
            public boolean canSelect(int index) {
                return true;
            }

            @Override
            public void onSelected(int index) {
                if (index == 0) {
                    Analytics.onEvent("290026");
                } else if (1 == index) {
                    Analytics.onEvent("290027");
                }
                // Every tab index reaches showTab, but only indices 0 and 1 log an event.
                showTab(index);
            }
        });
        tabBar.select(0);
    }

    private void showTab(int index) {
        String idTag = String.valueOf(index);
        // Runs only when FragmentSwitcher needs a new fragment for the tag. Tag "1" gives the
        // yield fragment and any other tag the plan fragment, each built from the strategy
        // selected at that moment.
        FragmentSwitcher.FragmentFactory factory = new FragmentSwitcher.FragmentFactory() {
            @Override
            public Fragment createFragment(String id) {
                BaseFragment fragment = null;
                StrategyInfo info = strategies.get(selectedIndex);
                if ("1".equals(id)) {
                    fragment = AssetConfigYieldFragment.newInstance(info.getId());
                } else {
                    fragment = AssetConfigPlanFragment.newInstance(info.getId(),
                            FormatUtils.parseBalance(balanceInput.getText().toString()));
                }
                if (fragment != null) {
                    // Registers the new fragment so later events from the seek bar, the balance
                    // field and the risk result reach it.
                    addObserver(fragment);
                }
                return fragment;
            }
        };
        FragmentSwitcher.switchFragment(getFragmentManager(),
                R.id.fl_container, currentTab, idTag, factory);
        currentTab = idTag;
    }

    /**
     * An empty level selects the first strategy. Otherwise the loop keeps the last match, and with
     * no match both indices keep their previous values, which are 0 on first launch.
     */
    private void selectRiskLevel(String riskLevel) {
        if (TextUtils.isEmpty(riskLevel)) {
            riskIndex = 0;
            selectedIndex = 0;
        } else {
            for (int i = 0, size = strategies.size(); i < size; i++) {
                StrategyInfo info = strategies.get(i);
                if (riskLevel.equals(info.getRisk())) {
                    riskIndex = i;
                    selectedIndex = i;
                }
            }
        }
    }

    private void updateSeekBarLayout() {
        int size = strategies.size();
        String[] levels = new String[size];
        String[] yields = new String[size];
        for (int i = 0; i < size; i++) {
            StrategyInfo info = strategies.get(i);
            levels[i] = info.getRiskName();
            yields[i] = FormatUtils.formatYield(info.getYearYield());
        }
        levelsView.setLabels(levels, selectedIndex);
        yieldsView.setLabels(yields, selectedIndex);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) seekBar.getLayoutParams();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The seek bar spans the screen width minus one of size equal slots. With 5 strategies on
        // a 1080 px screen that is 4*1080/5 = 864, plus 24 dp (72 px at 480 dpi), giving 936 px.
        // With a single strategy only the 24 dp remain.
        int labelWidth = (size - 1)* metrics.widthPixels / size;
        int sb = labelWidth + 24 * metrics.densityDpi / 160;
        params.width = sb;
        seekBar.setLayoutParams(params);
        seekBar.setProgress(selectedIndex);
    }

    @Override
    public void showSaveSuccess(StrategyInfo info) {
        dismissLoading();
        Intent intent = new Intent(this, StrategySaveSuccessActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("strategy", info);
        startActivity(intent);
    }

    @Override
    public void showSaveFailure(String message) {
        dismissLoading();
        showPrompt(getString(R.string.zntg_submit_failure), message, 1);
    }

    /**
     * Reuses one ErrorDialog, created on first use, and resets its title, message and gravity on
     * every call.
     */
    private void showPrompt(String title, String message, int gravity) {
        if (promptDialog == null) {
            promptDialog = new ErrorDialog(this);
        }
        promptDialog.setTitleText(title);
        promptDialog.setMessageText(message);
        promptDialog.setMessageGravity(gravity);
        promptDialog.show();
    }

    @Override
    public void showError(String message) {
        dismissLoading();
        showPrompt(getString(R.string.zntg_error_prompt), message, 3);
    }

    @Override
    public void showSubmitting() {
        showLoading((CharSequence) getString(R.string.zntg_submitting));
    }

    @Override
    public void showLimitExceeded() {
        dismissLoading();
        // The dialog and its listeners are built once; later calls only show it again.
        if (confirmDialog == null) {
            confirmDialog = new OkCancelDialog(this);
            confirmDialog.setTitle(R.string.zntg_number_has_exceeded_limit);
            confirmDialog.setMessageRes(R.string.zntg_number_has_exceeded_limit_remark);
            confirmDialog.setOkText(R.string.zntg_delete_exist_group);
            confirmDialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    // OK closes the dialog and opens the strategy delete screen.
                    Intent intent = new Intent(AssetConfigActivity.this, StrategyDeleteActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            });
            confirmDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
        }
        confirmDialog.show();
    }

    private void showRiskInfo(int index) {
        if (index != -1) {
            // If the selected strategy sits at or below the risk-matched index, the user's
            // preference is shown in one color. A strategy above it shows the risk warning in the
            // other color.
            if (riskIndex >= index) {
                StrategyInfo info = strategies.get(riskIndex);
                riskWarning.setText(getResources().getString(R.string.zntg_your_invest_preference_is_format_args,
                        info.getRiskName()));
                riskWarning.setTextColor(getResources().getColor(R.color.text_90a0ba));
            } else {
                riskWarning.setText(R.string.risk_warning);
                riskWarning.setTextColor(getResources().getColor(R.color.text_e39300));
            }
            // The amount hint shows the selected strategy's minimum balance.
            StrategyInfo info = strategies.get(index);
            balanceInput.setHint(getString(R.string.zntg_balance_format_args,
                    FormatUtils.formatBalance(info.getMinBalance())));
        }
    }

    /**
     * Updates only the visible selection: label rows, seek bar, warning and hint. It neither
     * changes selectedIndex nor notifies fragments.
     */
    private void selectStrategy(int index) {
        if (index != -1) {
            levelsView.setSelectedIndex(index);
            yieldsView.setSelectedIndex(index);
            seekBar.setProgress(index);
            showRiskInfo(index);
        }
    }

    /**
     * Sends two events for the strategy at index: its id with the parsed balance for the plan
     * fragment, and its id alone for the yield fragment.
     */
    private void loadStrategyData(int index) {
        StrategyInfo info = strategies.get(index);
        notifyObservers(new AssetConfigPlanFragment.StrategyBalanceEvent(info.getId(),
                FormatUtils.parseBalance(balanceInput.getText().toString())));
        notifyObservers(new AssetConfigYieldFragment.StrategyEvent(info.getId()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the re-evaluation screen that carries data is used. The new level
        // re-selects a strategy, then both the visible selection and the fragments are refreshed.
        if (4642 == requestCode && RESULT_OK == resultCode && data != null) {
            selectRiskLevel(data.getStringExtra("riskLevel"));
            selectStrategy(selectedIndex);
            loadStrategyData(selectedIndex);
        }
    }
}
