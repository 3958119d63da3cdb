/*
 * Shows the status of one submitted entrust in a given LinearLayout and lets the user refresh it,
 * cancel it, enter it again or open positions. showEntrust fills the form and, 500 ms later, asks
 * the QueryEntrustPresenter for an update; onEntrustInfo or onMessage then stops the refresh
 * spinner and re-enables the buttons. The right button's action is chosen from its current text,
 * which onEntrustInfo sets from the entrust status. The stored entrustInfo is assigned only in
 * showEntrust and is what refreshes, cancellations and analytics events use.
 */
package com.wellebex.winner.application.hsactivity.quote.stock_detail.quicktrade;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.xf.robo.advisor.models.entities.response.RichEntrustInfo;
import com.cylelor.app.xm.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.utilities.analytics.Analytics;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.cancel.CancelOrderDialog;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.contract.RichEntrustCallbacks;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.entrust.QueryEntrustPresenter;
import com.wellebex.winner.helper.ActivityRouter;

public class EntrustStatusView implements RichEntrustCallbacks.RichEntrustViewListener {
    private Context context;
    private LinearLayout rootLayout;
    private View topShadow;
    private TextView titleView;
    private ImageButton refreshButton;
    private TextView productOrCodeView;
    private TextView productOrCodeLabel;
    private TextView directionLabel;
    private TextView directionView;
    private TextView entrustLabel;
    private TextView entrustView;
    private TextView makeDealLabel;
    private TextView makeDealView;
    private Button closeButton;
    private Button rightButton;
    /**
     * One presenter serves both refresh queries and confirmed cancellations.
     */
    private RichEntrustCallbacks.RichEntrustActionListener actionListener;
    private RichEntrustInfo entrustInfo;
    /**
     * Optional; the re-entrust branch skips it when unset.
     */
    private OnActionClickListener retryListener;
    /**
     * Created on the first cancel click and reused afterwards.
     */
    private CancelOrderDialog cancelDialog;

    public EntrustStatusView(LinearLayout rootLayout) {
        this.rootLayout = rootLayout;
        this.context = rootLayout.getContext();
        actionListener = new QueryEntrustPresenter(this);

        bindViews();
        initViews();
    }

    private void setButtonsEnabled(boolean enabled) {
        // Disabled buttons are dimmed to 30% alpha and restored to full when enabled again.
        closeButton.setEnabled(enabled);
        closeButton.setAlpha(enabled ? 1.0f : 0.3f);
        rightButton.setEnabled(enabled);
        rightButton.setAlpha(enabled ? 1.0f : 0.3f);
    }

    private void bindViews() {
        topShadow = rootLayout.findViewById(R.id.top_shadow);
        titleView = (TextView) rootLayout.findViewById(R.id.tv_title);
        refreshButton = (ImageButton) rootLayout.findViewById(R.id.ib_refresh);
        productOrCodeLabel = (TextView) rootLayout.findViewById(R.id.tv_product_or_code_label);
        productOrCodeView = (TextView) rootLayout.findViewById(R.id.tv_product_or_code);
        directionLabel = (TextView) rootLayout.findViewById(R.id.tv_direction_label);
        directionView = (TextView) rootLayout.findViewById(R.id.tv_direction);
        entrustLabel = (TextView) rootLayout.findViewById(R.id.tv_entrust_label);
        entrustView = (TextView) rootLayout.findViewById(R.id.tv_entrust);
        makeDealLabel = (TextView) rootLayout.findViewById(R.id.tv_make_deal_label);
        makeDealView = (TextView) rootLayout.findViewById(R.id.tv_make_deal);
        closeButton = (Button) rootLayout.findViewById(R.id.btn_close);
        rightButton = (Button) rootLayout.findViewById(R.id.btn_right);
    }

