/*
 * Shows a small confirmation dialog for cancelling one entrusted order, and updates the same
 * widgets in place as the request moves from confirm to submitting to failure or success.
 * showConfirm fills in the order details and shows the dialog. Pressing confirm disables the
 * buttons and, after a short delay, hands the stored order to a CancelEntrustPresenter, which
 * reports back through onError or onNotice on this dialog. The state field records which screen is
 * showing, and the close button reads it to decide whether the CancelListener is told.
 */
package com.wellebex.winner.application.hsactivity.quote.stock_detail.cancel;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.app.xf.robo.advisor.models.entities.response.RichEntrustInfo;
import com.cylelor.app.xm.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.utilities.analytics.Analytics;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.contract.EntrustCallbacks;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.entrust.CancelEntrustPresenter;

/**
 * 撤单小弹窗.
 */
public class CancelOrderDialog extends Dialog implements EntrustCallbacks.EntrustMessageListener {
    private TextView titleText;
    private TextView errorText;
    private LinearLayout entrustInfoLayout;
    private TextView productLabel;
    private TextView productText;
    private TextView directionLabel;
    private TextView directionText;
    private TextView priceLabel;
    private TextView priceText;
    private TextView amountLabel;
    private TextView amountText;
    private Button cancelButton;
    private RelativeLayout confirmLayout;
    private Button confirmButton;
    private ProgressBar progressBar;
    // 0表示confirm, 1表示error, 2表示notice
    private int state = 0;
    /**
     * Created in initView with this dialog as its message listener, so the presenter's results
     * come back into onError and onNotice.
     */
    private EntrustCallbacks.EntrustActionListener presenter;
    /**
     * Set only by showConfirm and read by the confirm click handler, so showConfirm must run
     * before confirm is pressed; a re-submit after onError sends this same order again.
     */
    private RichEntrustInfo entrustInfo;
    /**
     * Optional; it is notified only when the dialog is closed from the success (state 2) screen.
     */
    private CancelListener listener;

    public CancelOrderDialog(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Binds the widgets from the inflated layout, creates the presenter and applies the theme,
     * then sets the content view at a fixed width rather than the full screen width.
     */
    private void initView(Context context) {
        Window window = getWindow();
        if (window != null) {
            // A transparent window background means only the themed background set on the root in
            // applyTheme is visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View root = View.inflate(context, R.layout.dialog_quick_trade_cancel_order, null);
        titleText = (TextView) root.findViewById(R.id.tv_title);
        errorText = (TextView) root.findViewById(R.id.tv_error);
        entrustInfoLayout = (LinearLayout) root.findViewById(R.id.ll_entrust_info);
        productLabel = (TextView) root.findViewById(R.id.tv_product_or_code_label);
        productText = (TextView) root.findViewById(R.id.tv_product_or_code);
        directionLabel = (TextView) root.findViewById(R.id.tv_direction_label);
        directionText = (TextView) root.findViewById(R.id.tv_direction);
        priceLabel = (TextView) root.findViewById(R.id.tv_price_label);
        priceText = (TextView) root.findViewById(R.id.tv_price);
        amountLabel = (TextView) root.findViewById(R.id.tv_amount_label);
        amountText = (TextView) root.findViewById(R.id.tv_amount);
        cancelButton = (Button) root.findViewById(R.id.btn_cancel);
        confirmLayout = (RelativeLayout) root.findViewById(R.id.rl_confirm_cancel_order);
        confirmButton = (Button) root.findViewById(R.id.btn_confirm_cancel_order);
        progressBar = (ProgressBar) root.findViewById(R.id.progress_bar);

        presenter = new CancelEntrustPresenter(this);
        applyTheme(root);
        // The 40dp margin becomes pixels as densityDpi * 40 / 160, multiplying first so integer
        // division does not turn 40/160 into zero; on a 1080-pixel-wide, 480 dpi screen that is
        // 120 px, giving a width of 960.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // 宽度为屏幕宽度减去40dp
        int width = dm.widthPixels - dm.densityDpi * 40 / 160;
        setContentView(root, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void applyTheme(View root) {
        int drawableResId = ResourceManager.getResourceId("quickTradeDialogBg");
        root.setBackgroundResource(drawableResId);

        int color = ResourceManager.getColorValue("quickTradeDialogTitleColor");
        titleText.setTextColor(color);

        color = ResourceManager.getColorValue("quickTradeDialogEntrustColor");
        errorText.setTextColor(color);

        color = ResourceManager.getColorValue("quickTradeDialogContentLabelColor");
        productLabel.setTextColor(color);
        directionLabel.setTextColor(color);
        priceLabel.setTextColor(color);
        amountLabel.setTextColor(color);

        color = ResourceManager.getColorValue("quickTradeDialogContentTextColor");
        productText.setTextColor(color);
        directionText.setTextColor(color);
        priceText.setTextColor(color);
        amountText.setTextColor(color);

        drawableResId = ResourceManager.getResourceId("quickTradeDialogCancelBg");
        cancelButton.setBackgroundResource(drawableResId);
        color = ResourceManager.getColorValue("quickTradeDialogCancelColor");
        cancelButton.setTextColor(color);
        cancelButton.setText(R.string.qt_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismisses in every state, but only the success screen (state 2) tells the
                // listener, so closing the confirm or failure screen reports nothing.
                dismiss();
                if (2 == state && listener != null) {
                    listener.onCancel();
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Picks one of two analytics event ids by whether the order direction is "1", the
                // value showConfirm displays as buy.
                String eid = "1".equals(entrustInfo.getEntrustBs()) ? "360006" : "360014";
                Analytics.onEvent(eid);
                showSubmitting();
                // The presenter call runs 500 ms later, after showSubmitting has disabled both
                // buttons, so the progress state shows before the request starts and the disabled
                // buttons take no taps meanwhile.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.onEntrustAction(getContext(), entrustInfo);
                    }
                }, 500);
            }
        });
    }

