/*
 * Shows the buy and sell operations of a strategy recommendation as an editable list, keeps the
 * buy total in step with user edits, and submits the orders through OrderPresenter. newIntent
 * packs the operations into extras, and onCreate runs initViews before loadIntentData, which turns
 * them into OperationsInfo rows, sets up the adapter and asks the presenter for prices and trade
 * status. Presenter callbacks replace the shared operations list and fill in the available funds.
 * The tab index becomes tradeMode: 0 reads each row's trade amount and price, 1 reads its limit
 * amount and price. Submitting is a chain: onClick validates and shows a ConfirmDialog, confirming
 * queries the available amount, showAvailableAmount submits, and onEntrustSubmitted opens the
 * result page and prunes the list. pendingAction makes onResume re-check trade status after the
 * user returns from the bank-transfer route.
 */
package com.cylelor.app.xf.robo.advisor.pages.order.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylelor.app.ui.widget.TabBar;
import com.cylelor.app.xf.base.activity.BaseActivity;
import com.cylelor.app.xf.robo.advisor.util.RoboAdvisorUtils;
import com.cylelor.app.xf.robo.advisor.models.data.EntrustRequests;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetRecommend;
import com.cylelor.app.xf.robo.advisor.models.entities.response.EntrustInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.OperateInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.OperationsInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;
import com.cylelor.app.xf.robo.advisor.pages.util.DateUtils;
import com.cylelor.app.xf.robo.advisor.pages.util.OrderDialogHelper;
import com.cylelor.app.xf.robo.advisor.pages.util.TradeItemViewFactory;
import com.cylelor.app.xf.robo.advisor.pages.entrustcommit.view.activity.EntrustCommitActivity;
import com.cylelor.app.xf.robo.advisor.pages.order.adapter.OrderInfoAdapter;
import com.cylelor.app.xf.robo.advisor.pages.order.adapter.TabAdapter;
import com.cylelor.app.xf.robo.advisor.pages.order.contract.OrderContract;
import com.cylelor.app.xf.robo.advisor.pages.order.presenter.OrderPresenter;
import com.cylelor.app.xf.robo.advisor.pages.order.view.ChangeEntrustPopup;
import com.cylelor.app.xf.robo.advisor.pages.order.view.ConfirmDialog;
import com.cylelor.app.xf.robo.advisor.pages.view.PlaceholderRowView;
import com.cylelor.app.xf.robo.advisor.pages.widget.ErrorDialog;
import com.cylelor.app.xf.robo.advisor.pages.widget.OkCancelDialog;
import com.cylelor.app.xm.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.model.AccountInfo;
import com.wellebex.winner.helper.ActivityRouter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 一键下单
 */
