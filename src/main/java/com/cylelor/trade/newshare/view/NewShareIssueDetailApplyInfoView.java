/*
 * Shows the application results of one new-share issue as four table rows of text fields. The rows
 * and fields come from the layout XML and are looked up in onFinishInflate, so the setters only
 * work on an instance inflated from XML that has those ids. showRows and setMode choose how many
 * rows are visible from a mode number. The text setters never change visibility, so a value
 * written into a hidden row does not appear.
 */
package com.cylelor.trade.newshare.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.cylelor.app.xm.R;

public class NewShareIssueDetailApplyInfoView extends LinearLayout {
    private Context context;
    private TextView applyPriceText;
    private TextView applyAmountText;
    private TextView matchInfoAmountText;
    private TextView beginMatchInfoText;
    private TextView luckyAmountText;
    private TextView luckyBalanceText;
    private TextView subsAmountText;
    private TextView subsBalanceText;
    private TableRow rowOne;
    private TableRow rowTwo;
    private TableRow rowThree;
    private TableRow rowFour;

    public NewShareIssueDetailApplyInfoView(Context context) {
        super(context);
        this.context = context;
    }

    public NewShareIssueDetailApplyInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Looks up each child by id. It is called from onFinishInflate, once the XML children are
     * attached.
     */
    protected void initViews() {
        rowOne = (TableRow) findViewById(R.id.tr_row_one);
        rowTwo = (TableRow) findViewById(R.id.tr_row_two);
        rowThree = (TableRow) findViewById(R.id.tr_row_three);
        rowFour = (TableRow) findViewById(R.id.tr_row_four);
        applyPriceText = (TextView) findViewById(R.id.tv_apply_price);
        applyAmountText = (TextView) findViewById(R.id.tv_apply_amount);
        matchInfoAmountText = (TextView) findViewById(R.id.tv_match_info_amount);
        beginMatchInfoText = (TextView) findViewById(R.id.tv_begin_match_info);
        luckyAmountText = (TextView) findViewById(R.id.tv_lucky_amount);
        luckyBalanceText = (TextView) findViewById(R.id.tv_lucky_balance);
        subsAmountText = (TextView) findViewById(R.id.tv_subs_amount);
        subsBalanceText = (TextView) findViewById(R.id.tv_subs_balance);
    }

    /**
     * Rows are revealed from the top down. Mode 1 shows rows one to three, plus row four when
     * needFullRows is true. Mode 2 shows rows one and two, and mode 3 shows only row one. Any
     * other value, including 0, hides all four. For example, showRows(1, false) leaves rows one to
     * three visible and row four gone.
     */
    public void showRows(int mode, boolean needFullRows) {
        switch (mode) {
            case 1:
                rowOne.setVisibility(VISIBLE);
                rowTwo.setVisibility(VISIBLE);
                rowThree.setVisibility(VISIBLE);
                rowFour.setVisibility(needFullRows ? VISIBLE : GONE);
                break;
            case 2:
                rowOne.setVisibility(VISIBLE);
                rowTwo.setVisibility(VISIBLE);
                rowThree.setVisibility(GONE);
                rowFour.setVisibility(GONE);
                break;
            case 3:
                rowOne.setVisibility(VISIBLE);
                rowTwo.setVisibility(GONE);
                rowThree.setVisibility(GONE);
                rowFour.setVisibility(GONE);
                break;
            default:
                rowOne.setVisibility(GONE);
                rowTwo.setVisibility(GONE);
                rowThree.setVisibility(GONE);
                rowFour.setVisibility(GONE);
                break;
        }
    }

    /**
     * The lookups have to wait until this point because the constructors run before the XML
     * children are added.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public void setApplyAmount(String applyAmount) {
        applyAmountText.setText(applyAmount);
    }

    public void setApplyPrice(String applyPrice) {
        applyPriceText.setText(applyPrice);
    }

    public void setBeginMatchInfo(String beginMatchInfo) {
        beginMatchInfoText.setText(beginMatchInfo);
    }

    public void setLuckyAmount(String luckyAmount) {
        luckyAmountText.setText(luckyAmount);
    }

    public void setLuckyBalance(String luckyBalance) {
        luckyBalanceText.setText(luckyBalance);
    }

    public void setMatchInfoAmount(String matchInfoAmount) {
        matchInfoAmountText.setText(matchInfoAmount);
    }

    /**
     * Always passes needFullRows as true, so mode 1 set through this method shows all four rows.
     */
    public void setMode(int mode) {
        showRows(mode, true);
    }

    public void setSubsAmount(String subsAmount) {
        subsAmountText.setText(subsAmount);
    }

    public void setSubsBalance(String subsBalance) {
        subsBalanceText.setText(subsBalance);
    }
}
