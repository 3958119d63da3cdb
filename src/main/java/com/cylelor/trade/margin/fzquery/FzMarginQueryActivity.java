/*
 * Shows a paged, searchable list of securities-lending target stocks, including each one's
 * sellable amount, and hands the chosen code back to the caller or on to another screen.
 * requestData sends either a lookup by typed code or a page request, and requestCallback passes
 * each reply with function id 716 to handleResponse on the UI thread. handleResponse keeps the
 * reply and calls updateList, which parses rows by column name and rebuilds the adapter over
 * items. Paging state in positionStr, reloading, hasMore and selectedPosition is shared by the
 * scroll listener, the text watcher, the search button and updateList. percentFormat must exist
 * before any reply is parsed.
 */
package com.cylelor.trade.margin.fzquery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.uikit.keyboard.KeyboardHelper;
import com.cylelor.app.xm.R;
import com.cylelor.trade.margin.fzweiget.FzQueryListTitleView;
import com.wellebex.armo.sdk.common.business.quote.request.QuoteRequest2;
import com.wellebex.armo.sdk.common.biz.dataset.QueryResponse;
import com.wellebex.armo.sdk.common.biz.margin.SecuritiesTargetQuery;
import com.wellebex.armo.sdk.net.event.ResponseMessage;
import com.wellebex.winner.application.hsactivity.base.activity.AbstractBaseActivity;
import com.wellebex.winner.application.hsactivity.trade.base.items.TradeItemView;
import com.wellebex.winner.helper.ActivityRouter;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.helper.MessageCallback;
import com.wellebex.winner.request.RequestSender;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 融券标的查询
 * 
 */
