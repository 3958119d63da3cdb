/*
 * Shows one new-share allotment record as a row. Construction inflates the row layout into this
 * LinearLayout and caches its text views. setData then stores a NewShareLuckyNumber and
 * immediately copies its name, code, price, allotted amount and allotted balance into those views.
 */
package com.cylelor.trade.newshare.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.trade.newshare.model.NewShareLuckyNumber;
import com.wellebex.winner.helper.ButtonStyler;

public class LuckyNumberItemView extends LinearLayout {
	private View rootView;
	private TextView stockCodeView;				//股票代码
	private TextView stockNameView;				//股票名称
	private TextView businessAmountView; 		//中签数量
	private TextView businessPriceView; 		//中签金额
	private TextView priceView;					//申购价格
	private Boolean initialized = false;

	private Context context;
	/**
	 * Record shown by this row. It is null until setData runs, so bindData needs setData to have
	 * been called first.
	 */
	private NewShareLuckyNumber luckyNumber;

	public LuckyNumberItemView(Context context) {
		this(context, null);
	}

	/**
	 * Both constructors end here, so the child views exist as soon as the object is built,
	 * whichever constructor is used.
	 */
	public LuckyNumberItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	private void initViews() {
		// Passing this as the root attaches the layout's views as children of this LinearLayout,
		// so findViewById on the returned root finds them.
		rootView = inflate(getContext(), R.layout.current_new_share_lucky_number_item, this);
		stockNameView = (TextView) rootView.findViewById(R.id.tv_stock_name);
		stockCodeView = (TextView) rootView.findViewById(R.id.tv_stock_code);
		businessAmountView = (TextView) rootView.findViewById(R.id.tv_business_amount);
		businessPriceView = (TextView) rootView.findViewById(R.id.tv_business_price);
		priceView = (TextView) rootView.findViewById(R.id.tv_price);
	}

	public void bindData() {
		stockNameView.setText(luckyNumber.getStockName());
		stockCodeView.setText(luckyNumber.getStockCode());
		// Price and allotted quantity go through formatAmount, while the allotted balance uses
		// formatMoney.
		priceView.setText(ButtonStyler.formatAmount(luckyNumber.getPrice()));
		businessAmountView.setText(ButtonStyler.formatAmount(luckyNumber.getBusinessAmount()));
		businessPriceView.setText(ButtonStyler.formatMoney(luckyNumber.getBusinessBalance()));
		luckyNumber.getStatus();

	}

	public void setData(NewShareLuckyNumber ln) {
		luckyNumber = ln;
		bindData();
	}

}
