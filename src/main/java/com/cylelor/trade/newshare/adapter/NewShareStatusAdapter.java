/*
 * Shows each purchased new share with its lottery status. getView fills the fixed fields, then
 * branches on the status string, 1 to 5. Each branch builds a hint line, sets which info blocks
 * show, and chooses the label text, color and badge image. The hint is set last, after the branch.
 */
package com.cylelor.trade.newshare.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cylelor.app.xm.R;
import com.cylelor.trade.newshare.model.NewShareLuckyNumber;
import com.wellebex.winner.helper.ButtonStyler;

import java.util.ArrayList;
import java.util.List;

public class NewShareStatusAdapter extends BaseNewShareAdapter {
    protected ViewHelper currentHolder;
    protected List<NewShareLuckyNumber> stocks;

    public NewShareStatusAdapter(Context context, int layoutId) {
        super(context, layoutId);
        this.stocks = new ArrayList();
    }

    public void setStocks(List<NewShareLuckyNumber> stocks) {
        this.stocks = stocks;
    }

    @Override
    public int getCount() {
        return this.stocks == null ? 0 : this.stocks.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Stays empty for a null status or one outside 1 to 5; such a row then only has its hint
        // cleared.
        String hint = "";
        View view = convertView;
        if (convertView == null) {
            view = this.inflater.inflate(this.layoutId, null);
        }
        // The currentHolder field is replaced on each call and refers only to the last row bound.
        this.currentHolder = new ViewHelper(this.context, view);
        NewShareLuckyNumber stock = this.stocks.get(position);
        this.currentHolder.setText(R.id.tv_stock_name, stock.getStockName());
        this.currentHolder.setText(R.id.tv_stock_code, stock.getStockCode());
        this.currentHolder.setText(R.id.tv_price, ButtonStyler.formatPrice(2, stock.getPrice()));
        this.currentHolder.setText(R.id.tv_new_share_count, ButtonStyler.formatNumber(stock.getPurchaseAmount()));
        this.currentHolder.setText(R.id.tv_issue_no_count, ButtonStyler.formatNumber(stock.getIssueNumberCount()));
        this.currentHolder.setText(R.id.tv_start_number, stock.getStartNumber());
        // Every branch sets the visibility of both info blocks, so a reused row does not keep
        // another status's layout.
        String status = stock.getStatus();
        if (status != null && status.equals("1")) {
            // Status 1, awaiting results: the hint lists the purchase, number-assignment and
            // result dates, and the issue-number block shows.
            hint = ButtonStyler.formatMonthDay(stock.getPurchaseDate()) + "申购，" + ButtonStyler.formatMonthDay(stock.getAssignDate()) + "配号，" + ButtonStyler.formatMonthDay(stock.getResultDate()) + "公布结果";
            this.currentHolder.setVisible(R.id.ll_issue_no_info, true).setVisible(R.id.ll_lucky_number, true);
            this.currentHolder.setTextColorRes(R.id.tv_label, R.color._ff9873).setText(R.id.tv_label, "待公布").setImageResource(R.id.iv_lable, R.drawable.new_share_statebgb);
        } else if (status != null && status.equals("2")) {
            // Status 2, numbers assigned: the hint drops the assignment date, and the issue-number
            // block hides.
            hint = ButtonStyler.formatMonthDay(stock.getPurchaseDate()) + "申购，已配号，" + ButtonStyler.formatMonthDay(stock.getResultDate()) + "公布结果";
            this.currentHolder.setVisible(R.id.ll_issue_no_info, false).setVisible(R.id.ll_lucky_number, true);
            this.currentHolder.setTextColorRes(R.id.tv_label, R.color._ff9873).setText(R.id.tv_label, "已配号").setImageResource(R.id.iv_lable, R.drawable.new_share_statebgb);
        } else if (status != null && status.equals("3")) {
            // Status 3, not won: the hint ends with words of encouragement, and the label gets its
            // own color and badge.
            hint = ButtonStyler.formatMonthDay(stock.getPurchaseDate()) + "申购，未中签，再接再厉吧";
            this.currentHolder.setVisible(R.id.ll_issue_no_info, false).setVisible(R.id.ll_lucky_number, true);
            this.currentHolder.setTextColorRes(R.id.tv_label, R.color._cbcdd0).setText(R.id.tv_label, "未中签").setImageResource(R.id.iv_lable, R.drawable.new_share_statebgc);
        } else if (status != null && status.equals("4")) {
            // Status 4, won: both info blocks hide, and the won amount and balance are shown, the
            // balance formatted with pattern #.00.
            hint = ButtonStyler.formatMonthDay(stock.getPurchaseDate()) + "申购";
            this.currentHolder.setVisible(R.id.ll_issue_no_info, false).setVisible(R.id.ll_lucky_number, false).setImageResource(R.id.iv_lable, R.drawable.new_share_statebga);
            this.currentHolder.setText(R.id.tv_lucky_amount, ButtonStyler.formatNumber(stock.getLuckyAmount())).setText(R.id.tv_lucky_balance, ButtonStyler.formatDecimal(stock.getLuckyBalance(), "#.00"));
            this.currentHolder.setTextColorRes(R.id.tv_label, R.color.text_e6174e).setText(R.id.tv_label, "中签啦");
        } else if (status != null && status.equals("5")) {
            // Status 5: the hint holds only the purchase date, and the lucky-number block shows.
            hint = ButtonStyler.formatMonthDay(stock.getPurchaseDate()) + "申购";
            this.currentHolder.setVisible(R.id.ll_issue_no_info, false).setVisible(R.id.ll_lucky_number, true);
            // Status "5" sets visibility and the hint, and clears the label text and image so a
            // reused view does not keep another status's label.
            this.currentHolder.setVisible(R.id.tv_label, true).setVisible(R.id.iv_lable, true);
            this.currentHolder.setText(R.id.tv_label, "").setImageResource(R.id.iv_lable, 0);
        }
        // Runs for every status, so a row never keeps a hint from its previous binding.
        this.currentHolder.setText(R.id.tv_hint, hint);
        return view;
    }
}
