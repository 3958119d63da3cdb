/*
 * Hosts a three-page bank–securities transfer screen: transfer in, transfer out and the
 * transfer-flow list, shown in a ViewPager with matching tabs and a refresh button in the title
 * bar. The tabs and the pager both go through selectTab, which highlights the tab and, when asked,
 * starts that page's query. The first visit to each transfer page loads the bank accounts once.
 * Refreshing shows a progress dialog and disables the button until a page reports success through
 * onEnableChanged. The flow page is queried again on every resume and after the pager returns from
 * a linked screen.
 */
package com.cylelor.trade.banktransfer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.trade.banktransfer.bankview.BankProgressDialog;
import com.cylelor.utilities.analytics.Analytics;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.data.FundAccount;
import com.wellebex.winner.helper.ButtonStyler;

import java.util.ArrayList;
import java.util.List;

/**
 * 银证转账转账(委托)主页
 *
 */
public class FzBankTransferActivity extends AbstractTradeActivity implements BankTransferView.OnEnableAssetsListener {

	private Context context;
	private TextView titleView;
	private ImageButton backButton;
	// 顶部tab页
	private TextView transferInTab;
	private TextView transferOutTab;
	private TextView transferFlowTab;
	// 右侧按钮
	private TextView rightButton;
	private ViewPager viewPager;

	// 等待转账状态提示框
	private BankProgressDialog progressDialog;

	private List<LinearLayout> pageList = new ArrayList<>();
	private BankTransferPagerAdapter pagerAdapter;

	/**
	 * The page to open first, read from the launching Intent's "index" extra; it defaults to 0
	 * (transfer in).
	 */
	private int startIndex = 0; 
	/**
	 * Amount passed in through the "redeem_balance" extra; it is handed to the transfer-out page
	 * only when it is non-empty.
	 */
	private String redeemBalance;

	private BankTransferView transferInPage;
	private BankTransferView transferOutPage;
	private BankFlowView flowPage;
	// 首次查询标志
	private boolean inFirstLoad = true;
	/**
	 * Set to false after the transfer-out page first loads its bank accounts, so later visits skip
	 * that load.
	 */
	private boolean outFirstLoad = true;
	private boolean pendingLoad = true;
	// 可以进行银证转账的资金账号数组
	private FundAccount[] accountAssets = null;

	// 银证转账账户体系
	protected int bizType = 1;

	/**
	 * Updated only by the pager's onPageSelected. The refresh button uses it to choose which page
	 * to reload: 0 is transfer in, 1 is transfer out, and anything else is the flow page.
	 */
	private int currentPage = 0;

	@Override
	protected void initTitle() {
		// 取得头部控件
		getWindow().setFeatureInt(7, R.layout.bank_title);
		titleView = (TextView) findViewById(com.facebook.react.R.id.title);
		backButton = (ImageButton) findViewById(R.id.left_button);
		backButton.setImageResource(R.drawable.back_btn_light);

		rightButton = (TextView) findViewById(R.id.right_btn);

		// bizType keeps its default of 1 when there is no trade session. Otherwise the session's
		// account type decides the title.
		if (WinnerApplication.getInstance().getTradeManager().getCurrentSession() != null) {
			bizType = WinnerApplication.getInstance().getTradeManager().getCurrentSession().getAccountInfo().getBizType();
		}

		// Account type 4 gets its own title text; every other type uses the shared string
		// resource.
		if (bizType == 4) {
			titleView.setText("银衍转账");
		} else {
			titleView.setText(getApplicationContext().getResources().getString(R.string.title_bankstock));
		}

		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(tabClickListener);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("刷新");
		rightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		rightButton.setTextColor(Color.parseColor("#5C656B"));
		// The back button, refresh button and tabs share one listener, which tells them apart by
		// view id.
		rightButton.setOnClickListener(tabClickListener);

	}

	@Override
	public void onInit(Bundle sis) {
		setContentView(R.layout.fzactivity_bank_transfer);
		// 创建页卡视图
		initPages();

		Analytics.onEvent("140015");
	}