    private void initViews() {
        rootLayout.setBackgroundColor(ResourceManager.getColorValue("quickTradeBgColor"));
        topShadow.setBackgroundColor(ResourceManager.getColorValue("quickTradeTopShadowColor"));
        topShadow.setAlpha(0.3f);

        titleView.setTextColor(ResourceManager.getColorValue("quickTradeTitleColor"));
        refreshButton.setImageResource(ResourceManager.getResourceId("quickTradeIcRefresh"));
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the spinner and disables both buttons before the delayed query runs.
                startRefresh();
                refreshButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        actionListener.onAction(context, entrustInfo);
                    }
                }, 500);

            }
        });

        int color = ResourceManager.getColorValue("quickTradeContentLabelColor");
        productOrCodeLabel.setTextColor(color);
        directionLabel.setTextColor(color);
        entrustLabel.setTextColor(color);
        makeDealLabel.setTextColor(color);

        color = ResourceManager.getColorValue("quickTradeContentTextColor");
        productOrCodeView.setTextColor(color);
        directionView.setTextColor(color);
        entrustView.setTextColor(color);
        makeDealView.setTextColor(color);

        closeButton.setBackgroundResource(ResourceManager.getResourceId("quickTradeTradeOrderBg"));
        closeButton.setTextColor(ResourceManager.getColorValue("quickTradeTradeOrderColor"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch is picked by comparing the trimmed button text with string resources,
                // so changing those strings or the texts set in onEntrustInfo and showEntrust
                // changes which branch runs.
                String buttonText = rightButton.getText().toString().trim();
                if (buttonText.equals(context.getString(R.string.qt_cancel_order))) {
                    Analytics.onEvent("1".equals(entrustInfo.getEntrustBs()) ? "360005" : "360013");
                    if (cancelDialog == null) {
                        cancelDialog = new CancelOrderDialog(context);
                        cancelDialog.setCancelable(false);
                        cancelDialog.setCanceledOnTouchOutside(false);
                    }
                    // The listener is set again on each click, and it reads the stored entrust
                    // when the cancel is confirmed.
                    cancelDialog.setListener(new CancelOrderDialog.CancelListener() {
                        @Override
                        public void onCancel() {
                            actionListener.onAction(context, entrustInfo);
                        }
                    });
                    cancelDialog.showConfirm(entrustInfo);
                } else {
                    // Both remaining branches hide the panel first; re-entrust text calls the
                    // retry listener, and any other text opens the route with tradeType 1 and
                    // index 3.
                    hide();
                    if (buttonText.equals(context.getString(R.string.qt_re_entrust))) {
                        Analytics.onEvent("1".equals(entrustInfo.getEntrustBs()) ? "360007" : "360015");
                        if (null != retryListener) {
                            retryListener.onAction(v);
                        }
                    } else {
                        Analytics.onEvent("1".equals(entrustInfo.getEntrustBs()) ? "360008" : "360016");
                        Intent intent = new Intent();
                        intent.putExtra("tradeType", 1);
                        intent.putExtra("index", 3);
                        ActivityRouter.forward(v.getContext(), "1-21-4", intent);
                    }
                }
            }
        });
    }

    public void hide() {
        rootLayout.setVisibility(View.GONE);
    }

    @Override
    public void onEntrustInfo(RichEntrustInfo entrustInfo) {
        refreshButton.clearAnimation();
        // Each array entry is split on "-" into a status code and a label. The loop never breaks,
        // so if codes repeat the last match wins, and an unmatched status keeps the previous
        // title.
        String[] strArray = context.getResources().getStringArray(R.array.qt_entrust_status);
        String status = "--";
        for (String s : strArray) {
            String[] parts = s.split("-");
            if (parts[0].equals(entrustInfo.getEntrustStatus())) {
                status = parts[1];
            }
        }
        if (!"--".equals(status)) {
            titleView.setText(context.getString(R.string.qt_entrust_format_args, status));
        }

        // Statuses 6/9 offer re-entrust, 7/8 show the deal and positions, any other can still be cancelled
        if ("6".equals(entrustInfo.getEntrustStatus()) || "9".equals(entrustInfo.getEntrustStatus())) {
            refreshButton.setVisibility(View.INVISIBLE);
            makeDealView.setText("--");
            rightButton.setText(R.string.qt_re_entrust);
            rightButton.setBackgroundResource(R.drawable.btn_qt_cancel_order);
        } else if ("7".equals(entrustInfo.getEntrustStatus()) || "8".equals(entrustInfo.getEntrustStatus())) {
            refreshButton.setVisibility(View.INVISIBLE);
            // The deal cell joins business price and business amount with "*", e.g. 10.5 and 200
            // give "10.5*200".
            makeDealView.setText(String.format("%s*%s", entrustInfo.getBusinessPrice(), entrustInfo.getBusinessAmount()));
            rightButton.setText(R.string.qt_look_my_positions);
            rightButton.setBackgroundResource(R.drawable.bg_qt_look_my_positions);
        } else {
            // Only this branch keeps the refresh button visible.
            refreshButton.setVisibility(View.VISIBLE);
            makeDealView.setText("--");
            rightButton.setText(R.string.qt_cancel_order);
            rightButton.setBackgroundResource(R.drawable.btn_qt_cancel_order);
        }

        // Runs in every branch, undoing the disabling done by startRefresh.
        setButtonsEnabled(true);
    }

    public void setRetryListener(OnActionClickListener retryListener) {
        this.retryListener = retryListener;
    }

    @Override
    public void onMessage(String message) {
        // On a failed query the spinner stops and the message is shown as a toast, and the entrust
        // fields stay as they were.
        refreshButton.clearAnimation();
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        setButtonsEnabled(true);
    }

    public void startRefresh() {
        // The animation repeats without end; only onEntrustInfo and onMessage clear it.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.qt_refresh_entrust_info);
        animation.setRepeatCount(Animation.INFINITE);
        refreshButton.startAnimation(animation);

        setButtonsEnabled(false);
    }

    /**
     * Resets the title, deal cell and right button to the just-submitted form, then runs the same
     * spinner and 500 ms query as the refresh button. The Runnable reads this parameter rather
     * than the field.
     */
    public void showEntrust(final RichEntrustInfo entrustInfo) {
        this.entrustInfo = entrustInfo;
        rootLayout.setVisibility(View.VISIBLE);
        titleView.setText(R.string.qt_entrust_submit_success);
        refreshButton.setVisibility(View.VISIBLE);

        productOrCodeView.setText(String.format("%s %s", entrustInfo.getStockName(), entrustInfo.getStockCode()));

        String entrustBs = entrustInfo.getEntrustBs();
        directionView.setText("1".equals(entrustBs) ? context.getString(R.string.qt_buy) : context.getString(R.string.qt_sell));
        entrustView.setText(String.format("%s*%s", entrustInfo.getEntrustPrice(), entrustInfo.getEntrustAmount())); // 委托；委托价格*委托数量
        makeDealView.setText(R.string.qt_make_deal_none);

        rightButton.setText(R.string.qt_cancel_order);
        rightButton.setBackgroundResource(R.drawable.btn_qt_cancel_order);

        startRefresh();
        rootLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                actionListener.onAction(context, entrustInfo);
            }
        }, 500);
    }

    public boolean isShowing() {
        return rootLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Supplied by the caller for the re-entrust action and receives the clicked view.
     */
    public interface OnActionClickListener {
        void onAction(View view);
    }
}
