/*
 * Renders one upcoming new-share issue row and opens its detail screen on tap. setData stores the
 * NewShareIssue and fills the name, code, price, PE ratio, online issue volume and
 * maximum-purchase views, showing "--" for any value that is empty or exactly "0". Tapping the
 * item layout wraps the issue in a NewShareSubscribe with subscribe type "2" and starts
 * NewShareIssueDetailActivity, passing along the date string given to setContent. So setData, and
 * setContent when a date is needed, should run before the row can be tapped.
 */
package com.cylelor.trade.newshare.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.trade.newshare.activity.NewShareIssueDetailActivity;
import com.cylelor.trade.newshare.model.NewShareIssue;
import com.cylelor.trade.newshare.model.NewShareSubscribe;
import com.wellebex.winner.helper.ButtonStyler;

public class NewShareIssueItem extends LinearLayout implements View.OnClickListener {
	private Context context;
	private View rootView;
	private LinearLayout titleLayout;//周期标题
	private RelativeLayout itemLayout;//股票项

	private TextView stockNameView;	//股票名称
	private TextView stockCodeView;	//股票代码
	private TextView issuePriceView;//发行价格
	private TextView ratioView;			//市盈率
	private TextView issueAmountView;//网上发行
	private TextView maxPurchaseView;//顶格申购需配市值
	private NewShareIssue issue;	//新股新债申购
	/**
	 * Date string supplied by setContent and forwarded unchanged as the "sysDatecontent" extra; it
	 * is null if setContent was never called.
	 */
	private String sysDate;
	
	
	public NewShareIssueItem(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	/**
	 * 初始化组件
	 */
	private void initViews() {
		rootView = inflate(getContext(), R.layout.new_share_issue_item, this);
		titleLayout = (LinearLayout) rootView.findViewById(R.id.ll_list_title);
		itemLayout = (RelativeLayout) rootView.findViewById(R.id.rl_issue_item);
		stockNameView = (TextView) rootView.findViewById(R.id.tv_stock_name);
		stockCodeView = (TextView) rootView.findViewById(R.id.tv_stock_code);
		issuePriceView = (TextView) rootView.findViewById(R.id.tv_issue_price);
		ratioView = (TextView) rootView.findViewById(R.id.tv_ratio);
		issueAmountView = (TextView) rootView.findViewById(R.id.tv_issue_amount);
		maxPurchaseView = (TextView) rootView.findViewById(R.id.tv_max_purchase_amount);
		// Only the item layout gets this listener, so taps on the title layout are not handled
		// here; onClick acts only on the id rl_issue_item.
		itemLayout.setOnClickListener(this);
	}



	/**
	 * 绑定数据
	 */
	public void bindData () {
		stockNameView.setText(issue.getStockName());
		stockCodeView.setText(issue.getStockCode());
		// The test is an exact string match: "0" becomes "--", while a value such as "0.00" is not
		// equal to "0" and is shown as it is.
		if (!TextUtils.isEmpty(issue.getIssuePrice()) && !TextUtils.equals(issue.getIssuePrice(), "0")) {
			issuePriceView.setText(issue.getIssuePrice());
		} else {
			issuePriceView.setText("--");
		}
		if (!TextUtils.isEmpty(issue.getPeRatio()) && !TextUtils.equals("0", issue.getPeRatio())) {
			ratioView.setText(ButtonStyler.formatNumber(
					issue.getPeRatio(), "0.00"));
		} else {
			ratioView.setText("--");
		}
		if (!TextUtils.isEmpty(issue.getIssueVolume()) && !TextUtils.equals("0", issue.getIssueVolume())) {
			// Issue volume is first scaled with convertUnit at 2 and then formatted to one decimal
			// place, whereas allotMax below is only scaled.
			issueAmountView.setText(ButtonStyler.formatNumber(
					ButtonStyler.convertUnit(issue.getIssueVolume(), 2), "0.0"));
		} else {
			issueAmountView.setText("--");
		}
		if (!TextUtils.isEmpty(issue.getAllotMax()) && !TextUtils.equals("0", issue.getAllotMax())) {
			maxPurchaseView.setText(ButtonStyler.convertUnit(issue.getAllotMax(), 2));
		} else {
			maxPurchaseView.setText("--");
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_issue_item:
			NewShareSubscribe subscribeIssue = null;
			subscribeIssue = new NewShareSubscribe();
			subscribeIssue.setSubscribeType("2");
			subscribeIssue.setIssue(issue);
			Intent intent = new Intent(context, NewShareIssueDetailActivity.class);
			// With FLAG_ACTIVITY_CLEAR_TOP, if the detail activity is already in the task, the
			// activities above it are closed rather than another copy being stacked on top.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("newShareSubscribe", subscribeIssue);
			intent.putExtra("sysDatecontent", sysDate);
			context.startActivity(intent);
			break;

		default:
			break;
		}
	}

	public void setContent(String sysDate) {
		this.sysDate = sysDate;
	}
	/**
	 * 设置数据
	 * 
	 * @param issue
	 */
	public void setData(NewShareIssue issue) {
		// Binding happens on every call, so pointing this row at another issue only takes another
		// setData.
		this.issue= issue;
		bindData();
	}
	
}