	/**
	 * 处理按钮的点击事件
	 */
	View.OnClickListener tabClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {

				case R.id.left_button:
					finish();
					break;
				case R.id.right_btn:
					// 刷新按钮事件，重新获取资金账户
					progressDialog.showProgress();
					// Stays disabled until onEnableChanged(true) arrives, which stops a second
					// refresh from starting while one is in progress.
					rightButton.setEnabled(false);
					if (currentPage == 0) {
						transferInPage.onBankDataReady();
					} else if (currentPage == 1) {
						transferOutPage.onBankDataReady();
					} else {
						flowPage.queryFlow(true);
					}
					break;
				case R.id.transfer_in:
					// Passing false only highlights the tab. The pager's onPageSelected then calls
					// selectTab again with true to run the query, but only when the page actually
					// changes, so tapping the current tab queries nothing.
					selectTab(0, false);
					viewPager.setCurrentItem(0);
					break;
				case R.id.transfer_out:
					selectTab(1, false);
					viewPager.setCurrentItem(1);
					break;
				case R.id.transfer_flow:
					selectTab(2, false);
					viewPager.setCurrentItem(2);
					break;
			}
		}
	};

	/**
	 * 初始化页卡内容视图
	 */
	private void initPages() {
		this.context = this;

		// 获取传递过来的标志和下行金额
		Intent intent = getIntent();
		startIndex = intent.getIntExtra("index", 0);
		redeemBalance = intent.getStringExtra("redeem_balance");

		viewPager = (ViewPager) findViewById(R.id.viewpager);

		transferInTab = (TextView) findViewById(R.id.transfer_in);
		transferOutTab = (TextView) findViewById(R.id.transfer_out);
		transferFlowTab = (TextView) findViewById(R.id.transfer_flow);

		progressDialog = new BankProgressDialog(this);

		transferInTab.setOnClickListener(tabClickListener);
		transferOutTab.setOnClickListener(tabClickListener);
		transferFlowTab.setOnClickListener(tabClickListener);

		// The adapter's page order (in, out, flow) must match the indices that selectTab,
		// currentPage and the refresh handler use.
		transferInPage = new BankTransferInView(context);
		transferOutPage = new BankTransferOutView(context);
		flowPage = new BankFlowView(context);

		// All three pages report back to this activity, so any of them can re-enable refresh and
		// dismiss the dialog.
		transferInPage.setOnGetEnableAssetsListener(this);
		transferOutPage.setOnGetEnableAssetsListener(this);
		flowPage.setOnGetEnableAssetsListener(this);

		pageList.add(transferInPage);
		pageList.add(transferOutPage);
		pageList.add(flowPage);
		pagerAdapter = new BankTransferPagerAdapter();
		pagerAdapter.setPages(pageList);
		viewPager.setAdapter(pagerAdapter);
		// The page-change listener is registered only after this, so the initial page is not sent
		// to onPageSelected. The explicit selectTab(startIndex, true) loads it instead.
		viewPager.setCurrentItem(startIndex);
		selectTab(startIndex, true);

		// 设置下行金额
		if (!ButtonStyler.isEmpty(redeemBalance)) {
			transferOutPage.setRedeemBalance(redeemBalance);
		}

		// 为viewpager添加监听器,可以监听viewpager的滑动和切换事件
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Each page switch resets the flow page's query before the newly selected page is
			// highlighted and loaded.
			public void onPageSelected(int position) {
				flowPage.resetQuery();
				selectTab(position,true);
				currentPage = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int position) {

			}
		});

	}


	/**
	 * 选择界面元素方法，选中其中一个元素
	 * @param position 页面下标
	 * @param request 控制是否查询
	 */
	private void selectTab(int position, boolean request) {
		// 尚无交易账户会话时不处理
		if (getWinnerApplication().getTradeManager().getCurrentSession() == null) {
			// With no trade session, nothing happens at all: no tab highlight and no query.
			return;
		}
		// Fetched again on every call, so onBankDataReady runs only once the session has fund
		// accounts for type 1.
		accountAssets = WinnerApplication.getInstance().getTradeManager().getCurrentSession().getFundAccounts(1);
		switch (position) {
			case 0:
				transferInTab.setSelected(true);
				transferOutTab.setSelected(false);
				transferFlowTab.setSelected(false);

				// 首次进入该页面 默认查询
				if (request){
					// Bank accounts load only on the first visit to this page; later visits only
					// call onBankDataReady.
					if (inFirstLoad) {
						transferInPage.loadBankAccounts();
						inFirstLoad = false;
					}
					if (accountAssets != null) {
						transferInPage.onBankDataReady();
					}
				}
				break;
			case 1:
				transferInTab.setSelected(false);
				transferOutTab.setSelected(true);
				transferFlowTab.setSelected(false);

				// 首次进入该页面
				if (request){
					if (outFirstLoad) {
						transferOutPage.loadBankAccounts();
						outFirstLoad = false;
					}
					if (accountAssets != null) {
						transferOutPage.onBankDataReady();
					}
				}
				break;
			case 2:
				transferInTab.setSelected(false);
				transferOutTab.setSelected(false);
				transferFlowTab.setSelected(true);
				// 延时200ms后查询资金流水
				if (request){
					// The flow query is not run at once but posted on the main thread with a 200
					// ms delay.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							flowPage.queryFlow(false);
						}
					},200);
				}

				break;
		}
	}

	/**
	 * 资产刷新完成后的回调
	 */
	@Override
	public void onEnableChanged(boolean isSucced) {
		// Only a success re-enables refresh and hides the dialog. On failure the button stays
		// disabled and the dialog stays up.
		if (isSucced) {
			rightButton.setEnabled(true);
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Acts only on result code 2 with request code 0. When the returned index is 2, it
		// switches to the flow page, which goes through onPageSelected and reloads that page.
		// Other indices are ignored.
		switch (resultCode) {
			case 2: // 关联返回操作
			{
				int index = intent.getIntExtra("index", 0);
				switch (requestCode) {
					case 0:
						if (index == 2) {
							viewPager.setCurrentItem(index);
						}
						break;
				}
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		// After calling the superclass, every resume queries the flow list again without forcing a
		// refresh (queryFlow(false)).
		super.onResume();
		// 返回时刷新资金流水
		flowPage.queryFlow(false);
	}
}