public class MerchandiserActivity extends BaseActivity implements
        View.OnClickListener, OrderContract.OrderView {

    /**
     * Created in loadIntentData, so it does not exist until initViews has finished.
     */
    private OrderPresenter presenter;
    private ListView listView;
    private OrderInfoAdapter adapter;
    private ChangeEntrustPopup orderPopup;
    private LinearLayout changeEntrustLayout;
    private TextView needPriceView;
    private TextView havePriceView;
    private TextView changeEntrustView;
    private TextView titleView;
    private TextView promptView;
    private Button submitButton;
    private ConfirmDialog confirmDialog;
    /**
     * Shared by the adapter, the totals and the validators. It is replaced whole by
     * onPricesLoaded, onAvailableAmountsReady and removeFinishedOperations, so nothing may keep a
     * reference to an older list.
     */
    private List<OperationsInfo> operations;
    private List<StockInfo> stocks;
    /**
     * Buy-side sum for the current tradeMode, as computed by total(); needPriceView shows it with
     * two decimals.
     */
    private double totalAmount;
    private ErrorDialog tipDialog;
    /**
     * -1 means nothing is pending. It is set to PENDING_OPEN_BANK_SERVICE when the user leaves for
     * the bank route, so that onResume knows to refresh the trade status.
     */
    private int pendingAction = -1;
    private TabBar tabSwitcher;

    private ImageView arrowView;

    // 委托类型：0-市价，1-限价
    private int tradeMode;
    /**
     * Recommendation time and strategy id read from the extras; they are passed unchanged to
     * submitEntrust.
     */
    private long time;
    private String strategy;

    /**
     * Only compared against pendingAction, so any value other than -1 would serve.
     */
    private static final int PENDING_OPEN_BANK_SERVICE = 2305;

    /**
     * Opens the order page for a strategy's recommendation of the given day: the operations of a strategy (type 1) as
     * OperateInfo, those of an asset strategy as AssetRecommend; rows that are no operation (load and order rows) are
     * left out.
     */
    public static Intent newIntent(Context context, String strategyId, int strategyType, long time, List<OperateInfo> operates) {
        ArrayList<OperateInfo> operateInfos = new ArrayList<>();
        ArrayList<AssetRecommend> assetRecommends = new ArrayList<>();
        if (operates != null) {
            for (OperateInfo operate : operates) {
                // Rows whose type is not OperateInfo.TYPE_ITEM are skipped before either list is
                // filled.
                if (operate.getType() != OperateInfo.TYPE_ITEM) {
                    continue;
                }
                if (StrategyInfo.TYPE_ASSET != strategyType) {
                    operateInfos.add(operate);
                    continue;
                }
                // For an asset strategy each row is copied field by field into an AssetRecommend
                // so it can travel under the asset extra key.
                AssetRecommend recommend = new AssetRecommend();
                recommend.setEntrustBs(operate.getEntrustBs());
                recommend.setMarket(operate.getMarket());
                recommend.setStockCode(operate.getStockCode());
                recommend.setStockName(operate.getStockName());
                recommend.setPositionStart(operate.getPositionStart());
                recommend.setPositionEnd(operate.getPositionEnd());
                recommend.setTradeAmount(operate.getTradeAmount());
                recommend.setTradePrice(operate.getTradePrice());
                assetRecommends.add(recommend);
            }
        }
        Intent intent = new Intent(context, MerchandiserActivity.class);
        intent.putExtra("time", time);
        intent.putExtra("strategy", strategyId);
        // Exactly one of the two list extras is written, even when the list is empty;
        // loadIntentData picks its branch by which key is present.
        if (StrategyInfo.TYPE_ASSET == strategyType) {
            intent.putParcelableArrayListExtra("assetRecommendList", assetRecommends);
        } else {
            intent.putParcelableArrayListExtra("operateInfoList", operateInfos);
        }
        return intent;
    }

    /**
     * The int amount is widened to double before multiplying, so large amounts cannot overflow;
     * e.g. 300 shares at 12.5 gives 3750.0.
     */
    private double multiplyAmount(int amount, double price) {
        return (double) amount * price * 1.0d;
    }

    private void hideKeyboard(IBinder token) {
        // A null token, which happens when nothing has focus, leaves the keyboard untouched.
        if (token != null) {
            InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            m.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // 显示委托更改窗口
    private void showPopup(View view) {
        // 得到点击控件的坐标
        int[] location = new int[2];
        // Screen coordinates of the anchor's top-left corner; showAtLocation with NO_GRAVITY takes
        // absolute screen coordinates.
        view.getLocationOnScreen(location);
        // 计算popWindow的高度
        orderPopup.getContentView().measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        orderPopup.getMode();
        // 获取popWindow高度
        int popHeight = orderPopup.getContentView().getMeasuredHeight();
        // Places the popup just above the anchor: with the anchor top at 1500 px and a popup 400
        // px high, it is drawn at y = 1098.
        orderPopup.showAtLocation(view, Gravity.NO_GRAVITY, location[0],
                location[1] - popHeight - 2);
        // Both listeners are attached each time the popup is shown. Reset restores the kept
        // amounts for the current mode, then recomputes and redisplays the total.
        orderPopup.setOnResetListener(new ChangeEntrustPopup.OnResetListener() {
            @Override
            public void onReset() {
                resetAmounts();
                totalAmount = total(operations);
                needPriceView.setText(RoboAdvisorUtils.formatDecimal(
                        totalAmount, 2));
                adapter.notifyDataSetChanged();
                orderPopup.dismiss();
            }
        });

        orderPopup
                .setOnGetBankListener(new ChangeEntrustPopup.OnGetBankListener() {
                    @Override
                    public void onGetBank() {
                        // Marks the bank route as pending so that onResume calls checkTradeStatus
                        // when the user comes back.
                        ActivityRouter.open(MerchandiserActivity.this, "1-21-6-1");
                        MerchandiserActivity.this.pendingAction = PENDING_OPEN_BANK_SERVICE;
                        orderPopup.dismiss();
                    }
                });
    }

    private void showTip(String title, String message) {
        // One ErrorDialog is created lazily and reused; a null or empty title leaves the dialog's
        // title as it already was.
        if (tipDialog == null) tipDialog = new ErrorDialog(this);
        if (!TextUtils.isEmpty(title)) tipDialog.setTitleText(title);
        tipDialog.setMessageText(message);
        tipDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The arrow is set from whether the popup is showing before showPopup runs; dismissing
            // the popup resets it to up through the listener in bindListeners.
            case R.id.tv_change_entrust: {
                // 委托更改时控制箭头的上下方向
                if (orderPopup != null) {
                    if (orderPopup.isShowing()) {
                        arrowView.setImageResource(R.drawable.zntg_up);
                    } else {
                        arrowView.setImageResource(R.drawable.zntg_down);
                    }
                }
                showPopup(changeEntrustLayout);
                break;
            }
            case R.id.btn_submit: {
                // Submission needs at least one row with a positive amount in the current mode.
                if (countValidItems() <= 0) {
                    showTip(null, "请输入购买数量");
                    break;
                }

                // Available funds come from the text that onOperationSucceeded wrote; "--" counts
                // as 0, and any other value is parsed as a number.
                final double available = TextUtils.equals(havePriceView
                        .getText().toString().trim(), "--") ? 0 : Double
                        .parseDouble(havePriceView.getText().toString().trim());
                // needPriceView holds total() formatted to two decimals, so parsing it gives back
                // the buy total.
                final double need = Double.parseDouble(needPriceView.getText()
                        .toString().trim());

                // 购买数量须为100的整数倍，否则提示不可提交
                if (!isAmountValid()) {
                    showTip(null, getResources().getString(R.string.check_amount,
                            getInvalidStockName()));
                    break;
                }

                // A single 100-share lot of the cheapest row must be affordable. With prices 8.2
                // and 15.0 the minimum is 820, so 500 available opens the transfer dialog.
                if (getMinPrice() > available) {
                    final OkCancelDialog okCancelDialog = new OkCancelDialog(
                            this);
                    okCancelDialog.setTitle(R.string.cannot_submit);
                    okCancelDialog.setMessageText(getResources()
                            .getString(
                                    R.string.fund_min,
                                    RoboAdvisorUtils.formatDecimal(getMinPrice(),
                                            2)));
                    okCancelDialog.setOkText(R.string.fund_transfer);
                    okCancelDialog.setCancelText(R.string.close);
                    okCancelDialog.setOkListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            okCancelDialog.dismiss();
                            ActivityRouter.open(MerchandiserActivity.this,
                                    "1-21-6-1");
                            // Same pending marker as the popup's bank listener, so the trade
                            // status is refreshed on return.
                            pendingAction = PENDING_OPEN_BANK_SERVICE;
                        }
                    });
                    okCancelDialog.show();
                    break;
                }

                // 弹出资金不足提示
                if (need > available) {
                    showTip(null, getResources().getString(
                            R.string.available_need));
                    break;
                }

                // A new dialog is made for each submit. Confirming clears pendingAction and
                // queries the available amount, whose answer arrives in showAvailableAmount or
                // showAvailableAmountError.
                confirmDialog = new ConfirmDialog(this);
                OrderDialogHelper.showOrderDialog(confirmDialog, null,
                        new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                pendingAction = -1;
                                presenter.queryAvailableAmount();
                            }
                        }, "");

                // 显示买入四股信息
                final LinearLayout threeLayer = new LinearLayout(this);
                threeLayer.setOrientation(LinearLayout.VERTICAL);
                // 可用买卖表
                for (OperationsInfo operation : operations) {
                    if (tradeMode == 0) {
                        if (operation.getTradeAmount() > 0) {
                            View itemView = TradeItemViewFactory.createTradeItem(
                                    operation.getEntrustBs() == 1, this,
                                    operation.getStockName(),
                                    "按市价",
                                    operation.getTradeAmount());
                            threeLayer.addView(itemView);
                        }
                    } else {
                        if (operation.getLimitAmount() > 0) {
                            View itemView = TradeItemViewFactory.createTradeItem(
                                    operation.getEntrustBs() == 1, this,
                                    operation.getStockName(),
                                    String.valueOf(operation.getLimitPrice()),
                                    operation.getLimitAmount());
                            threeLayer.addView(itemView);
                        }
                    }
                }
                // 占位表
                if (countValidItems() < 4) {
                    for (int i = 0; i < 4 - countValidItems(); i++) {
                        PlaceholderRowView placeholderRow = new PlaceholderRowView(this);
                        placeholderRow.bind();
                        threeLayer.addView(placeholderRow);
                    }
                }
                confirmDialog.setCustomView(threeLayer);

                // Skips showing when the activity is finishing, since a dialog cannot attach to a
                // closing window.
                if (!isFinishing())
                    confirmDialog.show();
                break;
            }
            default:
                break;
        }

    }

    /**
     * 计算买入项的总金额
     */
    private double total(List<OperationsInfo> operations) {
        // Only buy rows (entrustBs 1) count, using the amount and price of the current mode. E.g.
        // a buy of 200 at 10.0 plus a sell of 100 at 20.0 gives 2000.0.
        double sum = 0d;
        for (OperationsInfo info : operations) {
            if (info.getEntrustBs() == 1) {
                sum += multiplyAmount(tradeMode == 0 ?
                        info.getTradeAmount() : info.getLimitAmount(), tradeMode == 0 ?
                        info.getTradePrice() : info.getLimitPrice());
            }
        }
        return sum;
    }

    // 一键下单提交后结果
    private void removeFinishedOperations(List<OperationsInfo> submitOperates) {
        // The list built here becomes the new operations list. It holds the submitted rows whose
        // status is not "1", followed by every row with a zero amount in the current mode.
        List<OperationsInfo> removes = new ArrayList<>();
        for (OperationsInfo operation : submitOperates) {
            if (!TextUtils.equals(operation.getEntrustStatus(), "1")) {
                removes.add(operation);
            }
        }
        // 保留购买数量为0的操作项
        for (OperationsInfo operation : operations) {
            if (tradeMode == 0) {
                if (operation.getTradeAmount() == 0)
                    removes.add(operation);
            } else {
                if (operation.getLimitAmount() == 0)
                    removes.add(operation);
            }
        }
        operations = removes;
        // The adapter gets the new list, because operations now points to a different object.
        adapter.setItems(operations);
        adapter.notifyDataSetChanged();
    }

    // 分配控件
    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title_name);
        promptView = (TextView) findViewById(R.id.tv_prompt);
        listView = (ListView) findViewById(R.id.listview_merchan);
        needPriceView = (TextView) findViewById(R.id.tv_need_price);
        havePriceView = (TextView) findViewById(R.id.tv_have_price);
        changeEntrustView = (TextView) findViewById(R.id.tv_change_entrust);
        arrowView = (ImageView) findViewById(R.id.im_arrow);
        submitButton = (Button) findViewById(R.id.btn_submit);
        changeEntrustLayout = (LinearLayout) findViewById(R.id.rl_change_entrust);
        // Header and footer are inflated without a parent and added as non-selectable rows; they
        // are added here, before loadIntentData calls setAdapter.
        View headView = getLayoutInflater().inflate(
                R.layout.headview_zntg_marketprice, null);
        View footView = getLayoutInflater().inflate(
                R.layout.footview_zntg_marketprice, null);

        headView.setClickable(false);
        footView.setClickable(false);
        // The popup must exist before bindListeners attaches its dismiss listener and before the
        // first tap on the change view.
        orderPopup = new ChangeEntrustPopup(this);
        titleView.setText(R.string.zntg_one_key_order);
        listView.addHeaderView(headView, null, false);
        listView.addFooterView(footView, null, false);

        initTabs();
    }

    private void initTabs() {
        // 添加tab
        final String[] str = getResources().getStringArray(
                R.array.zntg_merchandiser);
        List<String> tabList = Arrays.asList(str);
        TabAdapter tabAdapter = new TabAdapter(tabList);
        tabSwitcher = new TabBar((LinearLayout) findViewById(
                R.id.ll_tabs));
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Converts 0.5 dp and 15 dp to pixels with truncation; at 480 dpi that gives 1 px and 45
        // px.
        final int segmentWidth = (int) (0.5 * metrics.densityDpi / 160);
        final int segmentHeight = 15 * metrics.densityDpi / 160;
        final int segmentColor = ContextCompat.getColor(this, R.color._0c3472);

        tabSwitcher.setAdapter(tabAdapter, segmentWidth, segmentHeight, segmentColor);
        tabSwitcher.setListener(new TabBar.TabListener() {
            @Override
            public boolean canSelect(int index) {
                return true;
            }

            @Override
            public void onSelected(int index) {
                if (index == 0) {
                    promptView.setText(R.string.t_cannot_use);
                } else {
                    promptView.setText(R.string.t_can_use);
                }

                tradeMode = index;

                totalAmount = total(operations);
                needPriceView.setText(RoboAdvisorUtils.formatDecimal(totalAmount, 2));

                setAllViewType(index);
                adapter.notifyDataSetChanged();
            }
        });
    }

    // 设置viewtype的主方法
    public void setAllViewType(int i) {
        // Stores the mode on every row; the adapter reads it per item.
        for (int index = 0; index < operations.size(); index++) {
            operations.get(index).setViewtype(i);
        }
    }

    private void loadIntentData() {
        // Starts from an empty list, so with neither extra present the page opens with no rows and
        // no total.
        operations = new ArrayList<>();
        presenter = new OrderPresenter(this);
        time = getIntent().getLongExtra("time", 0);
        strategy = getIntent().getStringExtra("strategy");
        List<OperateInfo> informations = getIntent()
                .getParcelableArrayListExtra("operateInfoList");
        List<AssetRecommend> recommendInfos = getIntent()
                .getParcelableArrayListExtra("assetRecommendList");
        // Asset rows get stockType 1 and other strategies stockType 2. The recommended amount and
        // price go into the trade, limit and keep fields, so both modes start equal and
        // resetAmounts can restore them.
        if (informations == null && recommendInfos != null) {
            for (AssetRecommend operation : recommendInfos) {
                OperationsInfo op = new OperationsInfo();
                op.setEntrustBs(operation.getEntrustBs());
                op.setMarket(operation.getMarket());
                op.setPositionEnd(operation.getPositionEnd());
                op.setStockCode(operation.getStockCode());
                op.setTradeAmount(operation.getTradeAmount());
                op.setLimitAmount(operation.getTradeAmount());
                op.setTradePrice(operation.getTradePrice());
                op.setLimitPrice(operation.getTradePrice());
                op.setPositionStart(operation.getPositionStart());
                op.setStockName(operation.getStockName());
                op.setKeepAmout(operation.getTradeAmount());
                op.setKeepPrice(operation.getTradePrice());
                op.setViewtype(0);
                op.setStockType(1);
                operations.add(op);
            }
        }
        // Runs only when the operate list is present and the asset list is absent; if both are
        // present, neither branch adds rows.
        if (recommendInfos == null && informations != null) {
            for (OperateInfo information : informations) {
                OperationsInfo operation = new OperationsInfo();
                operation.setEntrustBs(information.getEntrustBs());
                operation.setMarket(information.getMarket());
                operation.setStockCode(information.getStockCode());
                operation.setTradeAmount(information.getTradeAmount());
                operation.setTradePrice(information.getTradePrice());
                operation.setLimitAmount(information.getTradeAmount());
                operation.setLimitPrice(information.getTradePrice());
                operation.setStockName(information.getStockName());
                operation.setKeepAmout(information.getTradeAmount());
                operation.setKeepPrice(information.getTradePrice());
                operation.setViewtype(0);
                operation.setStockType(2);
                operations.add(operation);
            }
        }
        adapter = new OrderInfoAdapter();
        adapter.setItems(operations);
        listView.setAdapter(adapter);

        // show total price
        if (operations.size() > 0) {
            totalAmount = total(operations);
            needPriceView.setText(RoboAdvisorUtils.formatDecimal(totalAmount, 2));
        }

        // Listeners are bound only now because they need the adapter created above.
        bindListeners();

        // Exchange types are set before the price request so that the presenter receives rows with
        // exchange types already filled in.
        updateExchangeTypes();
        presenter.refreshStockPrices(operations);

        // Also re-run from onResume after a return from the bank route.
        presenter.checkTradeStatus();
    }

    private void bindListeners() {
        // Any edit in a row recomputes the buy total across all rows.
        adapter.setOnValueChangeListener(new OrderInfoAdapter.OnValueChangeListener() {
            @Override
            public void onValueChanged(String value) {
                totalAmount = total(operations);
                needPriceView.setText(RoboAdvisorUtils.formatDecimal(totalAmount, 2));
            }
        });

        orderPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrowView.setImageResource(R.drawable.zntg_up);
            }
        });

        changeEntrustView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN pans the window rather than resizing it when the keyboard opens over the
        // list's edit fields.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_zntg_merchan);
        // initViews must run first: loadIntentData uses listView, orderPopup, changeEntrustView
        // and submitButton.
        initViews();
        loadIntentData();
    }

    // 检查购买数量是否合理
    private boolean isAmountValid() {
        boolean isValid = true;
        // Every amount must be a multiple of 100 shares. Items with a zero amount in the current
        // mode are skipped.
        for (OperationsInfo operation : operations) {
            // E.g. 300 passes, 250 fails, and 0 is skipped.
            if ((tradeMode == 0 ? operation.getTradeAmount() : operation.getLimitAmount()) > 0) {
                if (tradeMode == 0) {
                    if (operation.getTradeAmount() % 100 != 0) {
                        isValid = false;
                    }
                } else {
                    if (operation.getLimitAmount() % 100 != 0) {
                        isValid = false;
                    }
                }
            }
        }
        return isValid;
    }

    // 统计有效购买量
    private int countValidItems() {
        // Counts rows with a positive amount in the current mode; used for the submit guard and
        // the placeholder padding.
        int count = 0;
        for (OperationsInfo operation : operations) {
            if (tradeMode == 0) {
                if (operation.getTradeAmount() > 0) count++;
            } else {
                if (operation.getLimitAmount() > 0) count++;
            }
        }
        return count;
    }

    // 购买数量非法的股票名称
    private String getInvalidStockName() {
        // Returns the first row whose current-mode amount is not a multiple of 100, or "" if none
        // is found. Zero amounts count as multiples, so they never match; it is called only after
        // isAmountValid has failed.
        String invalidName = "";
        for (OperationsInfo operation : operations) {
            if (tradeMode == 0) {
                if (operation.getTradeAmount() % 100 != 0) {
                    invalidName = operation.getStockName();
                    break;
                }
            } else {
                if (operation.getLimitAmount() % 100 != 0) {
                    invalidName = operation.getStockName();
                    break;
                }
            }
        }
        return invalidName;
    }

    // 得到最小价格（价格*一手）
    private double getMinPrice() {
        // Every row is included, sells and zero amounts too. The list is non-empty here because
        // the caller has already checked countValidItems.
        List<Double> prices = new ArrayList<>();
        for (OperationsInfo operation : operations) {
            if (tradeMode == 0) {
                prices.add(operation.getTradePrice());
            } else {
                prices.add(operation.getLimitPrice());
            }
        }
        // Price of one 100-share lot of the cheapest row; e.g. a lowest price of 8.2 gives 820.0.
        return Collections.min(prices) * 100.0 * 1.0;
    }

    // 恢复为初始的数量和价格
    public void resetAmounts() {
        // Market mode restores only the trade amount. Limit mode restores both the limit amount
        // and the limit price from the kept recommendation values.
        for (int i = 0; i < operations.size(); i++) {
            if (tradeMode == 0) {
                operations.get(i).setTradeAmount(operations.get(i).getKeepAmout());
            } else {
                operations.get(i).setLimitAmount(operations.get(i).getKeepAmout());
                operations.get(i).setLimitPrice(operations.get(i).getKeepPrice());
            }
        }
    }

    public void updateExchangeTypes() {
        // Each row's market text is parsed to a short and mapped to an exchange type through
        // EntrustRequests.
        for (int i = 0; i < operations.size(); i++) {
            operations.get(i).setExchangeType(EntrustRequests.marketCodeToType(
                    DateUtils.parseShort(operations.get(i).getMarket())));
        }
    }

    @Override
    public void onOperationSucceeded(String maxAvailableFund) {
        // Writes the text that the submit check parses as available funds.
        havePriceView.setText(maxAvailableFund);
    }

    @Override
    public void onOperationFailed(String message) {
    }

    @Override
    public void onPricesLoaded(List<OperationsInfo> operations,
                               List<StockInfo> stockPrices) {
        // Replaces the list with the presenter's priced rows and recomputes the total.
        this.operations = operations;
        this.stocks = stockPrices;
        adapter.notifyDataSetChanged();

        // 重新计算总金额
        totalAmount = total(this.operations);
        needPriceView.setText(RoboAdvisorUtils.formatDecimal(totalAmount, 2));

        // Requests preparation for entrust type 0 and then type 1; each answer comes back through
        // onAvailableAmountsReady.
        presenter.prepareEntrust(operations, 0);
        presenter.prepareEntrust(operations, 1);
    }

    @Override
    public void onAvailableAmountsReady(List<OperationsInfo> operations, int entrustType) {
        // Buy rows are all kept. Other rows are kept only when their available amount is present
        // and truncates to a non-zero int: "300" is kept, while "0.5" and null are dropped.
        List<OperationsInfo> filtered = new ArrayList<>();
        for (OperationsInfo operation : operations) {
            if (operation.getEntrustBs() != 1) {
                // 非买入项仅保留可用数量不为0的
                if (operation.getAvailableAmout() != null
                        && (int) Double.parseDouble(operation.getAvailableAmout()) != 0) {
                    filtered.add(operation);
                }
            } else {
                filtered.add(operation);
            }
        }
        this.operations = filtered;
        adapter.setItems(this.operations);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showAvailableAmount(long available) {
        // Submits only when the session has an account; with none, the confirm dialog stays open
        // and nothing is sent.
        AccountInfo accountInfo = WinnerApplication.getInstance().getSessionStore().getAccountInfo();
        if (accountInfo != null) {
            presenter.submitEntrust(accountInfo.getAccountId(), strategy, time, available, tradeMode, operations);
        }
    }

    @Override
    public void showAvailableAmountError(String message) {
        showTip(null, message);
    }

    @Override
    public void onEntrustSubmitted(List<EntrustInfo> entrustInfos) {
        // 处理返回参数
        List<OperationsInfo> submitOperates = new ArrayList<>();
        // Collects the submitted rows with the same filter and order as the confirm summary, so
        // they match the order the presenter received.
        for (OperationsInfo operation : operations) {
            if (tradeMode == 0) {
                if (operation.getTradeAmount() > 0) {
                    submitOperates.add(operation);
                }
            } else {
                if (operation.getLimitAmount() > 0) {
                    submitOperates.add(operation);
                }
            }
        }
        // Pairs rows with results by index, which needs entrustInfos in the same order as the
        // submitted rows and with at least as many entries.
        for (int index = 0; index < submitOperates.size(); index++) {
            submitOperates.get(index).setEntrustStatus(
                    entrustInfos.get(index).getEntrustStatus());
            submitOperates.get(index).setId(entrustInfos.get(index).getId());
            submitOperates.get(index).setMarket(entrustInfos.get(index).getMarket());
            submitOperates.get(index).setErrorResult(entrustInfos.get(index).getErrorResult());

            // we collect more item info to the returned infos
            entrustInfos.get(index).setStockName(submitOperates.get(index).getStockName());
            entrustInfos.get(index).setStockType(submitOperates.get(index).getStockType());
        }
        // Request code 257 starts the result page; onActivityResult only calls super.
        Intent intent = new Intent(this, EntrustCommitActivity.class);
        intent.putExtra("entrusttype", tradeMode);
        intent.putParcelableArrayListExtra("submitlist", (ArrayList<EntrustInfo>) entrustInfos);
        startActivityForResult(intent, 257);
        // 剔除委托状态为1的已提交项
        removeFinishedOperations(submitOperates);
        if (!isFinishing()) confirmDialog.dismiss();
    }

    @Override
    public void showPriceError(String message) {
        showTip(null, message);
    }

    @Override
    public void onEntrustFailed(String message) {
        showTip(null, message);
    }

    @Override
    public void onEntrustCancelled() {
        showTip(null, "转发错误");
    }

    @Override
    public void onAmountUnavailable() {
    }

    // 事件分发机制
    @Override
    public boolean dispatchTouchEvent(MotionEvent evt) {
        // On each finger-down outside the focused EditText the keyboard is hidden; the event is
        // still dispatched as usual.
        if (evt.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isTouchOutsideEdit(view, evt)) {
                hideKeyboard(view.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(evt);
    }

    /**
     * Compares the touch point with the focused view's window-relative bounds, excluding the
     * edges, so a touch exactly on the border counts as outside. Focus that is not an EditText
     * returns false.
     */
    private boolean isTouchOutsideEdit(View view, MotionEvent evt) {
        if (view != null && (view instanceof EditText)) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if (evt.getX() > left && evt.getX() < right
                    && evt.getY() > top && evt.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The marker is cleared before the re-check so that a later resume does not repeat it.
        if (pendingAction == PENDING_OPEN_BANK_SERVICE) {
            pendingAction = -1;
            presenter.checkTradeStatus();
        }
    }
}
