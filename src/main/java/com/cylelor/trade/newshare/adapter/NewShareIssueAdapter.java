/*
 * Lists upcoming new-share issues. setIssues swaps in the NewShareIssue list, and getView shows
 * each issue's name, code, issue date with weekday, and price in a reused or inflated row.
 */
package com.cylelor.trade.newshare.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.cylelor.app.xm.R;
import com.cylelor.trade.newshare.model.NewShareIssue;
import com.wellebex.winner.helper.ButtonStyler;

import java.util.ArrayList;
import java.util.List;

public class NewShareIssueAdapter extends BaseNewShareAdapter {
    protected List<NewShareIssue> issues;
    protected ViewHelper holder;

    public NewShareIssueAdapter(Context context, int layoutId) {
        super(context, layoutId);
        this.issues = new ArrayList();
    }

    public void setIssues(List<NewShareIssue> issues) {
        this.issues = issues;
    }

    @Override
    public int getCount() {
        return this.issues == null ? 0 : this.issues.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            view = this.inflater.inflate(this.layoutId, null);
        }
        // A new ViewHelper wraps the row each time; holder keeps only the last one.
        this.holder = new ViewHelper(this.context, view);
        NewShareIssue issue = this.issues.get(position);
        this.holder.setText(R.id.tv_stock_name, issue.getStockName()).setText(R.id.tv_stock_code, issue.getStockCode());
        // Month-day and weekday are joined by two spaces, the same format the group adapter uses
        // for days other than today.
        this.holder.setText(R.id.tv_issue_date, ButtonStyler.formatMonthDay(issue.getIssueDate()) + "  " + ButtonStyler.formatWeekday(issue.getIssueDate()));
        // An empty price or the exact string 0 shows as --. A value such as 0.00 does not match
        // and is shown as it is.
        if (TextUtils.isEmpty(issue.getIssuePrice()) || TextUtils.equals(issue.getIssuePrice(), "0")) {
            this.holder.setText(R.id.tv_issue_price, "--");
        } else {
            this.holder.setText(R.id.tv_issue_price, issue.getIssuePrice());
        }
        return view;
    }
}