public class FzMarginQueryActivity extends AbstractBaseActivity implements TextWatcher,
		View.OnClickListener {



	/**
	 * 查询结果列表
	 */
	private ListView queryList;
	/**
	 * 保证比例
	 */
	private LinearLayout ratioUpdown;
	/**
	 * 筛选
	 */
	private EditText stockSearch;
	private TradeItemView selectView;
	/**
	 * 筛选条件
	 */
	private String keyword;

	/**
	 * 查询页码字段
	 */
	private String positionStr;

	private Context context;
	private MarginQueryAdapter adapter;
	/**
	 * Rows per page. Requests ask for one more, so a reply longer than this means another page
	 * exists.
	 */
	private int pageSize = 20;

	/**
	 * 重新加载
	 */
	private boolean reloading;

	/**
	 * 接口请求的响应
	 */
	private QueryResponse response;

	/**
	 * 融券请求
	 */
	private int requestFunc = 716;

	private Button searchBtn;

	private ImageButton leftButton;
	private TextView titleView;
	private FzQueryListTitleView queryTitle;
	private TextView rightButton;



	/** 保证金比例的百分比格式 **/
	private NumberFormat percentFormat;

	/** 空记录显示信息 **/
	private String emptyMessage = "没有记录!";

	/**
	 * Scroll position restored after a page is appended. It is set by the scroll listener to the
	 * first visible row when more is requested.
	 */
	private int selectedPosition;

	/**
	 * 列表中的当前选项数据
	 */
	private List<QueryStockItem> items = new ArrayList<QueryStockItem>();

	/**
	 * 到底端后是否能够做loadmore的判断
	 */
	private boolean hasMore = false;

	/**
	 * 查询数据的缓存
	 */
	private List<QueryStockItem> cachedItems = new ArrayList<QueryStockItem>();

	/**
	 * Only an emptied box triggers a query: it resets the list, the page position and the keyword,
	 * then loads the first unfiltered page. Non-empty text waits for the search button.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		String keyword = s.toString();
		if (keyword.length() == 0) {
			items.clear();
			positionStr = null;
			this.keyword = keyword;
			requestData();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * 向服务器发送请求的消息回调
	 */
	private MessageCallback requestCallback = new MessageCallback() {

		@Override
		public void onCancel() {
			// 取消请求
			dismissProgressDialog();
		}

		// The dialog closes for every reply. Only a non-null body whose function id equals
		// requestFunc is handled, on the UI thread because the handler updates views.
		@Override
		public void onMessage(Message msg) {
			// 取消正在请求的提示框
			dismissProgressDialog();

			// 解析消息
			final ResponseMessage message = (ResponseMessage) msg.obj;
			int functionNo = message.getFunctionId();
			final byte[] content = message.getMessageBody();

			if (content != null) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (functionNo == requestFunc) {
							FzMarginQueryActivity.this.handleResponse(content, functionNo);
						}
					}
				});
			}
		}

	};

	/**
	 * 增加请求参数
	 * 
	 * @param request
	 */
	private void addRequestParams(QuoteRequest2 request) {
		// 21 rows are requested for a page of 20. The extra row is what updateList checks to set
		// hasMore.
		request.setParam("request_num", String.valueOf(pageSize + 1));
		if (this.positionStr != null) {
			request.setParam("position_str", this.positionStr);
		} else {
			// An empty position_str asks for the first page.
			request.setParam("position_str", "");
		}
	}

	/**
	 * 更新列表内容
	 */
	private void updateList(QueryResponse res) {
		// 解析列表数据并更新
		updateTitles(res);
		List<QueryStockItem> newItems = parseStockList(res);
		// An empty page ends paging; after a search button press it also empties the list.
		if (newItems == null || newItems.size() == 0) {
			hasMore = false;
			if (reloading) {
				reloading = false;
				items.clear();
				adapter = new MarginQueryAdapter(this, items, true);
				queryList.setAdapter(adapter);
			}
			return;
		}
		if (reloading) {
			reloading = false;
			items.clear();
		}
		items.addAll(newItems);
		// Example: 21 rows is more than 20, so scrolling to the end fetches again. With 20 or
		// fewer, paging ends and the all-loaded toast shows if the list is not empty.
		if (res.getRowCount() > pageSize) {
			hasMore = true;
		} else {
			hasMore = false;
			if(items.size() !=0){
				showToast("已加载全部!");
			}
		}
		// The adapter is rebuilt over the shared items list, then the saved position is reselected
		// so the view does not jump to the top.
		adapter = new MarginQueryAdapter(this, items, true);
		queryList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		queryList.setSelection(selectedPosition);
	}

	/**
	 * 处理响应
	 */
	private void handleResponse(byte[] content, int functionNo) {
		// Kept in a field because the scroll listener reads the next page's position_str from its
		// last row.
		response = new QueryResponse(content);
		response.setFunctionId(functionNo);

		// No error number or "0" means success. Otherwise the server's error text is shown, or
		// emptyMessage when that text is empty. A reply without a dataset is ignored.
		if (response.getDataset() != null) {
			// 错误信息
			if (ButtonStyler.isEmpty((CharSequence) response.getErrorNo()) || "0".equals(response.getErrorNo())) {
				// 更新列表
				updateList(response);

				// An empty successful reply has already stopped paging in updateList; this only
				// adds the toast.
				if (response.getRowCount() == 0
						&& !ButtonStyler.isEmpty((CharSequence) emptyMessage)) {
					showToast(emptyMessage);
				}
			} else {
				if (!TextUtils.isEmpty(response.getErrorInfo())) {
					showToast(response.getErrorInfo());
				} else {
					showToast(emptyMessage);
				}
			}
		}
	}

	/**
	 * 更新列头
	 */
	private void updateTitles(QueryResponse res) {
		// The header does not depend on the reply: it is always these four labels, with sellable
		// amount as the second column.
		queryTitle.setStrs(new String[]{"股票/代码", "可卖数量", "保证金比例", "状态"});
	}

	/**
	 * 解析融券标的查询结果
	 */
	private List<QueryStockItem> parseStockList(QueryResponse res) {
		List<QueryStockItem> stockList = new ArrayList<QueryStockItem>();

		if (res.getRowCount() > 0) {
			res.beforeFirst();
			// enableAmount first holds each row's bail ratio and is then reused for its sellable
			// amount.
			Double enableAmount = 0.0;

			while (res.next()) {
				QueryStockItem stockItem = new QueryStockItem();
				stockItem.setStockName(ButtonStyler.nullToEmpty(res.getString("stock_name")));
				stockItem.setStockCode(res.getString("stock_code"));
				try {
					// A ratio that does not parse shows as zero, so "0.25" gives "25.00%" and
					// "abc" gives "0.00%".
					enableAmount = Double.valueOf(res
							.getString("bail_ratio"));
				} catch (NumberFormatException e) {
					enableAmount = Double.valueOf(0);
				}
				stockItem.setBailRatio(percentFormat.format(enableAmount));
				stockItem.setStatus(res.getString("shortsell_status_name"));
				int nums = 0;
				try {
					enableAmount = Double.valueOf(Double.parseDouble(res
							.getString("enable_amount")));
					// intValue truncates, so "1500.9" shows as 1500. An amount that does not parse
					// leaves nums at 0.
					nums = enableAmount.intValue();
				} catch (NumberFormatException ignored) {
				}
				stockItem.setEnableAmount(String.valueOf(nums));

				stockList.add(stockItem);
			}
		}

		return stockList;
	}

	/**
	 * 融券标的查询只有根据代码查询
	 */
	private void requestData() {

		showProgressDialog();

		SecuritiesTargetQuery req = new SecuritiesTargetQuery();

		// A non-blank keyword looks up that single code without page parameters. Otherwise paging
		// parameters are added, so paging covers only the unfiltered list.
		if (!ButtonStyler.isBlank(keyword)) {
			req.setStockCode(keyword);
		} else {
			addRequestParams(req);
		}

		RequestSender.send(req, requestCallback, true);
	}

	/**
	 * 初始化界面元素
	 */
	private void initViews() {
		context = this;
		queryList = (ListView) findViewById(R.id.query_list);
		ratioUpdown = (LinearLayout) findViewById(R.id.ratio_updown);
		stockSearch = (EditText) findViewById(R.id.stock_search);
		selectView = new TradeItemView(context);
		// 定义滑动屏幕后的处理事件
		queryList.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_FLING:
					break;

				case OnScrollListener.SCROLL_STATE_IDLE:
					// 在最后一条可见的记录求更多
					if (queryList.getLastVisiblePosition() == queryList
							.getCount() - 1
							&& hasMore) {
						// Reads position_str from the last row of the latest reply as the start of
						// the next page.
						response.moveTo(response.getRowCount() - 1);
						positionStr = response.getString("position_str");
						requestData();

						// Because the last visible row is the list's last row, this equals the
						// first visible position. Example: 21 rows with 12 to 20 visible gives 21
						// - 1 - 8 = 12.
						selectedPosition = queryList.getCount()
								- 1
								- (queryList.getLastVisiblePosition() - queryList
										.getFirstVisiblePosition());
					}
					break;

				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
				}

			}
		});

		// 增加点击事件
		ratioUpdown.setOnClickListener(this);

		// 添加软键盘
		new KeyboardHelper(context)
				.attachTo(stockSearch);

		// 增加对操作框中值的变化事件监听
		stockSearch.addTextChangedListener(this);

		// 列表项点击后返回或跳转所选股票代码
		queryList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position,
					long id) {
				// Opened from the trade main screen, the code returns to the caller with result
				// code 2 and this screen closes. Otherwise it is forwarded to "1-21-9-3-1" and
				// this screen is not closed.
				boolean fromTrade = getIntent().getBooleanExtra("fromTradeMain",false);
				// position maps straight into items, because the adapter is built over that list.
				String stockCode = items.get(position).getStockCode();
				if (fromTrade) {
					Intent intent = new Intent();
					intent.putExtra("stock_code", stockCode);
					setResult(2, intent);
					finish();
				} else {
					Intent intent = new Intent();
					intent.putExtra("stock_code", stockCode);
					ActivityRouter.forward((Context) FzMarginQueryActivity.this,
							"1-21-9-3-1",intent);
				}
			}

		});

		// 查询按钮事件增加
		searchBtn = (Button) findViewById(R.id.search_btn);
		searchBtn.setOnClickListener(this);
	}

	/**
	 * 初始化标题
	 */
	@Override
	protected void initTitle() {

		// The custom title layout is installed first so that its views can be looked up below.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.margin_title);
		leftButton = (ImageButton) findViewById(R.id.left_button);
		titleView = (TextView) findViewById(com.facebook.react.R.id.title);
		queryTitle = (FzQueryListTitleView)findViewById(R.id.query_title);

		// 设置标题资源
		leftButton.setBackgroundResource(R.drawable.back_btn_light);
		titleView.setText("融券标的查询");
		rightButton = (TextView) findViewById(R.id.right_btn);
		rightButton.setVisibility(View.GONE);

		// 返回上一层
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onCreateContent(Bundle savedInstanceState) {
		setContentView(R.layout.dbp_query_layout);

		// Built before initViews and the first request, because parseStockList formats every row's
		// ratio with it, always to two decimals.
		percentFormat = NumberFormat.getPercentInstance();
		percentFormat.setMinimumFractionDigits(2);
		percentFormat.setMaximumFractionDigits(2);

		// 初始化界面元素
		initViews();

		// 初始化查询界面
		requestData();
	}


	@Override
	public void onClick(View view) {
		// ratioUpdown clicks reach this method too but match no case.
		switch (view.getId()) {
		
		case R.id.search_btn: // 查询

			// This makes the next reply replace the list rather than extend it.
			reloading = true;
			// Clearing the position restarts from the first page. The keyword is taken from the
			// box at the moment the button is pressed.
			positionStr = null;

			// 发送请求
			keyword = stockSearch.getText().toString();
			requestData();
			break;
		}
	}

}
