/*
 * Drives a quick-trade confirmation panel inside a given LinearLayout, switching it between three
 * forms: confirm (showConfirm), failure (onMessage) and success (onEntrustInfo). The confirm
 * button disables the buttons through showLoading and, 500 ms later, sends a buy through the
 * SuitabilityHelper and any other direction straight to the SubmitEntrustPresenter. That presenter
 * is built with this view, which implements the QuickTradeViewListener callbacks it can report to.
 * The entrust and can-entrust data stored by showConfirm are read by the click handler, the helper
 * callbacks and the Handler, so showConfirm has to run before the confirm button is pressed.
 */
package com.wellebex.winner.application.hsactivity.quote.stock_detail.quicktrade;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cylelor.app.xf.robo.advisor.models.entities.response.CanEntrustInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.RichEntrustInfo;
import com.cylelor.app.xm.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.trade.stock.view.ErrorDialog;
import com.cylelor.utilities.log.LogUtils;
import com.cylelor.utilities.analytics.Analytics;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.net.event.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.trade.stock.TradeResultPacket;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.contract.QuickTradeCallbacks;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.entrust.SubmitEntrustPresenter;
import com.wellebex.winner.model.StockInfo2;
import com.wellebex.winner.helper.AccountUtils;
import com.wellebex.winner.helper.MessageCallback;
import com.wellebex.winner.trade.suitability.SuitabilityHelper;

import java.util.Locale;

public class EntrustConfirmView implements QuickTradeCallbacks.QuickTradeViewListener {
    private static final String TAG = EntrustConfirmView.class.getSimpleName();
    private Context context;
    private LinearLayout rootLayout;
    private DisplayMetrics displayMetrics;
    private View topShadow;
    private ImageView iconView;
    private TextView titleView;
    private TextView errorView;
    private LinearLayout contentLayout;
    private TextView stockAccountLabel;
    private TextView stockAccountView;
    private TextView productOrCodeLabel;
    private TextView productOrCodeView;
    private TextView operatePriceLabel;
    private TextView operatePriceView;
    private TextView operateAmountLabel;
    private TextView operateAmountView;
    private LinearLayout buttonsLayout;
    private Button backButton;
    private Button confirmButton;
    private ProgressBar progressBar;
    /**
     * Set by showConfirm and replaced by onEntrustInfo; read at call time by the click handler,
     * the suitability callbacks and the Handler.
     */
    private RichEntrustInfo entrustInfo;
    private OnSubmitSuccessListener listener;
    private QuickTradeCallbacks.OnRetryListener submitListener;
    private SuitabilityHelper tradeHelper;
    /**
     * Set only by showConfirm; the suitability callbacks read the stock plate, delist date and
     * warning text from it.
     */
    private CanEntrustInfo canEntrustInfo;
    /**
     * Rebuilt on every showConfirm with a flag saying whether the entrust is a buy ("1"); the
     * Handler shows response error text in it.
     */
    private ErrorDialog errorDialog;

    //0 for confirm, 1 for failure, 2 for success.
    private int state = 0;

