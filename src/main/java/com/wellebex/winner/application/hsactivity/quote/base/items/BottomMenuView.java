/*
 * Bottom action bar for a stock quote screen: it inflates a row of watchlist, buy, sell,
 * cancel-order and more buttons and routes their taps. setStock must run before any tap, because
 * every handler and the more popup read the stored stock. For Hong Kong stocks setStock also
 * clears the connect-listing state and sends a linked-stock lookup, and quoteListener accepts only
 * the reply whose event id matches linkedRequestId. Each tap on more rebuilds the popup from the
 * current stock and lookup result, and MenuItemClickListener handles its rows, including switching
 * the stock between the Shanghai and Shenzhen connect listings.
 */
package com.wellebex.winner.application.hsactivity.quote.base.items;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.trade.detail.model.TradeOperationUtil;
import com.cylelor.utilities.analytics.Analytics;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.net.event.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.quote.LinkedStockPacket;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.tick.ChengjiaomingxiActivity;
import com.wellebex.winner.model.StockInfo2;
import com.wellebex.winner.request.RequestSender;
import com.wellebex.winner.helper.ActivityRouter;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.helper.MessageCallback;

public class BottomMenuView extends LinearLayout implements
		View.OnClickListener {

	private Context context;
	private LayoutInflater inflater;
	private View contentView;
	private TextView addOrDelView;
	private TextView buyView;
	private TextView sellView;
	private TextView cancelView;
	private TextView moreView;
	/**
	 * Replaced by a freshly inflated window on every tap of the more button, so row visibility
	 * always reflects the stock and lookup state at the moment of that tap.
	 */
	private PopupWindow morePopup;
	private TextView detailView;
	private TextView relatedBlockView;
	private TextView relatedNewsView;
	private TextView settingsView;
	/**
	 * Stays null until setStock gets a non-null argument; initMorePopup and all of the click
	 * handlers dereference it.
	 */
	private StockInfo2 stock;
	/**
	 * Set from the watchlist manager in setStock, then flipped locally on each add/remove tap,
	 * whether or not the manager call succeeded.
	 */
	private boolean inWatchlist;
	/**
	 * When set, it gets first refusal on buy, sell and cancel taps; returning true skips the
	 * default trade action.
	 */
	private OnMenuClickListener clickListener;
	/**
	 * 分笔明细的戳的大小
	 */
	private int perHand = 0;
	/**
	 * 港股通沪深
	 */
	private StockInfo2 shConnectStock;
	private StockInfo2 szConnectStock;
	/**
	 * Popup row that switches between the two connect listings; it is shown only when the lookup
	 * found both of them.
	 */
	private LinearLayout doubleHkLayout;
	private TextView doubleHkText;
	private boolean hasHkDualListing = false;
	/**
	 * Request number of the last linked-stock lookup; -1 when the stock needs none
	 */
	private int linkedRequestId = -1;
	/**
	 * 港股通相关的一些分割线
	 */
	private View topLine;
	private View hkLine;
	private View lineRelatedBlock;
	private View lineRelatedNews;
	private View lineDetail;
	private View lineBottom;
	private View leftLine;
	private View lineRight;
	/**
	 * 当前所选股票的市场类型
	 */
	public static int currentMarketType = -1;
	/**
	 * Touches only views found in initMorePopup, so it may run only after that inflation;
	 * initMorePopup calls it as its last step.
	 */
	private void applyTheme() {
		doubleHkText.setBackground(ResourceManager.getDrawable("quoteBottomMoreViewBackground"));
		detailView.setBackground(ResourceManager.getDrawable("quoteBottomMoreViewBackground"));
		relatedBlockView.setBackground(ResourceManager.getDrawable("quoteBottomMoreViewBackground"));
		relatedNewsView.setBackground(ResourceManager.getDrawable("quoteBottomMoreViewBackground"));
		settingsView.setBackground(ResourceManager.getDrawable("quoteBottomMoreViewBackground"));
		
		leftLine.setBackgroundColor(ResourceManager.getColorValue("quoteBottomMoreBg"));
		topLine.setBackgroundColor(ResourceManager.getColorValue("quoteBottomMoreBg"));
		hkLine.setBackgroundColor(ResourceManager.getColorValue("quoteBottomMoreBg"));
		lineRelatedBlock.setBackgroundColor(ResourceManager.getColorValue("quoteBottomMoreBg"));
		lineRelatedNews.setBackgroundColor(ResourceManager.getColorValue("quoteBottomMoreBg"));
		lineDetail.setBackgroundColor(ResourceManager.getColorValue("quoteBottomMoreBg"));
		lineBottom.setBackgroundColor(ResourceManager.getColorValue("quoteBottomMoreBg"));
		lineRight.setBackgroundColor(ResourceManager.getColorValue("quoteBottomMoreBg"));
	}

	public BottomMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Views must be looked up before setClickListeners attaches this view as their listener,
		// hence this order.
		initViews(context);
		setClickListeners();
	}

	public BottomMenuView(Context context) {
		this(context, null);
	}

	/**
	 * 港股通沪深 切换更新所选的 stock
	 * 
	 * @param stock
	 */
	private void setStockField(StockInfo2 stock) {
		// Also writes the static currentMarketType, which every instance of this class shares, so
		// the last stock set or switched by any bar wins.
		this.stock = stock;
		currentMarketType = stock.getMarketType();
	}

	protected void setClickListeners() {
		addOrDelView.setOnClickListener(this);
		buyView.setOnClickListener(this);
		sellView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		moreView.setOnClickListener(this);
	}

	protected void initViews(Context context) {
		inflater = LayoutInflater.from(context);
		contentView = inflater.inflate(R.layout.quote_bottom_menu_layout, this,
				true);

		addOrDelView = (TextView) contentView.findViewById(R.id.bmenu_addordel);
		buyView = (TextView) contentView.findViewById(R.id.bmenu_mairu);
		sellView = (TextView) contentView.findViewById(R.id.bmenu_maichu);
		cancelView = (TextView) contentView.findViewById(R.id.bmenu_chedan);
		moreView = (TextView) contentView.findViewById(R.id.bmenu_more);
	}

	protected void initMorePopup() {
		// No parent is passed, because the PopupWindow owns this view rather than the bar.
		View v = inflater.inflate(R.layout.quote_bottom_popmenu_layout, null);
		morePopup = new PopupWindow(v,
				ButtonStyler.dip2px(88.0f), LayoutParams.WRAP_CONTENT);
		morePopup.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.shape_black));
		// Alpha 200 of 255 leaves the popup background slightly see-through.
		morePopup.getBackground().setAlpha(200);
		morePopup.setFocusable(true);
		// Focusable together with outside-touchable lets a tap outside the popup dismiss it.
		morePopup.setOutsideTouchable(true);
		MenuItemClickListener clickListener = new MenuItemClickListener();
		// 更多里栏目的背景
		v.setBackgroundColor(ResourceManager.getColorValue("quoteBottomMoreBg"));
		leftLine = v.findViewById(R.id.left_vertical_line);
		topLine = v.findViewById(R.id.horizontal_line_top);
		
		// 港股通沪深的所有控件
		hkLine = v.findViewById(R.id.horizontal_line_bottom_hk);
		// 相关板块
		lineRelatedBlock = v.findViewById(R.id.horizontal_line_bottom_guanlianbankuai);
		// 相关资讯
		lineRelatedNews = v.findViewById(R.id.horizontal_line_botton_guanlianzixun);
		// 分笔明细
		lineDetail = v.findViewById(R.id.horizontal_line_bottom_mingxi);
		
		lineBottom = v.findViewById(R.id.horizontal_line_bottom);
		lineRight =  v.findViewById(R.id.right__vertical_line);
		
		doubleHkLayout = (LinearLayout) v.findViewById(R.id.bmenu_double_hk);
		doubleHkText = (TextView) v.findViewById(R.id.bmenu_double_text_hk);
		// 更多里文字的颜色
		doubleHkText.setTextColor(ResourceManager.getColorValue("quoteBottomMoreText"));
		// hasHkDualListing is read here, at build time, so a lookup reply that arrives while the
		// popup is open takes effect only the next time it is opened.
		if (ButtonStyler.isHkStock(stock.getCodeInfo())) {
			// 股票本身标记了港股通沪
			if (hasHkDualListing) {
				doubleHkLayout.setVisibility(View.VISIBLE);
				hkLine.setVisibility(View.VISIBLE);
			} else {
				doubleHkLayout.setVisibility(View.GONE);
				hkLine.setVisibility(View.GONE);
			}
			// 显示
			if (ButtonStyler.isSzHkConnect(stock.getCodeInfo().getCodeType())) {
				doubleHkText.setText("深港通");
			} else if (ButtonStyler.isShHkConnect(stock.getMarketType())) {
				doubleHkText.setText("沪港通");
			}
		}
		// The listener is attached even when the row is hidden; a hidden view gets no taps.
		doubleHkLayout.setOnClickListener(clickListener);

		detailView = (TextView) v.findViewById(R.id.widget_menu_mingxi);
		// 更多里文字的颜色
		detailView.setTextColor(ResourceManager.getColorValue("quoteBottomMoreText"));
		detailView.setOnClickListener(clickListener);
		relatedBlockView = (TextView) v
				.findViewById(R.id.widget_menu_guanlianbankuai);
		// 更多里文字的颜色
		relatedBlockView.setTextColor(ResourceManager.getColorValue("quoteBottomMoreText"));
		relatedBlockView.setOnClickListener(clickListener);
		relatedNewsView = (TextView) v
				.findViewById(R.id.widget_menu_guanlianzixun);
		// 更多里文字的颜色
		relatedNewsView.setTextColor(ResourceManager.getColorValue("quoteBottomMoreText"));
		relatedNewsView.setOnClickListener(clickListener);
		settingsView = (TextView) v.findViewById(R.id.widget_menu_shezhi);
		// 更多里文字的颜色
		settingsView.setTextColor(ResourceManager.getColorValue("quoteBottomMoreText"));
		settingsView.setOnClickListener(clickListener);

		// The hiding rules below add up: each one only sets GONE, and since the popup is freshly
		// inflated, nothing hidden by an earlier stock carries over.
		if (!WinnerApplication.getInstance().getParamConfig().getBoolean("source_of_information")) {
			relatedNewsView.setVisibility(View.GONE);
			lineRelatedNews.setVisibility(View.GONE);
		}
		if (ButtonStyler.isHkStock(stock.getCodeInfo())) {// 股票 对港股隐藏相关板块
			relatedBlockView.setVisibility(View.GONE);
			lineRelatedBlock.setVisibility(View.GONE);
		}
		if (ButtonStyler.isBlockMarket(stock.getMarketType())) {// 板块 隐藏分笔明细和相关板块
			detailView.setVisibility(View.GONE);
			relatedBlockView.setVisibility(View.GONE);
			lineDetail.setVisibility(View.GONE);
			lineRelatedBlock.setVisibility(View.GONE);
		}
		// 恒指期指 全球指数 隐藏相关板块
		if (ButtonStyler.isHsiFutures(stock.getCodeInfo())
				|| ButtonStyler.isGlobalIndex(stock.getCodeInfo())) {
			relatedBlockView.setVisibility(View.GONE);
			lineRelatedBlock.setVisibility(View.GONE);
		}
		// Each row's divider is hidden together with the row, so no stray separator lines are left
		// behind.
		if (ButtonStyler.isRelatedInfoHiddenMarket(stock.getMarketType())
				|| ButtonStyler.isRelatedInfoHiddenStock(stock.getCodeInfo())) {
			relatedBlockView.setVisibility(View.GONE);
			relatedNewsView.setVisibility(View.GONE);
			// 分割线要与之对应
			lineRelatedBlock.setVisibility(View.GONE);
			lineRelatedNews.setVisibility(View.GONE);
		}
		applyTheme();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bmenu_addordel:
			if (inWatchlist) {
				// The removal key joins market type and code with a dash, so market type 1 with
				// code ABC becomes "1-ABC". Adding, by contrast, passes the CodeInfo itself.
				if (WinnerApplication.getInstance().getMyStockManager().removeMyStock(stock.getMarketType() + "-" + stock.getCode())) {
					if (stock.getCodeInfo() != null) {
						ButtonStyler.showToast(stock.getStockName() + " 删除成功");
					}
				}
				// The label and flag change even when the manager call fails; only the toast
				// depends on success.
				addOrDelView.setText("加自选");
				inWatchlist = false;
			} else {
				Analytics.onEvent(context, "stock_detail_add_my_stock_click_count");
				if (WinnerApplication.getInstance().getMyStockManager().addMyStock(stock.getCodeInfo())) {
					if (stock.getCodeInfo() != null) {
						ButtonStyler.showToast(stock.getStockName() + " 添加成功");
					}
				}
				addOrDelView.setText("删自选");
				inWatchlist = true;
			}
			break;

		case R.id.bmenu_mairu:
			Analytics.onEvent(context, "stock_detail_buy_click_count");
			if (clickListener != null) {
				if (clickListener.onBuyClick(v))
					break;
			}
			TradeOperationUtil.Buy(context, stock);
			break;

		case R.id.bmenu_maichu:
			Analytics.onEvent(context, "stock_detail_sell_click_count");
			if (clickListener != null) {
				if (clickListener.onSellClick(v))
					break;
			}
			TradeOperationUtil.Sell(context, stock);
			break;

		case R.id.bmenu_chedan:
			Analytics.onEvent(context, "stock_detail_cancel_click_count");
			if (clickListener != null) {
				if (clickListener.onCancelClick(v))
					break;
			}
			TradeOperationUtil.cancelOrder(context, stock);
			break;

		case R.id.bmenu_more:
			// Showing a popup over the window of an Activity that is finishing can throw, so the
			// tap is ignored in that case.
			if (contentView.getContext() instanceof Activity
					&& ((Activity) contentView.getContext()).isFinishing())
				return;
			initMorePopup();
			// Bottom-right gravity makes the offsets count from the window's right and bottom
			// edges: 5dp in from the right, and raised by the bar's height plus 3dp.
			morePopup.showAtLocation(contentView, Gravity.BOTTOM
					| Gravity.RIGHT, ButtonStyler.dip2px(5.0f),
					contentView.getHeight() + ButtonStyler.dip2px(3.0f));
			break;
		}
	}
	
	/**
	 * 设置股票产品的笔单位
	 * 
	 * @param perHand
	 */
	public void setHand(int perHand) {
		// A value of 0 makes the detail row open the generic tick screen; any other value sends
		// the dedicated tick activity with this value as the per_hand extra.
		this.perHand = perHand;
	}

	public void setOnClickMenuListener(OnMenuClickListener listener) {
		clickListener = listener;
	}

	/**
	 * Handles rows of the more popup. Every branch except the connect toggle closes the popup, and
	 * the navigation branches cast the view's Context to Activity.
	 */
	class MenuItemClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bmenu_double_hk:
				// Toggles to the other connect listing and sets the label to the listing now
				// selected; later detail and related taps use the switched stock.
				if (ButtonStyler.isSzHkConnect(stock.getMarketType())) {
					doubleHkText.setText("沪港通");
					setStockField(shConnectStock);
				} else if (ButtonStyler.isShHkConnect(stock.getMarketType())) {
					doubleHkText.setText("深港通");
					setStockField(szConnectStock);
				}
				break;
			case R.id.widget_menu_mingxi:
				Analytics.onEvent(context, "stock_detail_more_menu_info_click_count");
				if (perHand == 0) {
					ActivityRouter.openTickDetail((Activity) getContext(), stock);
				} else {
					Intent intent = new Intent(getContext(),
							ChengjiaomingxiActivity.class);
					intent.putExtra("stock_key", stock);
					intent.putExtra("info_site", "FA");
					intent.putExtra("per_hand", perHand);
					// The intent goes through ActivityRouter under a route key instead of being
					// started directly.
					ActivityRouter.forward(getContext(),
							"1-6-4", intent);
				}
				morePopup.dismiss();
				break;
			case R.id.widget_menu_guanlianbankuai:
				Analytics
						.onEvent(context, "stock_detail_more_menu_related_click_count");
				ActivityRouter.openRelatedBlock((Activity) getContext(), stock);
				morePopup.dismiss();
				break;
			case R.id.widget_menu_guanlianzixun:
				ActivityRouter.openRelatedNews((Activity) getContext(), stock);
				morePopup.dismiss();
				break;
			case R.id.widget_menu_shezhi:
				// An empty Intent; the route key alone chooses the destination.
				Intent intent = new Intent();
				ActivityRouter.forward((Activity) getContext(),
						"1-6-5", intent);
				morePopup.dismiss();
				break;
			}
		};
	}

	public void setStock(final StockInfo2 stock) {
		// A null argument is ignored completely, so the bar keeps its previous stock and labels.
		if (stock != null) {
			setStockField(stock);
			inWatchlist = WinnerApplication.getInstance().getMyStockManager().isMyStock(stock.getCodeInfo());
			if (inWatchlist) {
				addOrDelView.setText("删自选");
			} else {
				addOrDelView.setText("加自选");
			}
			addOrDelView.setVisibility(View.VISIBLE);
			buyView.setVisibility(View.VISIBLE);
			sellView.setVisibility(View.VISIBLE);
			moreView.setVisibility(View.VISIBLE);

			// 如果是沪深港通标记请求
			hasHkDualListing = false;
			shConnectStock = null;
			szConnectStock = null;
			linkedRequestId = -1;
			if (ButtonStyler.isHkStock(stock.getCodeInfo())) {
				linkedRequestId = RequestSender.requestLinkedStocks(quoteListener, 2, stock.getCode());
			}
		}
	}

	public interface OnMenuClickListener {
		boolean onBuyClick(View v);

		boolean onSellClick(View v);

		boolean onCancelClick(View v);
	}

	/**
	 * 接受港股通查询标记接口
	 */
	protected MessageCallback quoteListener = new MessageCallback() {

		@Override
		public void onMessage(Message msg) {
			final ResponseMessage response = (ResponseMessage) msg.obj;
			// The reply is handled through post on this view's UI thread, the same thread the
			// click handlers run on, so the shared connect fields are only touched from one
			// thread.
			post(new Runnable() {
				@Override
				public void run() {
					// A reply to a lookup sent before the last setStock is for an earlier stock.
					if (response.getEventId() != linkedRequestId) {
						return;
					}
					switch (response.getFunctionId()) {
					case RequestSender.FN_CODE_QUERY:
						LinkedStockPacket hkData = new LinkedStockPacket(
								response.getData());
						int count = hkData.getRowCount();
						
						// With exactly one linked row, the bar's stock is replaced by that row's
						// code and name.
						if (count == 1) {
							// 第一支股票
							StockInfo2 stockHKLink = new StockInfo2();
							stockHKLink.setCodeInfo(new CodeInfo(hkData.getCode(),
									(short) hkData.getCodeType()));
							stockHKLink.setStockName(hkData.getStockName());

							setStockField(stockHKLink);
						}
						// 初始化
						szConnectStock = null;
						shConnectStock = null;
						// 是否有沪深
						boolean sz = false, sh = false;
						// If several rows share a connect type, the last one read wins, since each
						// match overwrites the field.
						while (hkData.nextRow()) {
							// 穿过来的左右股票...通过market_type判断
							if (ButtonStyler.isSzHkConnect((short) hkData.getCodeType())) {
								// 深港通
								szConnectStock = new StockInfo2();
								szConnectStock.setCodeInfo(new CodeInfo(hkData.getCode(),
										(short) hkData.getCodeType()));
								szConnectStock.setStockName(hkData.getStockName());
								sz = true;
							}
							if (ButtonStyler.isShHkConnect((short) hkData.getCodeType())) {
								// 沪港通
								shConnectStock = new StockInfo2();
								shConnectStock.setCodeInfo(new CodeInfo(hkData.getCode(),
										(short) hkData.getCodeType()));
								shConnectStock.setStockName(hkData.getStockName());
								
								sh = true;
							}
						}
						// 有沪港通，有深港通
						if (sz && sh) {
							hasHkDualListing = true;
						} else {
							hasHkDualListing = false;
						}
						break;
					}
				}

			});
		}

		@Override
		public void onError() {

		}
	};
}
