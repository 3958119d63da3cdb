/*
 * Shows the current account's asset summary as a list header above its held stocks, refreshed by
 * pull-down or a sync button. requestHoldData sends an asset query, plus a holdings query when the
 * session has an account. One MessageCallback sorts replies by function id. Holdings (403 or 7766)
 * fill the list adapter. The asset reply fills the header and, during trading time, triggers a
 * today-profit request whose reply (2000) fills the profit fields. stopSync ends the refresh
 * indicator and button animation at several points; row actions open buy, sell or stock detail
 * screens.
 */
package com.cylelor.trade.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.cylelor.app.xm.R;
import com.cylelor.common.macs.MacsStatusHost;
import com.cylelor.trade.stock.callback.StockResultListener;
import com.cylelor.trade.stock.model.HoldStock;
import com.cylelor.trade.stock.model.MoneyTypeListener;
import com.cylelor.trade.stock.model.RowBinder;
import com.cylelor.trade.stock.view.RefreshableView;
import com.cylelor.trade.stock.view.StockHoldAssetView;
import com.cylelor.trade.stock.view.StockHoldListAdapter;
import com.cylelor.utilities.analytics.Analytics;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.common.packet.quote.StockQueryPacket;
import com.wellebex.armo.sdk.common.packet.trade.StockHoldQueryPacket;
import com.wellebex.armo.sdk.common.packet.trade.TradePacket;
import com.wellebex.armo.sdk.common.packet.trade.asset.AssetQueryPacket;
import com.wellebex.armo.sdk.net.event.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.StockDetailActivity;
import com.wellebex.winner.data.trade.TodayProfitKeys;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.helper.MessageCallback;
import com.wellebex.winner.model.AccountInfo;
import com.wellebex.winner.model.StockInfo2;
import com.wellebex.winner.request.RequestSender;
import com.wellebex.winner.views.tab.BaseTabPage;
import com.wellebex.winner.views.tab.TabPageHost;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class HoldStockTabPage extends BaseTabPage {
	/**
	 * Rewritten by every isTradingTime call and read by refreshTodayProfit, so it holds the last
	 * check's result; true before any check.
	 */
	private boolean marketOpen = true;
	private ImageButton syncButton;
	private RefreshableView refreshView;
	private StockHoldListAdapter holdAdapter;
	private StockHoldAssetView summaryView;
	private ListView holdListView;
	private Animation syncAnimation;
	/**
	 * Set just before the holdings query; reportHoldStockResult measures the reply delay from it.
	 * The asset query is not timed.
	 */
	private long requestStartTime;
	private final Context context;

	public HoldStockTabPage(Context context, TabPageHost owner) {
		super(context, owner);
		this.context = context;
	}

	/**
	 * For each row, reads every TodayProfitKeys.Field under "profit-" plus the field name and
	 * keeps non-empty values keyed by the field name; a later row overwrites an earlier one for
	 * the same field. A null packet leaves the summary untouched, while a packet with no rows
	 * passes an empty map.
	 */
	private void updateTodayProfit(TradePacket info) {
		Map<String, String> infoMap = new HashMap<String, String>();
		if (info != null) {
			while (info.nextRow()) {
				for (TodayProfitKeys.Field item : TodayProfitKeys.Field.values()) {
					String value = info.getInfoByParam("profit-" + item);
					if (null != value && value.length() > 0) {
						infoMap.put(item.toString(), value);
					}
				}
			}
			this.summaryView.setItemsTodayProfit(infoMap);
		}
	}

	private void openStockDetail(StockInfo2 stock) {
		Intent intent = new Intent(this.context, StockDetailActivity.class);
		intent.putExtra("stock_key", stock);
		intent.putExtra("info_site", "FA");
		intent.putExtra("activity_id", "1-6");
		this.context.startActivity(intent);
	}

	/**
	 * Outside trading time only "--" is accepted, so a figure is never shown as today's profit
	 * while the market is closed.
	 */
	private void refreshTodayProfit(String todayProfit) {
		if (marketOpen || "--".equals(todayProfit))
			this.summaryView.setTodayProfit(todayProfit);
	}

	/**
	 * A code type of zero or less means the row carries no usable type. The code is then looked up
	 * first (function 200 through ResponseHandler) and the type taken from the reply; otherwise
	 * the detail screen opens at once.
	 */
	private void openHoldStock(final String selectedCode, int stockExchange,
			final String selectedName) {
		if (stockExchange <= 0) {
			StockResultListener listener = new StockResultListener<StockQueryPacket>() {

				private String stripSpaces(String str) {
					return str != null ? str.replace(" ", "") : "";
				}

				@Override
				public void onResult(StockQueryPacket set) {
					// Defaults to the type on the packet's current row. The name scan runs only
					// with a known name and more than one row; the first row whose name matches
					// with spaces removed wins, and no match keeps the default.
					int networkId = set.getCodeType();
					if (null != selectedName && set.getRowCount() > 1) {
						set.beforeFirst();
						do {
							if (!set.nextRow())
								break;
							if (stripSpaces(selectedName).equals(
									stripSpaces(set.getStockName()))) {
								networkId = set.getCodeType();
								break;
							}
						} while (true);
					}
					StockInfo2 stock = new StockInfo2(new CodeInfo(
							selectedCode, networkId));
					stock.setStockName(selectedName);
					openStockDetail(stock);
				}
			};
			// ResponseHandler calls onResult only for a reply with at least one row, so an unknown
			// code opens nothing.
			RequestSender.queryStockCode(new ResponseHandler(listener), 0,
					selectedCode);
		} else {
			StockInfo2 stock = new StockInfo2(new CodeInfo(selectedCode,
					stockExchange));
			stock.setStockName(selectedName);
			openStockDetail(stock);
		}
	}

	private void initListView() {
		holdListView = (ListView) findViewById(R.id.stock_hold_list);
		holdListView.addHeaderView(summaryView);
		holdAdapter = new StockHoldListAdapter(context);
		holdAdapter
				.setTotalValueListener(new StockHoldListAdapter.TotalValueListener() {

					@Override
					public void onTotalValue(String value) {
						summaryView.setProfit(value);
					}
				});
		holdAdapter
				.setPositionListener(new StockHoldListAdapter.PositionListener() {

					@Override
					public void onPositionSelected(final int selectedPosition) {
						// Posted so the check runs after the list has laid out. The header count
						// converts an adapter position to a list position: with one header,
						// selected row 5 is list position 6. If the last visible position is 6 or
						// less, the list scrolls to that last visible position.
						holdListView.post(new Runnable() {

							@Override
							public void run() {
								if (holdListView.getLastVisiblePosition() <= selectedPosition
										+ holdListView.getHeaderViewsCount()) {
									holdListView
											.smoothScrollToPosition(holdListView
													.getLastVisiblePosition());
								}
							}
						});
					}
				});
		holdAdapter.setItemClickListener(stockClickListener);
		holdListView.setAdapter(holdAdapter);
		holdListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterview, View v,
							int index, long id) {
					}
				});
	}

	private void stopSync() {
		refreshView.finishRefreshing();
		if (null != syncButton) {
			syncButton.clearAnimation();
		}
	}

	/**
	 * Converts the clock to minutes since midnight: 14:30 gives 14*60+30 = 870, inside the window;
	 * 9:24 gives 564, before it. A non-trading day is closed regardless of the hour. As a side
	 * effect it stores the result in marketOpen.
	 */
	private boolean isTradingTime() {
		marketOpen = true;
		if (ButtonStyler.isNonTradingDay()) {
			marketOpen = false;
		} else {
			Calendar calendar = Calendar.getInstance();
			int currentTime = calendar.get(Calendar.HOUR_OF_DAY) * 60
					+ calendar.get(Calendar.MINUTE);
			// 9:25 至 20:00 之间视为交易时段
			if (currentTime < 565 || currentTime >= 1200) {
				marketOpen = false;
			}
		}
		return marketOpen;
	}

	private void resetTodayProfit() {
		refreshTodayProfit("--");
	}

	@Override
	public void refresh() {
		refreshView.startRefreshing();
	}

	/**
	 * Action 0 opens buy and action 1 opens sell, both with the stock code under "stock_code";
	 * action 2 opens the detail screen. Any other value does nothing.
	 */
	protected void onStockActionClick(HoldStock stockItem, int itemPosition,
			int actionItem) {
		Bundle selectedStock = new Bundle();
		selectedStock.putString("stock_code", stockItem.getStockCode());
		switch (actionItem) {
		case 0:
			Analytics.trackEvent(context,
					"trade_position_main_buy_btn_click_count");
			openActivity("1-21-4-1",selectedStock);
			break;
		case 1:
			Analytics.trackEvent(context, "trade_position_main_sell_btn_click_count");
			openActivity("1-21-4-2",
					selectedStock);
			break;
		case 2:
			openHoldStock(stockItem.getStockCode(), stockItem.getStockCodeType(), stockItem.getStockName());
			break;
		}
	}

	/**
	 * summaryView must exist before initListView adds it as the list header. The money-type
	 * listener uses holdAdapter, which initListView creates; the listener only runs later.
	 */
	@Override
	protected void init() {
		inflateLayout();
		syncAnimation = AnimationUtils.loadAnimation(context,
				R.anim.sync_circle_repeat);
		syncAnimation.setInterpolator(new LinearInterpolator());
		refreshView = (RefreshableView) findViewById(R.id.refreshable_view);
		refreshView.setBackgroundColor(context.getResources().getColor(R.color.bg_f5f8fa));
		refreshView.setNoticeTextColor(context.getResources().getColor(R.color.bg_2b2e33));
		summaryView = new StockHoldAssetView(context);
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		summaryView.setLayoutParams(layoutParams);
		summaryView.setMoneyTypeChangedListener(new MoneyTypeListener() {
			@Override
			public void onMoneyTypeChanged(String moneyType) {
				holdAdapter.setMoneyType(moneyType);
			}
		});
		initListView();
		Analytics.trackEvent(context, "trade_position_main_btn_click_count");
		refreshView
				.setOnRefreshListener(new RefreshableView.RefreshableViewListener() {
					@Override
					public void onRefresh() {
						requestHoldData();
					}
				});
		setMacsStatusView((MacsStatusHost) findViewById(R.id.trade_macs_status));
	}

	/**
	 * Reads the "clickedButton" and "stock_code" extras. "buy" and "sale" route to the same
	 * screens as the row actions; other values are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (null != data) {
			String clickedItem = data.getExtras().getString("clickedButton");
			String selectedStock = data.getExtras().getString("stock_code");
			Bundle selectedStockBundle = new Bundle();
			selectedStockBundle.putString("stock_code", selectedStock);
			if (clickedItem.equals("buy")) {
				openActivity("1-21-4-1",
						selectedStockBundle);
			} else if (clickedItem.equals("sale")) {
				openActivity("1-21-4-2",
						selectedStockBundle);
			}
		}
	}

	/**
	 * Uses syncButton directly, so setSyncButton must have supplied one before the page is shown.
	 */
	@Override
	protected void onShow() {
		super.onShow();
		syncButton.setVisibility(View.VISIBLE);
		syncButton.startAnimation(syncAnimation);
		requestHoldData();
	}

	protected void inflateLayout() {
		View.inflate(getContext(), R.layout.trade_stock_hold_tabpage,
				this);
	}

	/**
	 * The asset query is sent even without an account. Without one, only the indicator stops at
	 * once, and the asset reply may still arrive later.
	 */
	public void requestHoldData() {
		RequestSender.sendAssetQuery(new AssetQueryPacket(),
				requestCallback);
		AccountInfo account = WinnerApplication.getInstance()
				.getSessionStore().getCurrentAccount();
		if (null != account) {
			requestStartTime = System.currentTimeMillis();
			RequestSender.queryHoldStocks(requestCallback,null,
					account.getAccountId());
		} else {
			stopSync();
		}
	}

	@Override
	protected void onHide() {
		super.onHide();
		syncButton.clearAnimation();
		syncButton.setVisibility(View.GONE);
	}

	/**
	 * A null button is ignored and keeps any earlier one. The click sends a new request and
	 * restarts the spin animation.
	 */
	public void setSyncButton(ImageButton button) {
		if (null != button) {
			this.syncButton = button;
			syncButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					requestHoldData();
					button.startAnimation(syncAnimation);
				}
			});
		}
	}

	/**
	 * Receives replies to the asset, holdings and today-profit requests; each is told apart by its
	 * function id.
	 */
	protected MessageCallback requestCallback = new MessageCallback() {
		@Override
		public void handleResponse(Message data) {
			ResponseMessage message = (ResponseMessage) data.obj;
			// Reported before dispatch so every holdings reply is timed, whatever its content.
			reportHoldStockResult(message);
			if (message.getFunctionId() == 403 ||
				7766 == message.getFunctionId()) {
				TradePacket holdStockList = new TradePacket(
						message.getMessageBody());
				holdAdapter.loadFromResponse(new StockHoldQueryPacket(holdStockList.getData()));
				// With holdings during trading time the indicator keeps running until the profit
				// reply or onRequestFinished stops it.
				if (!holdAdapter.hasItems()) {
					// 没有持仓，停止同步
					stopSync();
				} else if (!isTradingTime()) {
					// 非交易时段，并且有存在持仓
					resetTodayProfit();
					stopSync();
				}
				holdAdapter.notifyDataSetChanged();
			} else if (AssetQueryPacket.FUNCTION_ID == message.getFunctionId()) {
				AssetQueryPacket summaryBinder = new AssetQueryPacket(
						message.getMessageBody());
				summaryView.setItemsWithPacket(summaryBinder);
				// The profit request is sent with this same callback, so its reply comes back to
				// the 2000 branch below.
				if (isTradingTime()) {
					TradePacket profitField = new TradePacket(
							2017, 2000);
					RequestSender.sendTradeRequest(profitField,
							requestCallback,true);
				}
			} else if (message.getFunctionId() == 2000) {
				TradePacket todayProfit = new TradePacket(
						message.getMessageBody());
				updateTodayProfit(todayProfit);
				stopSync();
			}
		}

		@Override
		public void onErrorResponse(ResponseMessage message) {
			reportHoldStockResult(message);
			super.onErrorResponse(message);
		}

		@Override
		public void onTimeout() {
			reportHoldStockResult(null);
			super.onTimeout();
		}

		// Records only holdings replies; a timeout passes null and is not recorded. Two timed
		// events are sent with the same duration: a general one, and a success or failed one
		// carrying getErrorInfo as "result".
		private void reportHoldStockResult(ResponseMessage message) {
			if (null != message
					&& (message.getFunctionId() == 403 || 7766 == message.getFunctionId())) {
				int duration = (int) (System.currentTimeMillis() - requestStartTime);
				Analytics.trackTimedEvent(HoldStockTabPage.this.getContext(), "get_hold_stock", null, duration);
				String callState = isSuccess(message) ? "get_hold_stock_success"
						: "get_hold_stock_failed";
				Map<String, String> attributes = new HashMap<String, String>();
				attributes.put("result",
						getErrorInfo(message));
				Analytics.trackTimedEvent(HoldStockTabPage.this.getContext(), callState, attributes, duration);
			}
		}

		@Override
		public void onRequestFinished() {
			stopSync();
		}
	};

	private RowBinder stockClickListener = new RowBinder() {
		@Override
		public void onBind(StockHoldListAdapter adapter, HoldStock row,
				int position, int colIndex) {
			HoldStockTabPage.this.onStockActionClick(row, position, colIndex);
		}
	};

	/**
	 * Serves only the stock code lookup in openHoldStock. It acts on function 200 replies with at
	 * least one row and drops everything else.
	 */
	class ResponseHandler extends Handler {
		private final StockResultListener listener;

		public ResponseHandler(StockResultListener parent) {
			super();
			this.listener = parent;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (null != msg.obj && msg.obj instanceof ResponseMessage) {
				final ResponseMessage response = (ResponseMessage) msg.obj;
				switch (response.getFunctionId()) {
				case 200:
					StockQueryPacket set = new StockQueryPacket(
							response.getMessageBody());
					if (set.getRowCount() > 0) {
						listener.onResult(set);
					}
					break;
				}
			}
		}
	};
}
