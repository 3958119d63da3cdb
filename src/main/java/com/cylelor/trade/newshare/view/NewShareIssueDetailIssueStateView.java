/*
 * Displays the issue figures of a new share, each as a text field paired with a row layout. Both
 * are found by id in onFinishInflate, so the setters and setMode need an instance inflated from
 * XML. The setters only write text, and setMode alone decides which rows are visible. A value can
 * therefore be set on a hidden row and simply not show.
 */
package com.cylelor.trade.newshare.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.app.xm.R;

public class NewShareIssueDetailIssueStateView extends LinearLayout {
    private Context context;
    private TextView peRatioText;
    private TextView issueTotalText;
    private TextView preIssuePriceText;
    private TextView applyUpperLimitText;
    private TextView applyCapitalUpperLimitText;
    private TextView applyMarketValueText;
    private TextView marketPlaceText;
    private TextView plateText;
    private RelativeLayout peRatioLayout;
    private RelativeLayout issueTotalLayout;
    private RelativeLayout preIssuePriceLayout;
    private RelativeLayout applyCapitalUpperLimitLayout;
    private RelativeLayout applyUpperLimitLayout;
    private RelativeLayout applyMarketValueLayout;
    private RelativeLayout marketPlaceLayout;
    private RelativeLayout plateLayout;

    public NewShareIssueDetailIssueStateView(Context context) {
        super(context);
        this.context = context;
    }

    public NewShareIssueDetailIssueStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Looks up eight text fields and eight row layouts by id after inflation.
     */
    protected void initViews() {
        peRatioText = (TextView) findViewById(R.id.tv_pe_ratio);
        issueTotalText = (TextView) findViewById(R.id.tv_issue_total);
        preIssuePriceText = (TextView) findViewById(R.id.tv_pre_issue_price);
        applyUpperLimitText = (TextView) findViewById(R.id.tv_apply_upper_limit);
        applyCapitalUpperLimitText = (TextView) findViewById(R.id.tv_apply_capital_upper_limit);
        applyMarketValueText = (TextView) findViewById(R.id.tv_apply_market_value);
        marketPlaceText = (TextView) findViewById(R.id.tv_market_place);
        plateText = (TextView) findViewById(R.id.tv_plate);
        peRatioLayout = (RelativeLayout) findViewById(R.id.rl_pe_ratio);
        issueTotalLayout = (RelativeLayout) findViewById(R.id.rl_issue_total);
        preIssuePriceLayout = (RelativeLayout) findViewById(R.id.rl_pre_issue_price);
        applyUpperLimitLayout = (RelativeLayout) findViewById(R.id.rl_apply_upper_limit);
        applyCapitalUpperLimitLayout = (RelativeLayout) findViewById(R.id.rl_apply_capital_upper_limit);
        applyMarketValueLayout = (RelativeLayout) findViewById(R.id.rl_apply_market_value);
        marketPlaceLayout = (RelativeLayout) findViewById(R.id.rl_market_place);
        plateLayout = (RelativeLayout) findViewById(R.id.rl_plate);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public void setApplyCapitalUpperLimit(String applyCapitalUpperLimit) {
        applyCapitalUpperLimitText.setText(applyCapitalUpperLimit);
    }

    public void setApplyMarketValue(String applyMarketValue) {
        applyMarketValueText.setText(applyMarketValue);
    }

    public void setApplyUpperLimit(String applyUpperLimit) {
        applyUpperLimitText.setText(applyUpperLimit);
    }

    public void setIssueTotal(String issueTotal) {
        issueTotalText.setText(issueTotal);
    }

    public void setMarketPlace(String marketPlace) {
        marketPlaceText.setText(marketPlace);
    }

    /**
     * Mode 1 shows only the pre-issue price and market place rows. Mode 2 adds the PE ratio, issue
     * total, apply upper limit and apply market value rows. The capital upper limit and plate rows
     * are hidden in both modes. Any other mode changes nothing, keeping the visibility from the
     * layout or the previous call.
     */
    public void setMode(int mode) {
        switch (mode) {
            case 1:
                preIssuePriceLayout.setVisibility(VISIBLE);
                marketPlaceLayout.setVisibility(VISIBLE);
                peRatioLayout.setVisibility(GONE);
                issueTotalLayout.setVisibility(GONE);
                applyCapitalUpperLimitLayout.setVisibility(GONE);
                applyUpperLimitLayout.setVisibility(GONE);
                applyMarketValueLayout.setVisibility(GONE);
                plateLayout.setVisibility(GONE);
                break;
            case 2:
                preIssuePriceLayout.setVisibility(VISIBLE);
                marketPlaceLayout.setVisibility(VISIBLE);
                peRatioLayout.setVisibility(VISIBLE);
                issueTotalLayout.setVisibility(VISIBLE);
                applyUpperLimitLayout.setVisibility(VISIBLE);
                applyMarketValueLayout.setVisibility(VISIBLE);
                applyCapitalUpperLimitLayout.setVisibility(GONE);
                plateLayout.setVisibility(GONE);
                break;
        }
    }

    public void setPeRatio(String peRatio) {
        peRatioText.setText(peRatio);
    }

    /**
     * The plate row is hidden by both setMode modes, so text set here is not visible after either
     * one.
     */
    public void setPlate(String plate) {
        plateText.setText(plate);
    }

    public void setPreIssuePrice(String setPreIssuePrice) {
        preIssuePriceText.setText(setPreIssuePrice);
    }

}
