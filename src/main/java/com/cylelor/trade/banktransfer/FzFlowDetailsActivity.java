/*
 * Shows one transfer-flow record as a list of label/value rows. The record arrives as a serialized
 * TransferDetail under either the "curr_details" or the "his_details" Intent extra. fillDetails
 * turns the record into strings in a fixed order, and initData pairs each string by index with the
 * label array for that extra. It also sets a channel type from the bank-name text, which is passed
 * to the list adapter.
 */
package com.cylelor.trade.banktransfer;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.trade.banktransfer.bankview.BankViewUtil;
import com.cylelor.trade.banktransfer.model.BankItem;
import com.cylelor.trade.banktransfer.model.TransferDetail;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 转账流水详情页面
 * 
 */
public class FzFlowDetailsActivity extends AbstractTradeActivity {

	private Context context;
	private TextView titleView;
	private ImageButton backButton;

	private ListView listView;
	private FlowDetailAdapter detailAdapter;

	private List<BankItem> detailItems = new ArrayList<BankItem>();
	// 转账,返回流水详情
	private TransferDetail detail;

	private List<String> valueList = new ArrayList<String>();

	/**
	 * Ten labels for a record from "curr_details"; fillDetails case 0 adds exactly ten values, so
	 * the index pairing in initData stays within range.
	 */
	private String[] transferLabels = { 
			"转账时间", 
			"转账类别", 
			"发生金额", 
			"币种名称", 
			"银行名称", 
			"委托状态", 			
			"委托编号", 
			"资金账号", 
			"备注",
			"银行返回信息" 
	};
	/**
	 * Eleven labels for a record from "his_details"; fillDetails case 1 adds exactly eleven values
	 * in the order they are paired.
	 */
	private String[] historyLabels = { 
			"转账日期", 
			"转账时间", 
			"转账类别",
			"发生金额",
			"币种名称",
			"银行名称",
			"委托状态",
			"委托编号",
			"资金账号",
			"成交时间",
			"银行返回信息"
	};

	/**
	 * Stays 0 unless the bank name equals one of the two texts checked in fillDetails, which set
	 * it to 1 or 2.
	 */
	private int channelType = 0;

	@Override
	protected void initTitle() {

		// 取得头部控件
		getWindow().setFeatureInt(7, R.layout.bank_title);
		titleView = (TextView) findViewById(com.facebook.react.R.id.title);
		backButton = (ImageButton) findViewById(R.id.left_button);
		backButton.setImageResource(R.drawable.back_btn_light);
		titleView.setText("转账详情");
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(backClickListener);
	}

	@Override
	public void onInit(Bundle sis) {
		setContentView(R.layout.fzactivity_flowdetail_transfer);
		
		context = this;
		initData();
	}

	/**
	 * 返回按钮跳转效果
	 */
	View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.left_button:
				finish();
				break;
			}
		}
	};

	/**
	 * 初始化，获取传过来的转账详情list，初始化listview
	 */
	private void initData() {
		listView = (ListView) findViewById(R.id.list_details);
		// "curr_details" is checked first; "his_details" is read only when the first extra is
		// absent. With neither extra, detailItems stays empty and the list shows no rows.
		if (getIntent().getSerializableExtra("curr_details") != null) {
			detail = (TransferDetail) getIntent().getSerializableExtra(
					"curr_details");
			fillDetails(detail, 0);
			for (int i = 0; i < transferLabels.length; i++) {
				BankItem item = new BankItem();
				item.setName(transferLabels[i]);
				// Row i takes the value at index i; this relies on valueList being empty before
				// fillDetails runs, which holds because initData runs once per onInit.
				item.setCode(valueList.get(i));
				detailItems.add(item);
			}
		}else if(getIntent().getSerializableExtra("his_details") != null) {
			detail = (TransferDetail) getIntent().getSerializableExtra("his_details");
			fillDetails(detail, 1);
			for (int i = 0; i < historyLabels.length; i++) {
				BankItem item = new BankItem();
				item.setName(historyLabels[i]);
				item.setCode(valueList.get(i));
				detailItems.add(item);
			}
		}
		detailAdapter = new FlowDetailAdapter(context, detailItems);

		listView.setAdapter(detailAdapter);
		detailAdapter.notifyDataSetChanged();
		// The channel type is set only after the adapter has been attached and notified; it is
		// known by now because fillDetails has already run.
		detailAdapter.setChannelType(channelType);
	}

	// 按标签顺序填充各项的值
	private void fillDetails(TransferDetail detail, int flag) {
		// flag 0 builds the values for the ten current-record labels and flag 1 the values for the
		// eleven history labels. Any other flag adds nothing but still sets channelType.
		switch (flag) {
		case 0:
			valueList.add(BankViewUtil.safeString(detail.getAccountNo()));
			valueList.add(BankViewUtil.safeString(detail.getBankName()));
			valueList.add(BankViewUtil.safeString(detail.getAccountName()));
			valueList.add(BankViewUtil.safeString(detail.getAmount()));
			valueList.add(BankViewUtil.safeString(detail.getRemark()));
			valueList.add(BankViewUtil.safeString(detail.getTransferType()));

			valueList.add(BankViewUtil.safeString(detail.getFee()));
			valueList.add(BankViewUtil.safeString(detail.getStatus()));
			valueList.add(BankViewUtil.safeString(detail.getDate()));
			valueList.add(BankViewUtil.safeString(detail.getTime()));
			break;
		case 1:
			// Only the history list starts with a value formatted by formatDate; every other value
			// is read through safeString, including the bank name when channelType is chosen.
			valueList.add(BankViewUtil.formatDate(detail.getSerialNo()));
			valueList.add(BankViewUtil.safeString(detail.getAccountNo()));
			valueList.add(BankViewUtil.safeString(detail.getBankName()));
			valueList.add(BankViewUtil.safeString(detail.getAccountName()));
			valueList.add(BankViewUtil.safeString(detail.getAmount()));
			valueList.add(BankViewUtil.safeString(detail.getRemark()));
			valueList.add(BankViewUtil.safeString(detail.getTransferType()));

			valueList.add(BankViewUtil.safeString(detail.getFee()));
			valueList.add(BankViewUtil.safeString(detail.getStatus()));
			valueList.add(BankViewUtil.safeString(detail.getErrorMsg()));
			valueList.add(BankViewUtil.safeString(detail.getTime()));
			break;
		}
		
		// The bank name's text picks the channel type: one text gives 1, another gives 2, and any
		// other name leaves it at 0.
		if (BankViewUtil.safeString(detail.getBankName()).equals("银行转存")) {
			channelType = 1;
		}else if(BankViewUtil.safeString(detail.getBankName()).equals("银行转取")){
			channelType = 2;
		}
	}

}