    /**
     * Disables both buttons and blanks the confirm label while the progress bar is shown; onError
     * and onNotice re-enable the buttons and hide the bar.
     */
    public void showSubmitting() {
        cancelButton.setEnabled(false);
        cancelButton.setAlpha(0.3f);
        confirmButton.setEnabled(false);
        confirmButton.setText("");
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Resets every widget to the confirm screen whatever screen the dialog was last left on, then
     * stores the order and shows the dialog.
     */
    public void showConfirm(RichEntrustInfo entrustInfo) {
        this.entrustInfo = entrustInfo;
        state = 0;
        titleText.setText(R.string.qt_entrust_cancel_order_confirm);
        errorText.setVisibility(View.GONE);
        entrustInfoLayout.setVisibility(View.VISIBLE);
        String product = String.format("%s %s", entrustInfo.getStockName(), entrustInfo.getStockCode());
        productText.setText(product);
        String entrustBs = entrustInfo.getEntrustBs();
        // A direction of "1" is shown as buy; any other value, including null, is shown as sell.
        String drive = "1".equals(entrustBs) ? getContext().getString(R.string.qt_buy) : getContext().getString(
                R.string.qt_sell);
        directionText.setText(drive);
        priceText.setText(entrustInfo.getEntrustPrice());
        amountText.setText(entrustInfo.getEntrustAmount());

        cancelButton.setText(R.string.qt_cancel);
        cancelButton.setEnabled(true);
        cancelButton.setAlpha(1.0f);
        progressBar.setVisibility(View.GONE);
        confirmLayout.setVisibility(View.VISIBLE);
        confirmButton.setEnabled(true);
        confirmButton.setText(R.string.qt_confirm_cancel_order);

        show();
    }

    public void setListener(CancelListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(String msg) {
        // On the failure screen the order details are hidden and confirm becomes re-submit, whose
        // click repeats the cancel request for the stored order.
        state = 1;
        titleText.setText(R.string.qt_submit_failure);
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(msg);

        entrustInfoLayout.setVisibility(View.GONE);
        cancelButton.setText(R.string.qt_close);
        cancelButton.setEnabled(true);
        cancelButton.setAlpha(1.0f);
        confirmLayout.setVisibility(View.VISIBLE);
        confirmButton.setEnabled(true);
        confirmButton.setText(R.string.qt_re_submit);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onNotice(String notice) {
        // The success screen hides the confirm layout so only the close button remains, and puts
        // the notice into a formatted string resource.
        state = 2;
        titleText.setText(R.string.qt_submit_success);
        errorText.setVisibility(View.VISIBLE);

        String msg = getContext().getString(R.string.qt_cancel_order_has_submit_format_args, notice);

        errorText.setText(msg);
        entrustInfoLayout.setVisibility(View.GONE);
        cancelButton.setText(R.string.qt_close);
        cancelButton.setEnabled(true);
        cancelButton.setAlpha(1.0f);
        confirmLayout.setVisibility(View.GONE);
        confirmButton.setEnabled(true);
        confirmButton.setText(R.string.qt_confirm_cancel_order);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Called when the user closes the dialog after the cancellation has been submitted
     * successfully.
     */
    public interface CancelListener {
        void onCancel();
    }
}