    public EntrustConfirmView(LinearLayout rootLayout) {
        this.rootLayout = rootLayout;
        context = rootLayout.getContext();
        displayMetrics = context.getResources().getDisplayMetrics();
        // The presenter is given this view as its listener, and every submission in this class
        // goes through its onRetry.
        submitListener = new SubmitEntrustPresenter(this);
        // Suitability callback: onSubmit forwards the stored entrust to the presenter, onFailure
        // restores the give-up and re-submit buttons, and the getters read the current entrust and
        // can-entrust fields each time they are called.
        tradeHelper = new SuitabilityHelper(context, new SuitabilityHelper.Callback() {
            @Override
            public void onSubmit() {
                submitListener.onRetry(context, entrustInfo);
            }

            @Override
            public void onFailure() {
                showFailureButtons();
            }

            @Override
            public String getStockPlate() {
                return canEntrustInfo.getStockPlate();
            }

            @Override
            public String getDelistDate() {
                return canEntrustInfo.getDelistDate();
            }

            @Override
            public String getWarningInfo() {
                return canEntrustInfo.getWarningInfo();
            }

            @Override
            public CodeInfo getCodeInfo() {
                // Joins code type and code with a dash, e.g. type 1 and code 600000 give
                // "1-600000".
                return new CodeInfo(entrustInfo.getStockCodeType() + "-" + entrustInfo.getStockCode());
            }

            @Override
            public String getStockName() {
                return entrustInfo.getStockName();
            }

            @Override
            public String getExchangeType() {
                return entrustInfo.getExchangeType();
            }

            @Override
            public String getStockAccount() {
                return entrustInfo.getStockAccount();
            }
        }, new Handler() {
            void handleResponse(ResponseMessage res) {
                // Only a response with function id 264 is handled. On success the account is saved
                // for the exchange and the entrust is submitted through the presenter; otherwise
                // the packet's error text is shown and the buttons switch to give-up and
                // re-submit. AccountUtils.reset runs in both branches.
                if ((res != null) && (264 == res.getFunctionId())) {
                    TradeResultPacket response = new TradeResultPacket(res.getMessageBody());
                    if (MessageCallback.isSuccess(res)) {
                        AccountUtils.saveAccount(entrustInfo.getExchangeType(), entrustInfo.getStockAccount());
                        submitListener.onRetry(context, entrustInfo);
                    } else {
                        errorDialog.show(response.getErrorInfo());
                        showFailureButtons();
                    }
                    AccountUtils.reset();
                }
            }

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                ResponseMessage res = null;
                if (msg.obj instanceof ResponseMessage) {
                    res = (ResponseMessage) msg.obj;
                }
                handleResponse(res);
            }
        });
        bindViews();
        applyTheme();
    }

    /**
     * Checks run in order; the first one that fails writes its message into errorView, makes it
     * visible and returns, and errorView is hidden only when all pass. Nothing else is changed
     * here, but the margin adjustments called afterwards read errorView's visibility.
     */
    private void validateEntrust(StockInfo2 stockInfo, RichEntrustInfo entrustInfo, CanEntrustInfo canEntrustInfo) {
        if (TextUtils.isEmpty(entrustInfo.getStockAccount())) {
            errorView.setText(R.string.qt_error_stock_account_empty);
            errorView.setVisibility(View.VISIBLE);
            return;
        }

        // An unparsable amount is logged and stays 0.
        int entrustAmount = 0;
        try {
            entrustAmount = Integer.parseInt(entrustInfo.getEntrustAmount());
        } catch (NumberFormatException e) {
            LogUtils.error(TAG, e.getMessage(), e);
        }

        // An unparsable price is logged and stays 0, which later skips the limit-price check.
        float entrustPrice = 0;
        try {
            entrustPrice = Float.parseFloat(entrustInfo.getEntrustPrice());
        } catch (NumberFormatException e) {
            LogUtils.error(TAG, e.getMessage(), e);
        }

        long minStep;

        // A lot size of 0 or below falls back to 100.
        if (stockInfo.getMinStep() > 0) {
            minStep = stockInfo.getMinStep();
        } else {
            minStep = 100;
        }

        // The lot-multiple rule applies only to buys; e.g. buying 250 with lot size 100 leaves 50,
        // so the error is shown with 100 filled in.
        if ("1".equals(entrustInfo.getEntrustBs())) {
            if (entrustAmount % minStep > 0) {
                errorView.setText(context.getString(R.string.qt_error_entrust_amount_times_format_args, minStep));
                errorView.setVisibility(View.VISIBLE);
                return;
            }

        }

        // Applies to both directions, e.g. an amount of 500 against an enable amount of 300 is
        // rejected.
        if (entrustAmount > canEntrustInfo.getEnableAmount()) {
            errorView.setText(R.string.qt_error_entrust_amount_greater_can_operate_amount);
            errorView.setVisibility(View.VISIBLE);
            return;
        }

        // Reject prices outside the limit-down/limit-up range when both limits are known
        float lowStopPrice = stockInfo.getLowStopPrice();
        float topStopPrice = stockInfo.getTopStopPrice();
        // Both limits must be positive with low below top, and the price must be positive; e.g.
        // with limits 9.00 and 11.00, a price of 11.50 hits the limit-up error and 8.50 hits the
        // limit-down error.
        if (Float.compare(lowStopPrice, 0) > 0 && Float.compare(topStopPrice, 0) > 0 && Float.compare(lowStopPrice, topStopPrice) < 0
                && Float.compare(entrustPrice, 0) > 0) {
            if (Float.compare(entrustPrice, topStopPrice) > 0) {
                errorView.setText(R.string.qt_error_entrust_price_greater_limit_up);
                errorView.setVisibility(View.VISIBLE);
                return;
            }
            if (Float.compare(entrustPrice, lowStopPrice) < 0) {
                errorView.setText(R.string.qt_error_entrust_price_loss_limit_down);
                errorView.setVisibility(View.VISIBLE);
                return;
            }
        }

        errorView.setVisibility(View.GONE);
    }

    /**
     * Called when the helper reports failure or the Handler gets an error response; unlike
     * onMessage, it leaves the title and error text as they were.
     */
    private void showFailureButtons() {
        backButton.setEnabled(true);
        backButton.setAlpha(1.0f);
        backButton.setText(R.string.qt_give_up);
        confirmButton.setText(R.string.qt_re_submit);
        confirmButton.setEnabled(true);
        progressBar.setVisibility(View.GONE);
    }

    private void bindViews() {
        topShadow = rootLayout.findViewById(R.id.top_shadow);
        iconView = (ImageView) rootLayout.findViewById(R.id.iv_icon);
        titleView = (TextView) rootLayout.findViewById(R.id.tv_title);
        errorView = (TextView) rootLayout.findViewById(R.id.tv_error);
        contentLayout = (LinearLayout) rootLayout.findViewById(R.id.ll_content);
        stockAccountLabel = (TextView) rootLayout.findViewById(R.id.tv_stock_account_label);
        stockAccountView = (TextView) rootLayout.findViewById(R.id.tv_stock_account);
        productOrCodeLabel = (TextView) rootLayout.findViewById(R.id.tv_product_or_code_label);
        productOrCodeView = (TextView) rootLayout.findViewById(R.id.tv_product_or_code);
        operatePriceLabel = (TextView) rootLayout.findViewById(R.id.tv_operate_price_label);
        operatePriceView = (TextView) rootLayout.findViewById(R.id.tv_operate_price);
        operateAmountLabel = (TextView) rootLayout.findViewById(R.id.tv_operate_amount_label);
        operateAmountView = (TextView) rootLayout.findViewById(R.id.tv_operate_amount);
        buttonsLayout = (LinearLayout) rootLayout.findViewById(R.id.ll_buttons);
        backButton = (Button) rootLayout.findViewById(R.id.btn_back);
        confirmButton = (Button) rootLayout.findViewById(R.id.btn_confirm_submit);
        progressBar = (ProgressBar) rootLayout.findViewById(R.id.progress_bar);
    }

    /**
     * Colors and backgrounds come from ResourceManager keys. The confirm click handler is attached
     * only here, so later forms change only its text, enabled state and background.
     */
    private void applyTheme() {
        state = 0;

        rootLayout.setBackgroundColor(ResourceManager.getColorValue("quickTradeBgColor"));
        topShadow.setBackgroundColor(ResourceManager.getColorValue("quickTradeTopShadowColor"));
        topShadow.setAlpha(0.3f);
        errorView.setTextColor(ResourceManager.getColorValue("quickTradeContentErrorColor"));

        int labelColor = ResourceManager.getColorValue("quickTradeContentLabelColor");
        stockAccountLabel.setTextColor(labelColor);
        productOrCodeLabel.setTextColor(labelColor);
        operatePriceLabel.setTextColor(labelColor);
        operateAmountLabel.setTextColor(labelColor);

        int contentColor = ResourceManager.getColorValue("quickTradeContentTextColor");
        stockAccountView.setTextColor(contentColor);
        productOrCodeView.setTextColor(contentColor);
        operatePriceView.setTextColor(contentColor);
        operateAmountView.setTextColor(contentColor);

        backButton.setBackgroundResource(ResourceManager.getResourceId("quickTradeTradeOrderBg"));
        backButton.setTextColor(ResourceManager.getColorValue("quickTradeTradeOrderColor"));

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The analytics event id depends on whether the entrust is a buy ("1") or not.
                Analytics.onEvent("1".equals(entrustInfo.getEntrustBs()) ? "360017" : "360018");
                // Both buttons are disabled before the delayed submit, so a second tap cannot
                // queue another submission during the 500 ms.
                showLoading();
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A buy goes to the suitability helper, whose callbacks then call the
                        // presenter or showFailureButtons; any other direction goes to the
                        // presenter directly.
                        if ("1".equals(entrustInfo.getEntrustBs())) {
                            tradeHelper.onSubmit();
                        } else {
                            submitListener.onRetry(context, entrustInfo);
                        }
                    }
                }, 500);
            }
        });
    }

    /**
     * Converts dp to pixels as densityDpi * dp / 160 with integer division; at 480 dpi the margin
     * is 18 px with an error showing and 48 px without, and at 120 dpi 6 dp becomes 4 px.
     */
    private void adjustContentMargin() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();

        if (errorView.getVisibility() == View.VISIBLE) {
            layoutParams.topMargin = displayMetrics.densityDpi * 6 / 160;
        } else {
            layoutParams.topMargin = displayMetrics.densityDpi * 16 / 160;
        }

        contentLayout.setLayoutParams(layoutParams);
    }

    /**
     * Same conversion with 2 dp or 16 dp; at 480 dpi that gives 6 px or 48 px.
     */
    private void adjustButtonsMargin() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) buttonsLayout.getLayoutParams();

        if (errorView.getVisibility() == View.VISIBLE) {
            layoutParams.topMargin = displayMetrics.densityDpi * 2 / 160;
        } else {
            layoutParams.topMargin = displayMetrics.densityDpi * 16 / 160;
        }

        buttonsLayout.setLayoutParams(layoutParams);
    }

    public void hide() {
        rootLayout.setVisibility(View.GONE);
    }

    /**
     * Back and give-up clicks are handled only by the listener the caller passes here.
     */
    public void setBackClickListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    @Override
    public void onEntrustInfo(RichEntrustInfo entrustInfo) {
        state = 2;
        this.entrustInfo = entrustInfo;

        iconView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.qt_entrust_submit_success);
        titleView.setTextColor(ResourceManager.getColorValue("quickTradeTitleColor"));
        errorView.setVisibility(View.GONE);
        errorView.setText("");

        adjustContentMargin();

        adjustButtonsMargin();
        buttonsLayout.setVisibility(View.INVISIBLE);
        backButton.setEnabled(true);
        backButton.setAlpha(1.0f);
        backButton.setVisibility(View.GONE);

        confirmButton.setText(R.string.qt_entrust_submit_success);
        confirmButton.setEnabled(true);

        progressBar.setVisibility(View.GONE);

        if (listener != null) {
            listener.onSubmitSuccess(entrustInfo);
        }
    }

    /**
     * Optional; onEntrustInfo skips the notification when it is null.
     */
    public void setListener(OnSubmitSuccessListener listener) {
        this.listener = listener;
    }

    /**
     * Resets the panel to the confirm form for a new entrust. validateEntrust must run before the
     * two margin calls because they size the gaps from errorView's visibility.
     */
    public void showConfirm(StockInfo2 stockInfo, RichEntrustInfo entrustInfo, CanEntrustInfo canEntrustInfo) {
        state = 0;
        this.entrustInfo = entrustInfo;
        this.canEntrustInfo = canEntrustInfo;
        // A new dialog for each entrust keeps its buy flag matched to this direction.
        errorDialog = new ErrorDialog(context, "1".equals(entrustInfo.getEntrustBs()));
        rootLayout.setVisibility(View.VISIBLE);

        iconView.setVisibility(View.GONE);
        titleView.setText(R.string.qt_confirm_submit_the_entrust);
        titleView.setTextColor(ResourceManager.getColorValue("quickTradeTitleColor"));

        stockAccountView.setText(entrustInfo.getStockAccount());
        productOrCodeView.setText(String.format("%s %s", entrustInfo.getStockName(), entrustInfo.getStockCode()));

        String entrustBs = entrustInfo.getEntrustBs();
        operatePriceLabel.setText(context.getString(R.string.qt_price_format_args, "1".equals(entrustBs) ? context.getString(R.string.qt_buy) : context.getString(R.string.qt_sell)));
        operatePriceView.setText(entrustInfo.getEntrustPrice());

        int entrustAmount = 0;
        try {
            entrustAmount = Integer.parseInt(entrustInfo.getEntrustAmount());
        } catch (NumberFormatException e) {
            LogUtils.error(TAG, e.getMessage(), e);
        }

        operateAmountLabel.setText(context.getString(R.string.qt_amount_format_args, "1".equals(entrustBs) ? context.getString(R.string.qt_buy) : context.getString(R.string.qt_sell)));
        // Shows the amount with grouping separators for the default locale, e.g. 12000 as "12,000"
        // in English; an unparsable amount shows 0.
        operateAmountView.setText(String.format(Locale.getDefault(), "%1$,d", entrustAmount));

        validateEntrust(stockInfo, entrustInfo, canEntrustInfo);

        adjustContentMargin();

        adjustButtonsMargin();
        buttonsLayout.setVisibility(View.VISIBLE);
        backButton.setText(R.string.qt_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setEnabled(true);
        backButton.setAlpha(1.0f);

        confirmButton.setText(R.string.qt_confirm_submit);
        confirmButton.setEnabled(true);
        progressBar.setVisibility(View.GONE);
        // The confirm button's background follows the direction: the buy drawable for "1", the
        // sell drawable otherwise.
        confirmButton.setBackgroundResource("1".equals(entrustBs) ? R.drawable.btn_qt_buy : R.drawable.btn_qt_sell);
    }

    @Override
    public void onMessage(String message) {
        state = 1;

        iconView.setVisibility(View.GONE);
        titleView.setText(R.string.qt_entrust_submit_failure_ellipsis);
        titleView.setTextColor(ResourceManager.getColorValue("quickTradeContentErrorColor"));
        if (!TextUtils.isEmpty(message)) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(message);
        } else {
            errorView.setVisibility(View.GONE);
            errorView.setText("");
        }

        adjustContentMargin();

        adjustButtonsMargin();
        buttonsLayout.setVisibility(View.VISIBLE);
        backButton.setEnabled(true);
        backButton.setAlpha(1.0f);
        backButton.setText(R.string.qt_give_up);

        confirmButton.setText(R.string.qt_re_submit);
        confirmButton.setEnabled(true);

        progressBar.setVisibility(View.GONE);
    }

    /**
     * Disables and dims the back button, blanks and disables the confirm button, and shows the
     * spinner; showConfirm, onMessage, onEntrustInfo and showFailureButtons each hide the spinner
     * and re-enable the buttons.
     */
    public void showLoading() {
        backButton.setEnabled(false);
        backButton.setAlpha(0.3f);

        confirmButton.setText("");
        confirmButton.setEnabled(false);

        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Checks only the root layout's own visibility.
     */
    public boolean isShowing() {
        return rootLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Lets callers react after the presenter reports a successful submission.
     */
    public interface OnSubmitSuccessListener {
        void onSubmitSuccess(RichEntrustInfo entrustInfo);
    }
}
