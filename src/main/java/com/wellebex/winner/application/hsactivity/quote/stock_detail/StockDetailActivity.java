/*
 * Runs the detail page for one instrument: a header, a chart and detail view, an optional level-2
 * order-price panel, a bottom buy and sell menu, quick-trade panels and a row of tabs backed by
 * native or web content. Quotes arrive through messageHandler, which sorts each reply by function
 * id, copies its fields into stockInfo and passes the packet on to headView and detailView, while
 * onReceivePush applies streamed updates the same way. Level-2 data runs only while level2Active
 * and level2Supported both hold: handlers are built once in initLevel2Handlers, push is subscribed
 * in startLevel2Push, and depth is polled through refreshRunnable. Every stock change goes through
 * updateStock, which resets the level-2 state, the tabs, the web views and the quick-trade panels,
 * then requests quotes again.
 */
package com.wellebex.winner.application.hsactivity.quote.stock_detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.webview.FZExtendWebViewPresenter;
import com.cylelor.app.webview.FZWebView;
import com.cylelor.app.webview.WebViewBuilder;
import com.cylelor.app.webview.bridge.JsBridge;
import com.cylelor.app.xf.robo.advisor.models.entities.response.CanEntrustInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.RichEntrustInfo;
import com.cylelor.app.xf.route.LoginRouter;
import com.cylelor.app.xf.shop.view.LoadingErrorHelper;
import com.cylelor.app.xm.R;
import com.cylelor.common.guide.GuidePage;
import com.cylelor.common.macs.MacsDataType;
import com.cylelor.common.macs.MacsStatus;
import com.cylelor.common.macs.MacsStatusCallback;
import com.cylelor.common.macs.MacsStatusHost;
import com.cylelor.common.macs.MacsStatusView;
import com.cylelor.common.web.bridge.impl.WebHeightBridge;
import com.cylelor.mystock.news.F10UrlBuilder;
import com.cylelor.mystock.news.NewsWebChromeClient;
import com.cylelor.mystock.news.NewsWebViewClient;
import com.cylelor.mystock.news.WinnerWebViewClient;
import com.cylelor.quote.kline.model.KlineInfo;
import com.cylelor.quote.kline.view.KlineView;
import com.cylelor.quote.kline.view.renderer.zhibiao.fzyuncan.BackListener;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.trade.detail.model.TradeOperationUtil;
import com.cylelor.trade.detail.settings.Level2CountdownView;
import com.cylelor.trade.detail.view.ListViewWithScrollViewParent;
import com.cylelor.trade.detail.view.StockColligateDetailView;
import com.cylelor.trade.detail.view.StockColligateHeadView;
import com.cylelor.trade.detail.view.StockOrderPriceWidget;
import com.cylelor.trade.detail.widget.PriceFilter;
import com.cylelor.trade.detail.widget.level2mingxi.Level2ChenJiaoMingXi;
import com.cylelor.trade.detail.widget.tabview.MyTabViewWithNotice;
import com.cylelor.trade.detail.widget.tabview.TabItemView;
import com.cylelor.trade.news.provider.NewsUrlFactory;
import com.cylelor.trade.news.provider.url.NewsUrlProvider;
import com.cylelor.trade.stock.view.RefreshableView;
import com.cylelor.trade.stock.view.StockFundView;
import com.cylelor.utilities.analytics.Analytics;
import com.cylelor.utilities.level2.access.Level2Access;
import com.cylelor.utilities.level2.certification.Level2CertificationManager;
import com.cylelor.utilities.level2.handler.push.Level2PushData;
import com.cylelor.utilities.level2.handler.request.MorePriceHandler;
import com.cylelor.utilities.level2.handler.request.OrderListHandler;
import com.cylelor.utilities.level2.handler.request.QuoteDetailHandler;
import com.cylelor.utilities.level2.model.Level2Data;
import com.cylelor.utilities.level2.model.Level2WidgetController;
import com.cylelor.utilities.level2.order.Level2OrderChecker;
import com.cylelor.utilities.level2.push.Level2PushHandler;
import com.cylelor.utilities.level2.push.packers.ItemPacker;
import com.cylelor.utilities.level2.push.packers.OrderListArrCouple;
import com.cylelor.utilities.level2.type.Level2RequestType;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.model.quote.RealtimeItem;
import com.wellebex.armo.sdk.common.message.MessageFactory;
import com.wellebex.armo.sdk.common.business.quote.request.QuoteRequest2;
import com.wellebex.armo.sdk.common.packet.fund.FundComparePacket;
import com.wellebex.armo.sdk.common.packet.fund.FundDataManager;
import com.wellebex.armo.sdk.common.packet.fund.FundInfoPacket;
import com.wellebex.armo.sdk.common.packet.fund.model.FundItem;
import com.wellebex.armo.sdk.common.packet.quote.AutoPushPacket;
import com.wellebex.armo.sdk.common.packet.quote.HkQuotePacket;
import com.wellebex.armo.sdk.common.packet.quote.MarketInfoManager;
import com.wellebex.armo.sdk.common.packet.quote.MultiQuotePacket;
import com.wellebex.armo.sdk.common.packet.quote.QuotePacket;
import com.wellebex.armo.sdk.common.packet.quote.RealTimeDataPacket;
import com.wellebex.armo.sdk.common.packet.quote.RealTimeExtDataPacket;
import com.wellebex.armo.sdk.common.packet.quote.RealTimeOtherDataPacket;
import com.wellebex.armo.sdk.common.packet.quote.ServerTimePacket;
import com.wellebex.armo.sdk.common.packet.quote.TrendDataPacket;
import com.wellebex.armo.sdk.common.packet.quote.TrendExtDataPacket;
import com.wellebex.armo.sdk.common.packet.quote.TrendHistoryDataPacket;
import com.wellebex.armo.sdk.common.packet.quote.factory.QuotePacketFactory;
import com.wellebex.armo.sdk.common.packet.quote.field.QuoteFieldPacket;
import com.wellebex.armo.sdk.common.packet.quote.hk.HkFiveInfoPacket;
import com.wellebex.armo.sdk.common.business.quote.market.info.MarketInfo;
import com.wellebex.armo.sdk.net.event.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.hybird.WinnerWebView;
import com.wellebex.winner.application.hsactivity.quote.base.activity.AbstractStockActivity;
import com.wellebex.winner.application.hsactivity.quote.base.items.BottomMenuView;
import com.wellebex.winner.application.hsactivity.quote.keyboard.search.StockSearchActivity;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.quicktrade.EntrustConfirmView;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.quicktrade.EntrustStatusView;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.quicktrade.QuickTradePanel;
import com.wellebex.winner.application.widget.TabBarWidget;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.helper.MessageCallback;
import com.wellebex.winner.model.AccountInfo;
import com.wellebex.winner.model.StockInfo2;
import com.wellebex.winner.push.PushListener;
import com.wellebex.winner.push.PushRegistry;
import com.wellebex.winner.request.RequestSender;
import com.drateto.core.QuoteItem;
import com.drateto.core.response.MorePriceResponse;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.response.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Acts as the parent-scroll controller for nested lists through setParentDisallowIntercept. As a
 * PushListener it is registered in onResume and updateStock, unregistered in onPause, and fed
 * through onReceivePush.
 */
public class StockDetailActivity extends AbstractStockActivity
		implements ListViewWithScrollViewParent.ParentScrollController, PushListener {
	/**
	 * Static reference set in onHsCreate and reset to null in finish, so between those calls it
	 * holds the most recently created instance.
	 */
	public static StockDetailActivity currentActivity = null;
	private boolean initialized = false;
	/**
	 * Five is the same row count that collapseOrderPrice and initLevel2Handlers pass as literals
	 * to setOrderPriceRowCount.
	 */
	private final int maxDisplayRows = 5;
	/**
	 * Maps each tab label to the view shown for that tab. initWebViews fills it and refreshF10Tab
	 * swaps the "F10" entry. selectTab dereferences each lookup without a null check, so every
	 * label that initTabs builds needs an entry here.
	 */
	private final Map<String, View> tabViewMap = new HashMap<>();
	private final int scrollThreshold = 100;
	/**
	 * Shared controller that the push handler, the three request handlers and the order-price
	 * widget all report to; it also receives the level-2 on/off callbacks defined at the end of
	 * the class.
	 */
	private Level2StateListener level2Handler = new Level2StateListener(this);
	/**
	 * True when the user holds level-2 access. It is set from Level2CertificationManager in
	 * initLayout and from onLevel2Changed. Push, depth polling and the order-price panel need this
	 * and level2Supported together.
	 */
	private boolean level2Active = false;
	/**
	 * Whether the current instrument supports level 2. It is recomputed in initLevel2Handlers and
	 * in updateStock, and only while level2Active is true; otherwise it keeps its previous value.
	 */
	private boolean level2Supported = false;
	/**
	 * The three request handlers stay null until level 2 is first turned on, and each one is then
	 * created once and reused across stock changes.
	 */
	QuoteDetailHandler quoteDetailHandler = null;
	MorePriceHandler morePriceHandler = null;
	OrderListHandler orderListHandler = null;
	/**
	 * Replaced on every startLevel2Push and set to null by stopLevel2Push, so at most one push
	 * subscription is held at a time.
	 */
	private Level2PushHandler<Level2Data> level2PushHandler = null;
	/**
	 * Created from stockInfo in initLayout. When it is null, loadTabContent loads nothing and no
	 * "F10" view is mapped.
	 */
	private NewsUrlProvider newsUrls;
	private StockDetailScrollview stockScrollView;
	private BottomMenuView bottomMenuView;
	private RefreshableView refreshView;
	private StockColligateDetailView detailView;
	private StockColligateHeadView headView;
	/**
	 * Each flag stops a tab's URL from loading twice. loadTabContent sets it after the first load
	 * and resetLoadFlags clears all four flags.
	 */
	private boolean newsLoaded = false;
	private boolean announcementLoaded = false;
	private boolean researchLoaded = false;
	private boolean f10Loaded = false;
	private WinnerWebView newsWebView;
	private WinnerWebView announcementWebView;
	private WinnerWebView researchWebView;
	/**
	 * There are two F10 pages; ButtonStyler.useNewF10 decides which container is mapped and which
	 * URL is loaded for the current code.
	 */
	private WinnerWebView oldF10WebView;
	private FZWebView f10WebView;
	private RelativeLayout f10Container;
	private RelativeLayout oldF10Container;
	private MyTabViewWithNotice tabView;
	private LinearLayout stockDdeLayout;
	private StockFundView ddeView;
	private QuickTradePanel quickTradeView;
	private EntrustConfirmView quickTradeConfirmView;
	private EntrustStatusView quickTradeCancelView;
	/**
	 * Set to 518 just before the login check in tryQuickTrade, so that onActivityResult can reopen
	 * the quick-trade panel when login returns.
	 */
	private int tradeRequestCode;
	/**
	 * One-shot back callback: handleBack calls it once and then clears it.
	 */
	private BackListener backHandler;
	private LinearLayout orderPriceVolumeLayout;
	private StockOrderPriceWidget orderPriceView;
	private LinearLayout smallOrderPriceLayout;
	private LinearLayout largeOrderPriceLayout;
	private MacsStatusView macsStatusView;
	private MacsStatusCallback macsListener;
	/**
	 * Taken just before quotes are requested; the MultiQuotePacket branch sends the elapsed
	 * milliseconds to analytics.
	 */
	private long quoteRequestTime;
	private long createTime;
	/**
	 * Attached only while the order-price widget sits in the compact layout; expandOrderPrice
	 * removes it and collapseOrderPrice puts it back.
	 */
	private StockOrderPriceWidget.MoreValueClickListener moreValueListener = new StockOrderPriceWidget.MoreValueClickListener() {
		@Override
		public void onMoreValueClicked() {
			StockDetailActivity.this.expandOrderPrice();
		}
	};
	/**
	 * The detail view reports when its level-2 trade detail list is shown or hidden, which starts
	 * or cancels depth polling.
	 */
	private Level2ChenJiaoMingXi.VisibilityListener level2VisibilityListener = new Level2ChenJiaoMingXi.VisibilityListener() {
		@Override
		public void onVisibilityChanged(boolean show) {
			StockDetailActivity.this.refreshLevel2Data(show);
		}
	};

	/**
	 * Single parameter map reused by every depth request. refreshLevel2Data rebuilds it before
	 * posting, and refreshRunnable reads it on each run.
	 */
	private final Map<String, Object> level2Params = new HashMap<>();
	/**
	 * Each run sends one depth request. orderListHandler posts this runnable again 3000 ms after
	 * every reply or error, so polling repeats every three seconds until removeCallbacks stops it.
	 */
	private Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			StockDetailActivity.this.requestLevel2Depth();
		}
	};

	private LinearLayout colligatePopupLayout;
	private LinearLayout colligateDataLayout;
	private PopupWindow colligatePopupWindow;
	private TranslateAnimation slideInAnimation;
	private View divideLine;
	private View divideLine2;
	private TextView seeMorePriceView;
	/**
	 * Index of the visible tab, with -1 meaning no tab is shown; selectTab returns early when
	 * asked for the index it already holds.
	 */
	private int currentTabIndex;
	/**
	 * One callback receives every quote reply, and it also serves as the main-thread Handler for
	 * the runnables posted elsewhere in the class. A null payload or a ResponseMessage ends the
	 * pull-to-refresh; a payload of any other type is ignored.
	 */
	public Handler messageHandler = new MessageCallback() {
		@Override
		public void onError() {
			refreshView.finishRefresh();
		}

		@Override
		public boolean shouldShowProgress() {
			return false;
		}

		@Override
		public void onResult(Message msg) {
			// A null payload carries no data, so the refresh indicator is simply stopped.
			if (msg.obj == null) {
				refreshView.finishRefresh();
			} else if (msg.obj instanceof ResponseMessage) {
				ResponseMessage responseMessage = (ResponseMessage) msg.obj;
				switch (responseMessage.getFunctionId()) {
					// Reply to the request built in requestZhankuanDate. The chain is
					// requestQuoteSnapshot, then the ServerTimePacket reply, then this 307 reply,
					// whose "shijiZhankuanDateNumber" field is passed to the header.
					case 307:
						QuoteRequest2 repoPacket = new QuoteRequest2(responseMessage.getData());
						headView.updateDetailText(stockInfo, repoPacket.getString("shijiZhankuanDateNumber"));
						break;
					// The packet is applied only when it holds the stock's code under code type
					// 8451, the same type that getCodeInfos pairs with some codes.
					case HkFiveInfoPacket.FUNCTION_ID:
						HkFiveInfoPacket weiBi = new HkFiveInfoPacket(responseMessage.getData());
						if (weiBi.containsCode(new CodeInfo(stockInfo.getCode(), 8451))) {
							detailView.setFiveInfoPacket(weiBi);
							headView.setHKWeiBi(weiBi);
						}
						break;
					// Both fund replies are parsed and printed, and no view is updated from them.
					case FundInfoPacket.FUNCTION_ID:
						FundInfoPacket fundInfo = new FundInfoPacket(responseMessage.getData());
						System.out.println(fundInfo);
						break;
					case FundComparePacket.FUNCTION_ID:
						FundComparePacket comparePacket = new FundComparePacket(responseMessage.getData());
						System.out.println("compare...." + comparePacket.getData());
						break;
					// A server-time reply arrives only after requestQuoteSnapshot, which is sent
					// for repo instruments, and it triggers the dated follow-up request.
					case ServerTimePacket.FUNCTION_ID:
						ServerTimePacket tc = new ServerTimePacket(responseMessage.getData());
						requestZhankuanDate(tc);
						break;
					// The analytics time is measured from quoteRequestTime before any parsing.
					// Each sub-packet is then rebuilt by QuotePacketFactory and handled according
					// to its runtime type.
					case MultiQuotePacket.FUNCTION_ID:
						Analytics.onEventValue(StockDetailActivity.this, "get_stock_trend", null, (int) (System.currentTimeMillis() - quoteRequestTime));
						MultiQuotePacket p = new MultiQuotePacket(responseMessage.getData());
						if (p.getData() != null) {
							int paketNum = p.getPacketCount();

							for (int i = 0; i < paketNum; i++) {
								QuotePacket packet = QuotePacketFactory.create(p.getPacketData(i));
								// Static fields are copied into stockInfo only when the packet
								// holds the page's code, and before updateTitle and the views read
								// them.
								if (packet instanceof QuoteFieldPacket) {
									QuoteFieldPacket trendReceive = (QuoteFieldPacket) packet;
									if (trendReceive.getData() != null) {
										if (trendReceive.containsCode(stockInfo.getCodeInfo())) {
											stockInfo.setStockName(trendReceive.getStockName());
											stockInfo.setPrevClosePrice(trendReceive.getPrevClosePrice());
											stockInfo.setTotalShares(trendReceive.getTotalShares());
											stockInfo.setCirculatingShares(trendReceive.getCirculatingShares());

											// The reference price comes from the pre-settlement
											// price for futures and from the IOPV for funds; for
											// other types it is left unchanged.
											if (ButtonStyler.isFuturesType(stockInfo.getCodeType())) {
												stockInfo.setReferencePrice(trendReceive.getPreSettlementPrice());
											} else if (ButtonStyler.isFundType(stockInfo.getCodeType())) {
												stockInfo.setReferencePrice(trendReceive.getIopv());
											}

											updateTitle();
											headView.setStockInfo(stockInfo, trendReceive);
											detailView.setQuoteFieldPacket(trendReceive);
											// For code type 9729 the new price is replaced by the
											// settlement price, and the lot size is passed to the
											// bottom menu.
											if (stockInfo.getCodeType() == 9729) {
												stockInfo.setNewPrice(trendReceive.getSettlementPrice());
												bottomMenuView.setHand(stockInfo.getHand());
											}
										}
										// This check sits outside the code match, so a Hong Kong
										// type sends one extra quote request for each field packet
										// that has data. A reply with two such packets sends two
										// requests.
										if (ButtonStyler.isHongKongType(stockInfo.getCodeType())) {
											RequestSender.requestHkQuote(stockInfo, messageHandler);
										}
									}
								} else if (packet instanceof TrendDataPacket) {
									TrendDataPacket l = (TrendDataPacket) packet;
									detailView.setQuoteTrendPacket(l);
								} else if (packet instanceof TrendExtDataPacket) {
									TrendDataPacket l = (TrendDataPacket) packet;
									detailView.setQuoteTrendPacket(l);
								} else if (packet instanceof RealTimeDataPacket) {
									RealTimeDataPacket rDataReceive5812 = (RealTimeDataPacket) packet;
									if (rDataReceive5812.getData() != null) {
										if (rDataReceive5812.matchCode(stockInfo.getCodeInfo())) {
											stockInfo.setNewPrice(rDataReceive5812.getNewPrice());
											stockInfo.setRealtimeData(null);
											headView.updateAutoData(stockInfo, rDataReceive5812);
											detailView.setQuoteRealTimePacket(rDataReceive5812);
										}
									}
								} else if (packet instanceof RealTimeExtDataPacket) {
									RealTimeExtDataPacket rDataReceive58132 = (RealTimeExtDataPacket) packet;
									if (rDataReceive58132.getData() != null) {
										if (rDataReceive58132.matchCode(stockInfo.getCodeInfo())) {
											stockInfo.setNewPrice(rDataReceive58132.getNewPrice());
											// Only the extended realtime packet also refreshes the
											// futures reference price.
											if (ButtonStyler.isFuturesType(stockInfo.getCodeType())) {
												stockInfo.setReferencePrice(rDataReceive58132.getPreSettlementPrice());
											}

											stockInfo.setRealtimeData(null);
											headView.updateAutoData(stockInfo, rDataReceive58132);
											detailView.setQuoteRealTimePacket(rDataReceive58132);
										}
									}
								} else if (packet instanceof RealTimeOtherDataPacket) {
									RealTimeOtherDataPacket rDataReceive5814 = (RealTimeOtherDataPacket) packet;
									if (rDataReceive5814.getData() != null) {
										if (rDataReceive5814.matchCode(stockInfo.getCodeInfo())) {
											stockInfo.setNewPrice(rDataReceive5814.getNewPrice());
											stockInfo.setRealtimeData(null);
											headView.updateAutoData(stockInfo, rDataReceive5814);
											detailView.setQuoteRealTimePacket(rDataReceive5814);
										}
									}
								} else if (packet instanceof TrendHistoryDataPacket) {
									detailView.setQuoteTrendPacket((TrendDataPacket) packet);
								}
							}
							// Redraws once, after all sub-packets have been applied.
							detailView.postInvalidate();
						}
						break;
					default:
						break;
				}
				// Runs for every ResponseMessage, including function ids that the switch does not
				// handle.
				refreshView.finishRefresh();
			}
		}
	};

	/**
	 * Checks run in order: an open popup is dismissed first without ending the press, then exactly
	 * one of these runs: collapsing the expanded order-price panel, calling the one-shot back
	 * handler, or pausing and finishing. With the popup open and the panel expanded, one press
	 * both dismisses the popup and collapses the panel.
	 */
	private void handleBack() {
		if (this.colligatePopupWindow != null && this.colligatePopupWindow.isShowing()) {
			this.colligatePopupWindow.dismiss();
			// Clears the flag that showColligatePopup set when it opened the popup.
			this.detailView.setRemoveReset(false);
		}

		if (this.largeOrderPriceLayout.isShown()) {
			this.collapseOrderPrice();
		} else if (this.backHandler != null) {
			this.backHandler.onBack();
			this.backHandler = null;
		} else {
			this.onPause();
			this.finish();
		}

	}

	/**
	 * Moves the single widget instance back into the compact container. A View can have only one
	 * parent, so the large container must give it up before the small one adds it.
	 */
	private void collapseOrderPrice() {
		this.largeOrderPriceLayout.removeAllViews();
		this.orderPriceView.setOrderPriceRowCount(5);
		this.orderPriceView.setMoreValueClickedListener(this.moreValueListener);
		this.smallOrderPriceLayout.addView(this.orderPriceView);
		this.largeOrderPriceLayout.setVisibility(8);
		this.refreshView.setVisibility(0);
	}

	private void expandOrderPrice() {
		this.largeOrderPriceLayout.setVisibility(0);
		this.smallOrderPriceLayout.removeAllViews();
		// Passes -1 where the compact layout uses 5. The more-value listener is removed while the
		// widget stays expanded.
		this.orderPriceView.setOrderPriceRowCount(-1);
		this.orderPriceView.setMoreValueClickedListener(null);
		this.largeOrderPriceLayout.addView(this.orderPriceView);
		// Hides the refreshable chart area so the expanded panel takes its place;
		// collapseOrderPrice makes it visible again.
		this.refreshView.setVisibility(8);
	}

	/**
	 * Builds the content behind each tab label and registers it in tabViewMap. It needs stockInfo
	 * and newsUrls to be set, and it must run before initTabs, because initTabs calls
	 * selectTab(0), which looks views up in the map.
	 */
	private void initWebViews() {
		stockDdeLayout = (LinearLayout) findViewById(R.id.stock_dde);
		ddeView = new StockFundView(this, stockInfo);
		stockDdeLayout.addView(ddeView.getView());
		tabViewMap.put("资金", ddeView.getView());
		// The fund view stays hidden until its tab is selected.
		ddeView.getView().setVisibility(8);

		newsWebView = (WinnerWebView) findViewById(R.id.news_web_view);
		RelativeLayout newsWebViewContainer = (RelativeLayout) findViewById(R.id.news_web_view_container);
		newsWebViewContainer.setMinimumHeight(ButtonStyler.getScreenHeight());
		tabViewMap.put("新闻", newsWebViewContainer);
		setupNewsWebView(newsWebView, newsWebViewContainer);

		announcementWebView = (WinnerWebView) findViewById(R.id.announcement_web_view);
		RelativeLayout announcementWebViewContainer = (RelativeLayout) findViewById(R.id.announcement_web_view_container);
		announcementWebViewContainer.setMinimumHeight(ButtonStyler.getScreenHeight());
		tabViewMap.put("公告", announcementWebViewContainer);
		setupNewsWebView(announcementWebView, announcementWebViewContainer);

		researchWebView = (WinnerWebView) findViewById(R.id.research_report_web_view);
		RelativeLayout researchWebViewContainer = (RelativeLayout) findViewById(R.id.research_report_web_view_container);
		researchWebViewContainer.setMinimumHeight(ButtonStyler.getScreenHeight());
		tabViewMap.put("研报", researchWebViewContainer);
		setupNewsWebView(researchWebView, researchWebViewContainer);

		f10WebView = (FZWebView) findViewById(R.id.f10_web_view);
		f10Container = (RelativeLayout) findViewById(R.id.f10_web_view_container);
		f10Container.setMinimumHeight(ButtonStyler.getScreenHeight());
		// Only the new F10 view uses the FZWebView setup with a height bridge; the other four web
		// views go through setupNewsWebView.
		setupWebView(f10WebView, f10Container);

		oldF10WebView = (WinnerWebView) findViewById(R.id.f10_web_view_old);
		oldF10Container = (RelativeLayout) findViewById(R.id.f10_web_view_old_container);
		oldF10Container.setMinimumHeight(ButtonStyler.getScreenHeight());
		setupNewsWebView(oldF10WebView, oldF10Container);

		// The "F10" entry is added only when newsUrls exists, and it points at the container that
		// matches useNewF10 for this code.
		if (newsUrls != null) {
			if (ButtonStyler.useNewF10(stockInfo.getCodeInfo())) {
				tabViewMap.put("F10", f10Container);
			} else {
				tabViewMap.put("F10", oldF10Container);
			}
		}
	}

	/**
	 * After a stock switch the F10 choice can change, so the entry is mapped again and both
	 * containers are hidden; the next selectTab shows the one now mapped.
	 */
	private void refreshF10Tab() {
		if (newsUrls != null) {
			tabViewMap.remove("F10");
			if (ButtonStyler.useNewF10(stockInfo.getCodeInfo())) {
				tabViewMap.put("F10", f10Container);
			} else {
				tabViewMap.put("F10", oldF10Container);
			}

			f10Container.setVisibility(View.GONE);
			oldF10Container.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns the byte field ids to request for the code. The eleven base ids are always present,
	 * and further ids are appended by code type, kind, market and fund data. The list keeps
	 * duplicates, so the Hong Kong branch repeats 8 and 41.
	 */
	private List<Byte> buildRequestTypes(final CodeInfo codeInfo) {
		List<Byte> requestDataList = new ArrayList<Byte>();
		requestDataList.add((byte) 2);
		requestDataList.add((byte) 72);
		requestDataList.add((byte) 118);
		requestDataList.add((byte) 3);
		requestDataList.add((byte) 4);
		requestDataList.add((byte) 5);
		requestDataList.add((byte) 8);
		requestDataList.add((byte) 41);
		requestDataList.add((byte) 1);
		requestDataList.add((byte) 77);
		requestDataList.add((byte) -9);
		// The two extra ids are added first when needsExtraFields holds for the code type.
		if (ButtonStyler.needsExtraFields(codeInfo.getCodeType())) {
			requestDataList.add((byte) 82);
			requestDataList.add((byte) 83);
		}
		// Exactly one of 12 or 14 is added, depending on whether the kind equals 2.
		if (codeInfo.getKind() == 2) {
			requestDataList.add((byte) 12);
		} else {
			requestDataList.add((byte) 14);
		}
		// The per-type block is skipped only when the market is 4096 and the kind is 3. For
		// example, kind 2, not futures, option or Hong Kong, and no extra fields gives 11 base ids
		// plus 12, 40 and 7, so 14 ids.
		if (codeInfo.getMarket() != 4096 || codeInfo.getKind() != 3) {
			if (ButtonStyler.isFuturesType(codeInfo.getCodeType())) {
				requestDataList.add((byte) 117);
			} else if (ButtonStyler.isOptionType(codeInfo.getCodeType())) {
				// The option branch appends these thirteen ids in array order.
				byte[] b = {49, 50, 51, 47, 48, 46, 98, 84, 52, 53, 62, 63,
						78};
				for (int i = 0; i < b.length; i++) {
					requestDataList.add(b[i]);
				}
			} else if (ButtonStyler.isHongKong(codeInfo)) {
				requestDataList.add((byte) 6);
				requestDataList.add((byte) 8);
				requestDataList.add((byte) 120);
				requestDataList.add((byte) 40);
				requestDataList.add((byte) 31);
				requestDataList.add((byte) 41);
				requestDataList.add((byte) 17);
				requestDataList.add((byte) 121);
				requestDataList.add((byte) 44);
				requestDataList.add((byte) 42);
				requestDataList.add((byte) 18);
			} else {
				requestDataList.add((byte) 40);
				requestDataList.add((byte) 7);
			}
		}
		// The fund id is added only for a fund code type when FundDataManager holds a non-empty
		// fund map.
		Map<String, FundItem> hashMap = FundDataManager.getFundMap();
		if (ButtonStyler.isFundType(codeInfo.getCodeType()) && hashMap != null && hashMap.size() > 0) {
			requestDataList.add((byte) -18);
		}
		return requestDataList;
	}

	@Override
	protected boolean supportsSlideSwitch() {
		return false;
	}

	/**
	 * Closes all three quick-trade panels before the base class switches to another stock.
	 */
	@Override
	public void onStockSwitching() {
		super.onStockSwitching();
		cancelQuickTrade();
	}

	@Override
	public void onHsCreate(Bundle bundle) {
		// Flag 128 is FLAG_KEEP_SCREEN_ON, so the screen stays on while this page is in front.
		getWindow().setFlags(128, 128);
		// The time is taken before super.onHsCreate, so the reported duration covers base setup,
		// layout building and the animation set-up.
		createTime = System.currentTimeMillis();
		super.onHsCreate(bundle);
		if (stockInfo != null) {
			trackStockView(stockInfo.getCode());
		}
		initLayout(getIntent());
		// Relative-to-self offsets: the view moves from one of its own heights above its place
		// down to it, over 200 ms.
		slideInAnimation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, -1.0F, 1, 0.0F);
		slideInAnimation.setDuration(200L);
		currentActivity = this;
		Analytics.onEventDuration("700090", null, (int) (System.currentTimeMillis() - createTime));
	}

	/**
	 * Order matters here: newsUrls must exist before initWebViews, and smallOrderPriceLayout must
	 * be found before setLevel2Active, because initLevel2Handlers adds the order-price widget to
	 * it and sets level2Supported, which the next visibility check reads.
	 */
	private void initLayout(Intent intent) {
		setContentView(R.layout.quote_stockdetail_activity);
		findViewById(R.id.stock_detail_content).setBackgroundColor(ResourceManager.getColorValue("bg_white"));
		newsUrls = NewsUrlFactory.create(stockInfo);

		refreshView = (RefreshableView) findViewById(R.id.refresh_view);
		refreshView.setBackgroundColor(ResourceManager.getColorValue("bg_white"));
		// A pull blanks and reloads the current tab, then re-runs onResume to request quotes
		// again. The indicator stops when messageHandler gets a reply.
		refreshView.setOnRefreshListener(new RefreshableView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				StockDetailActivity.this.refreshCurrentTab();
				StockDetailActivity.this.onResume();
			}
		});
		refreshView.setOnPullStartListener(new RefreshableView.OnPullStartListener() {
			@Override
			public void onPullStart() {
			}
		});
		stockScrollView = (StockDetailScrollview) findViewById(R.id.scroll_view);
		stockScrollView.setScrollChangedListener(new StockDetailScrollview.ScrollChangedListener() {
			@Override
			public void onScrollChanged(int currentX, int currentY, int originX, int originY) {
				// Past 100 px of vertical scroll the header's title child changes to its other
				// content; at 100 px or less it returns to the code.
				if (stockScrollView.getScrollY() > 100) {
					headView.setTitleChildToCodeValue(false);
				} else {
					headView.setTitleChildToCodeValue(true);
				}
			}
		});
		this.smallOrderPriceLayout = (LinearLayout) findViewById(R.id.small_stock_order_price_layout);
		this.setLevel2Active(Level2CertificationManager.getInstance(this.getApplicationContext()).isCertified());
		this.orderPriceVolumeLayout = (LinearLayout) findViewById(R.id.order_price_volumn_info_layout);
		this.orderPriceVolumeLayout.setBackgroundColor(ResourceManager.getColorValue("bg_land_scape_chart_view"));
		// 0 is VISIBLE and 8 is GONE; the panel shows only when level 2 is both active and
		// supported.
		this.orderPriceVolumeLayout.setVisibility(this.level2Active && this.level2Supported ? 0 : 8);
		this.largeOrderPriceLayout = (LinearLayout) findViewById(R.id.large_stock_order_price_layout);
		this.largeOrderPriceLayout.setBackgroundColor(ResourceManager.getColorValue("bg_land_scape_chart_view"));
		this.seeMorePriceView = (TextView) findViewById(R.id.click_see_more_price);
		this.seeMorePriceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StockDetailActivity.this.expandOrderPrice();
			}
		});

		colligatePopupLayout = (LinearLayout) findViewById(R.id.colligate_data_popup_layout);
		colligatePopupLayout.setOnClickListener(popupCloseListener);
		View DataPopupLayout = LayoutInflater.from(StockDetailActivity.this).inflate(R.layout.stock_detail_activity_popupwindow, null);
		// The popup fills the window in both directions; the -1 values are MATCH_PARENT.
		colligatePopupWindow = new PopupWindow(DataPopupLayout, -1, -1);
		colligatePopupWindow.setTouchable(true);
		colligatePopupWindow.setFocusable(true);
		colligatePopupWindow.setOutsideTouchable(true);
		colligatePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		colligatePopupWindow.setClippingEnabled(false);
		DataPopupLayout.findViewById(R.id.close_popup_windows).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				colligatePopupWindow.dismiss();
				detailView.setRemoveReset(false);
			}
		});
		colligateDataLayout = (LinearLayout) DataPopupLayout.findViewById(R.id.colligate_data_layout);
		colligateDataLayout.setBackground(ResourceManager.getDrawable("quotationDetailPopWindowBg"));
		bottomMenuView = (BottomMenuView) findViewById(R.id.bottomMenuView);
		bottomMenuView.setStock(stockInfo);
		// Buy passes 1 and sell passes 2 to tryQuickTrade, and its result is returned to the menu.
		bottomMenuView.setOnClickMenuListener(new BottomMenuView.OnMenuClickListener() {
			@Override
			public boolean onCancelClick(View v) {
				return false;
			}

			@Override
			public boolean onBuyClick(View v) {
				return StockDetailActivity.this.tryQuickTrade(1);
			}

			@Override
			public boolean onSellClick(View v) {
				return StockDetailActivity.this.tryQuickTrade(2);
			}
		});
		quickTradeView = new QuickTradePanel((LinearLayout) findViewById(R.id.quick_trade));
		// Hides the quick panel and opens the full trade screen, as a buy for operate 1 and as a
		// sell for any other value.
		quickTradeView.setTradeOrderListener(new QuickTradePanel.TradeOrderListener() {
			@Override
			public void onTradeOrderClick(View v, StockInfo2 stock, int operate) {
				quickTradeView.hide();
				if (1 == operate) {
					TradeOperationUtil.Buy(StockDetailActivity.this, stock);
				} else {
					TradeOperationUtil.Sell(StockDetailActivity.this, stock);
				}
			}
		});
		// Submitting hides the input panel and shows the confirmation with the entrust details.
		quickTradeView.setEntrustListener(new QuickTradePanel.EntrustConfirmListener() {
			@Override
			public void onSubmitEntrust(View v, StockInfo2 stock, CanEntrustInfo canEntrustInfo, RichEntrustInfo richEntrustInfo) {
				quickTradeView.hide();
				quickTradeConfirmView.showConfirm(stock, richEntrustInfo, canEntrustInfo);
			}
		});
		quickTradeConfirmView = new EntrustConfirmView((LinearLayout) findViewById(R.id.quick_trade_confirm));
		// Going back from the confirmation reopens the input panel with the direction it had
		// before.
		quickTradeConfirmView.setBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				quickTradeConfirmView.hide();
				int operate = quickTradeView.getTradeDirection();
				quickTradeView.show(stockInfo, operate);
			}
		});
		// 500 ms after a successful submit, posted through messageHandler, the confirmation is
		// replaced by the entrust status view.
		quickTradeConfirmView.setListener(new EntrustConfirmView.OnSubmitSuccessListener() {
			@Override
			public void onSubmitSuccess(final RichEntrustInfo info) {
				messageHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						quickTradeConfirmView.hide();
						quickTradeCancelView.showEntrust(info);
					}
				}, 500L);
			}
		});
		quickTradeCancelView = new EntrustStatusView((LinearLayout) findViewById(R.id.quick_trade_cancel_order));
		// Retry reopens the input panel for the current stock in its last direction.
		quickTradeCancelView.setRetryListener(new EntrustStatusView.OnActionClickListener() {
			@Override
			public void onAction(View view) {
				int operate = quickTradeView.getTradeDirection();
				quickTradeView.show(stockInfo, operate);
			}
		});
		divideLine = DataPopupLayout.findViewById(R.id.colligate_date_devide_line);
		divideLine2 = DataPopupLayout.findViewById(R.id.colligate_date_devide_line2);
		headView = (StockColligateHeadView) findViewById(R.id.stock_colligate_head_view);
		headView.setStock(stockInfo);
		headView.setCurrentActivity(this);
		headView.setColligateDetailView(colligateDataLayout);
		detailView = (StockColligateDetailView) findViewById(R.id.stock_detail_view);
		detailView.setStockInfo(stockInfo);
		detailView.setLevel2MingxiVisibilityListener(level2VisibilityListener);
		// Selecting a K-line item shows that item's values in the header, and clearing the
		// selection lets the header refresh from live data again.
		detailView.setKlineOnItemSelectedListener(new KlineView.ItemSelectListener() {
			@Override
			public void onItemSelected(KlineInfo info) {
				headView.updateFromKline(info);
			}

			@Override
			public void onClear() {
				headView.resumeAutoRefresh();
			}
		});
		level2Handler.addWidgets(detailView);
		// A tapped price fills the quick-trade panel only when the panel is showing and the text
		// is neither empty nor "--"; returning true marks the tap as used.
		detailView.setOnClickPriceListener(new PriceFilter() {
			@Override
			public boolean isPriceMatched(String price, int tag) {
				if (!TextUtils.isEmpty(price) && !"--".equals(price)) {
					if (quickTradeView != null && quickTradeView.isShowing()) {
						quickTradeView.refreshPrice(price, true, true);
						return true;
					}
				}
				return false;
			}
		});
		// initWebViews fills the map, the flags are cleared, and initTabs selects tab 0, which
		// loads that tab's content.
		this.initWebViews();
		this.resetLoadFlags();
		this.initTabs();
		((Level2CountdownView) this.findViewById(R.id.level2_countdown_view))
				.setCountdownEnabled(ButtonStyler.isLevel2Supported(this.stockInfo.getCodeInfo()));
		this.macsStatusView = (MacsStatusView) this
				.findViewById(R.id.macs_status);
		// A reconnect starts a pull refresh, which reloads the tab and requests quotes again. The
		// listener is registered in onResume and unregistered in onPause.
		this.macsListener = new MacsStatusCallback() {
			@Override
			public void onReconnect() {
				StockDetailActivity.this.refreshView.startRefresh();
			}

			@Override
			public MacsStatusHost getStatusHost() {
				return StockDetailActivity.this.macsStatusView;
			}
		};
	}

	/**
	 * Used only for the new F10 view. The presenter adds a bridge through which the page reports
	 * its content height, and that height is applied to f10WebView on the UI thread.
	 */
	private void setupWebView(final FZWebView webview, ViewGroup parentContainer) {
		final LoadingErrorHelper loadingHelper = new LoadingErrorHelper(this, webview, parentContainer);
		loadingHelper.setBackgroundColor(ResourceManager.getColorValue("stock_detail_news_bg_color"));
		// Loading and error views are half the screen height.
		loadingHelper.setContentHeight(ButtonStyler.getScreenHeight() / 2);
		FZExtendWebViewPresenter webViewPresenter = new FZExtendWebViewPresenter(this, webview) {
			@Override
			protected void addBridges(List<JsBridge> bridges) {
				super.addBridges(bridges);
				bridges.add(new WebHeightBridge(new WebHeightBridge.HeightCallback() {
					@Override
					public void onHeightChanged(final String height) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ViewGroup.LayoutParams lp = f10WebView.getLayoutParams();
								// The height string must parse as an integer number of dp. For
								// example, "300" becomes dpToPx(300f) pixels on the layout params,
								// followed by a relayout.
								lp.height = ButtonStyler.dpToPx((float) Integer.parseInt(height));
								f10WebView.setLayoutParams(lp);
								f10WebView.requestLayout();
							}
						});
					}
				}));
			}

			@Override
			public WebChromeClient getWebChromeClient() {
				NewsWebChromeClient client = new NewsWebChromeClient();
				client.setLoadingHelper(loadingHelper);
				return client;
			}

			@Override
			public WebViewClient getWebViewClient() {
				NewsWebViewClient client = new NewsWebViewClient(StockDetailActivity.this, webview);
				client.setLoadingHelper(loadingHelper);
				return client;
			}
		};

		// The chrome client, the view client and the JavaScript bridge all come from the presenter
		// above, so the loading helper and the height bridge are wired into the view.
		new WebViewBuilder(this)
				.setWebChromeClient(webViewPresenter.getWebChromeClient())
				.setWebViewClient(webViewPresenter.getWebViewClient())
				.setJavascriptBridge(webViewPresenter.getJavascriptBridge())
				.build(webview);
		webview.setBackgroundColor(ResourceManager.getColorValue("stock_detail_news_bg_color"));
		webview.setVerticalScrollBarEnabled(false);
		webview.setFocusable(false);
		webview.setFocusableInTouchMode(false);
	}

	/**
	 * Builds request 307 from the server time and the stock name, and sends it back through
	 * messageHandler. Any exception, including a name shorter than three characters, is printed
	 * and no request is sent.
	 */
	private void requestZhankuanDate(ServerTimePacket tc) {
		try {
			// The packet time is in seconds and Date takes milliseconds.
			long datetime = tc.getTime() * 1000L;
			Date date = new Date(datetime);
			// The base date is formatted as yyyyMMdd in the GMT+8 zone, so the day does not depend
			// on the device time zone.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
			formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			String code = stockInfo.getName();
			QuoteRequest2 packet2307 = new QuoteRequest2(104, 307);
			packet2307.put("marketType", String.valueOf(stockInfo.getCodeType()));
			packet2307.put("baseDate", formatter.format(date));
			// the last three characters of the name hold the day count
			packet2307.put("addDayNumber", code.substring(code.length() - 3,
					code.length()));
			// For a six-character name, substring takes indexes 3 to 6, the last three characters.
			RequestSender.sendRequest(packet2307, messageHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shared setup for the news, announcement and research views and for the old F10 view. Each
	 * gets its own loading helper, linked to both the view client and the chrome client, and the
	 * same background and settings.
	 */
	private void setupNewsWebView(WinnerWebView webview, ViewGroup parentContainer) {
		final LoadingErrorHelper loadingHelper = new LoadingErrorHelper(this, webview, parentContainer);
		loadingHelper.setBackgroundColor(ResourceManager.getColorValue("stock_detail_news_bg_color"));
		loadingHelper.setContentHeight(ButtonStyler.getScreenHeight() / 2);

		WinnerWebViewClient winnerWebViewClient = new WinnerWebViewClient(this, true);
		winnerWebViewClient.setSkin();
		winnerWebViewClient.setLoadingAndErrorView(loadingHelper);
		NewsWebChromeClient winnerChromeClient = new NewsWebChromeClient();
		winnerChromeClient.setLoadingHelper(loadingHelper);

		webview.setBackgroundColor(ResourceManager.getColorValue("stock_detail_news_bg_color"));
		webview.setVerticalScrollBarEnabled(false);
		webview.getSettings().setLoadsImagesAutomatically(true);
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.setWebViewClient(winnerWebViewClient);
		webview.setWebChromeClient(winnerChromeClient);

		webview.setFocusable(false);
		webview.setFocusableInTouchMode(false);
	}

	/**
	 * Loads a tab's URL at most once until the flags are reset, and does nothing when newsUrls is
	 * null. The fund tab has no case because its content is a native view.
	 */
	private void loadTabContent(String tabName) {
		if (newsUrls != null) {
			switch (tabName) {
				case "新闻":
					if (!newsLoaded) {
						newsWebView.loadUrl(newsUrls.getNewsUrl());
						newsLoaded = true;
					}
					break;
				case "公告":
					if (!announcementLoaded) {
						announcementWebView.loadUrl(newsUrls.getAnnouncementUrl());
						announcementLoaded = true;
					}
					break;
				case "研报":
					if (!researchLoaded) {
						researchWebView.loadUrl(newsUrls.getResearchUrl());
						researchLoaded = true;
					}
					break;
				// The new F10 URL is built from stockInfo by F10UrlBuilder; otherwise the old F10
				// URL comes from newsUrls. One flag covers both.
				case "F10":
					if (!f10Loaded) {
						if (ButtonStyler.useNewF10(stockInfo.getCodeInfo())) {
							F10UrlBuilder f10RequestBuilder = new F10UrlBuilder();
							f10WebView.loadUrl(f10RequestBuilder.buildUrl(stockInfo));
						} else {
							oldF10WebView.loadUrl(newsUrls.getF10Url());
						}
						f10Loaded = true;
					}
					break;
			}
		}
	}

	/**
	 * Rebuilds the tab row for the current stock type and selects the first tab. It runs at
	 * start-up and again on every updateStock.
	 */
	private void initTabs() {
		// The tab view is found and styled only on the first call; later calls reuse it.
		if (tabView == null) {
			tabView = (MyTabViewWithNotice) findViewById(R.id.mytabview);
			tabView.setTabBackgroundResourceId(ResourceManager.getResourceId("stock_detail_vertical_tab_bg"));
			tabView.setTabBackgroundIds(ResourceManager.getResourceId("horizontal_stock_detail_tab_bg"), ResourceManager.getResourceId("horizontal_stock_detail_tab_bg"));
			tabView.setTabTextColors(ResourceManager.getColorValue("stock_detail_tab_text_color_normal"), ResourceManager.getColorValue("stock_detail_tab_text_color_selected"));
		}
		// Resetting to -1 keeps selectTab(0) from returning early when tab 0 was already selected
		// for the previous stock.
		this.currentTabIndex = -1;
		if (!tabView.isShown()) {
			tabView.setVisibility(View.VISIBLE);
		}
		// The default has five tabs; Hong Kong codes get three and fund codes get two. For a Hong
		// Kong code index 0 is "新闻", so selectTab(0) loads the news URL.
		CharSequence tababc[] = {"资金", "新闻", "公告", "研报", "F10"};
		if (ButtonStyler.isHongKong(stockInfo.getCodeInfo())) {
			tababc = new CharSequence[]{"新闻", "研报", "F10"};
		} else if (ButtonStyler.isFundCode(stockInfo.getCodeInfo())) {
			tababc = new CharSequence[]{"公告", "F10"};
		}
		tabView.clearTabs();
		tabView.buildTabs(tababc, 16, 32, TabBarWidget.ItemStyle.NORMAL, 0, TabItemView.getCreater());
		tabView.setOnTabSelectedListener(new MyTabViewWithNotice.TabSelectedListener() {
			@Override
			public void onTabSelected(String tabName, int index) {
				selectTab(index);
			}
		});
		selectTab(0);
		// Index and block types hide the tab row and all tab content after the first tab has
		// already been selected and loaded.
		if (ButtonStyler.isIndexType(stockInfo.getCodeType()) || ButtonStyler.isBlockType(stockInfo.getCodeType())) {
			hideAllTabContent();
			tabView.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides every mapped view and resets the index, so the next selectTab for any index goes
	 * through.
	 */
	private void hideAllTabContent() {
		if (tabViewMap != null) {
			currentTabIndex = -1;
			for (View view : tabViewMap.values()) {
				view.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Blanks all five web views and clears every load flag, then reloads only the visible tab; the
	 * others load again when selected.
	 */
	private void refreshCurrentTab() {
		String currentTab = tabView.getTabName(currentTabIndex);
		clearWebViews();
		loadTabContent(currentTab);
	}

	private void resetLoadFlags() {
		newsLoaded = false;
		announcementLoaded = false;
		researchLoaded = false;
		f10Loaded = false;
	}

	/**
	 * Each web view is pointed at about:blank so the old stock's page does not stay visible.
	 */
	private void clearWebViews() {
		resetLoadFlags();
		newsWebView.loadUrl("about:blank");
		announcementWebView.loadUrl("about:blank");
		researchWebView.loadUrl("about:blank");
		f10WebView.loadUrl("about:blank");
		oldF10WebView.loadUrl("about:blank");
	}

	/**
	 * Sent only for repo instruments by requestQuoteData. The reply reaches messageHandler as a
	 * ServerTimePacket and starts the 307 request.
	 */
	private void requestQuoteSnapshot() {
		ServerTimePacket request = new ServerTimePacket();
		request.setCodeInfo(stockInfo.getCodeInfo());
		ResponseMessage message = MessageFactory.create();
		message.addPacket(request);
		WinnerApplication.getInstance().getTradeConnector().sendMessage(message, messageHandler);
	}

	/**
	 * Requests quote detail for "code.suffix" with 10 as the second parameter. Its reply goes
	 * through quoteDetailHandler, whose listener then requests more prices with the first item's
	 * subtype.
	 */
	private void requestLevel2Detail() {
		if (stockInfo != null && stockInfo.getCodeInfo() != null) {
			Map<String, Object> params = new HashMap<>();
			String stockId = stockInfo.getCodeInfo().getCode() + "." + ButtonStyler.getMarketSuffix(stockInfo.getCodeInfo());
			params.put(Level2Access.PARAM1, stockId);
			params.put(Level2Access.PARAM2, 10);
			new Level2Access.Builder().setType(Level2RequestType.QUOTE_DETAIL)
					.setParams(params).setHandler(quoteDetailHandler).build()
					.execute();
		}
	}

	/**
	 * Reads the shared level2Params, so refreshLevel2Data must fill the map before this runs.
	 */
	private void requestLevel2Depth() {
		new Level2Access.Builder().setType(Level2RequestType.DETAIL).setParams(level2Params).setHandler(orderListHandler).build().execute();
	}

	/**
	 * Ends the push subscription and, when the detail list is open, cancels depth polling as well.
	 */
	private void stopLevel2Push() {
		if (level2PushHandler != null) {
			level2PushHandler.unsubscribe(Level2PushHandler.PushType.ALL);
			level2PushHandler = null;
		}
		if (detailView.isLevel2MingxiShown()) {
			refreshLevel2Data(false);
		}
	}

	/**
	 * Replaces any existing subscription so only one handler stays subscribed, then subscribes
	 * under the id "code.suffix" for this stock.
	 */
	private void startLevel2Push() {
		if (stockInfo != null && stockInfo.getCodeInfo() != null) {
			String marketId = ButtonStyler.getMarketSuffix(stockInfo.getCodeInfo());
			final String stockId = stockInfo.getCodeInfo().getCode() + "." + marketId;
			if (level2PushHandler != null) {
				level2PushHandler.unsubscribe(Level2PushHandler.PushType.ALL);
				level2PushHandler = null;
			}

			// The anonymous handler forwards both prepare steps and the render step to
			// level2Handler, which keeps all level-2 parsing and drawing in the controller.
			level2PushHandler = new Level2PushHandler(this) {
				public Level2Data prepareQuoteItem(ItemPacker<QuoteItem> packer) {
					return StockDetailActivity.this.level2Handler.prepareQuoteItem(packer);
				}

				protected void render(Level2Data model) {
					StockDetailActivity.this.level2Handler.render(model);
				}

				public Level2Data prepareOrderList(ItemPacker<OrderListArrCouple> packer) {
					return StockDetailActivity.this.level2Handler.prepareOrderList(packer);
				}

				@Override
				public String getPushID() {
					return stockId;
				}

				@Override
				public Level2PushData onPrepareOrderListPush(ItemPacker packer) {
					return prepareOrderList(packer);
				}

				@Override
				public Level2PushData onPrepareQuoteItemPush(ItemPacker packer) {
					return prepareQuoteItem(packer);
				}

				@Override
				protected void onRender(Level2PushData model) {
					render((Level2Data) model);
				}
			};

			level2PushHandler.subscribe(Level2PushHandler.PushType.ALL);
		}
		// This check sits outside the code check, so an open detail list restarts polling through
		// refreshLevel2Data.
		if (detailView.isLevel2MingxiShown()) {
			refreshLevel2Data(true);
		}
	}

	/**
	 * Asks for more prices using the sub type that level2Handler currently holds.
	 */
	private void refreshMorePrice() {
		requestMorePrice(this.level2Handler.getSubType());
	}

	private void requestMorePrice(String subType) {
		// Nothing is sent while the sub type is null. The market suffix is sent both inside the
		// stock id and as its own parameter.
		if (stockInfo != null && stockInfo.getCodeInfo() != null && subType != null) {
			Map<String, Object> params = new HashMap<>();
			String marketId = ButtonStyler.getMarketSuffix(stockInfo.getCodeInfo());
			String stockId = stockInfo.getCodeInfo().getCode() + "." + marketId;
			params.put(Level2Access.PARAM1, stockId);
			params.put(Level2Access.PARAM2, marketId);
			params.put(Level2Access.PARAM3, subType);
			new Level2Access.Builder().setType(Level2RequestType.MORE_PRICE)
					.setParams(params).setHandler(morePriceHandler).build()
					.execute();
		}
	}

	private void hideColligatePopup() {
		colligatePopupLayout.setVisibility(View.GONE);
	}

	/**
	 * A tap on the overlay hides it only while it is shown.
	 */
	private View.OnClickListener popupCloseListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (colligatePopupLayout.isShown()) {
				hideColligatePopup();
			}
		}
	};

	/**
	 * Each panel is null-checked, since the panels are created only in initLayout.
	 */
	private void cancelQuickTrade() {
		if (quickTradeView != null) {
			quickTradeView.hide();
		}

		if (quickTradeConfirmView != null) {
			quickTradeConfirmView.hide();
		}

		if (quickTradeCancelView != null) {
			quickTradeCancelView.hide();
		}
	}

	/**
	 * Hides the old tab's view, shows the new one, loads its content and logs the click. An index
	 * at or beyond the tab count is ignored.
	 */
	private void selectTab(int tabIndex) {
		if (this.currentTabIndex == tabIndex) {
			return;
		}
		if (tabView != null) {
			if (tabIndex < tabView.getTabViewSize()) {
				if (0 <= this.currentTabIndex
						&& this.currentTabIndex < tabView.getTabViewSize()) {
					tabViewMap.get(tabView.getTabName(this.currentTabIndex))
							.setVisibility(View.GONE);
				}
				// The scroll position read before the views are swapped is applied again
				// afterwards for web tabs; for the fund view it is left as the new layout sets it.
				int scrollX = stockScrollView.getScrollX();
				int scrollY = stockScrollView.getScrollY();
				this.currentTabIndex = tabIndex;
				String tabName = tabView.getTabName(this.currentTabIndex);
				tabViewMap.get(tabName).setVisibility(View.VISIBLE);
				if (tabViewMap.get(tabName) != ddeView.getView()) {
					stockScrollView.scrollTo(scrollX, scrollY);
				}
				loadTabContent(tabName);
				trackTabClick(tabName);
			}
		}
	}

	/**
	 * Only a true value builds the handlers; initLevel2Handlers creates each handler only while it
	 * is still null, so repeated calls reuse them.
	 */
	private void setLevel2Active(boolean active) {
		this.level2Active = active;
		if (this.level2Active) {
			this.initLevel2Handlers();
		}
	}

	/**
	 * Points the URL provider at the new stock, maps F10 again, then blanks the web views and
	 * clears the flags so the next selection loads pages for the new stock.
	 */
	private void onStockReset(StockInfo2 stock) {
		if (newsUrls != null) {
			newsUrls.setStock(stock);
		}
		refreshF10Tab();
		clearWebViews();
	}

	/**
	 * Logs one analytics event per known tab label; any other label logs nothing.
	 */
	private void trackTabClick(String tabName) {
		switch (tabName) {
			case "资金":
				Analytics.onPageEvent(this,
						"stock_detail_bottom_tab_assets_click_count");
				break;
			case "新闻":
				Analytics.onPageEvent(this, "stock_detail_bottom_tab_news_click_count");
				break;
			case "公告":
				Analytics.onPageEvent(this,
						"stock_detail_bottom_tab_gonggao_click_count");
				break;
			case "研报":
				Analytics.onPageEvent(this,
						"stock_detail_bottom_tab_yanbao_click_count");
				break;
			case "F10":
				Analytics.onEvent("700103");
				break;

		}
	}

	private void trackStockView(String code) {
		HashMap<String, String> params = new HashMap<>();
		params.put("stockcode", code);
		Analytics.onEventParams("700000", params);
	}

	/**
	 * Releases the trend view, the status listener and the level-2 controller, and clears the
	 * static reference before the activity finishes.
	 */
	@Override
	public void finish() {
		this.detailView.releaseTrendView();
		if (macsListener != null) {
			macsListener.release();
		}
		currentActivity = null;
		this.level2Handler.release();
		super.finish();
	}

	/**
	 * The handler runs once: handleBack calls it on the next back press and then clears it.
	 */
	public void setBackHandler(BackListener backHandler) {
		this.backHandler = backHandler;
	}

	/**
	 * The argument is passed straight on, so true stops the scroll view from intercepting touches
	 * and lets the child list scroll.
	 */
	@Override
	public void setParentDisallowIntercept(boolean isAllowIntercept) {
		stockScrollView.requestDisallowInterceptTouchEvent(isAllowIntercept);
	}

	public void setTitleBackground(int backColor) {
		titleLayout.setBackgroundColor(backColor);
	}

	/** The line under the stock name: its code, or the price line once the page has scrolled. */
	public void updateTitleChild(String text, int color) {
		titleCodeView.setText(text);
		titleCodeView.setTextColor(color);
	}

	/**
	 * A changed stock and a switched stock are both handled by updateStock.
	 */
	@Override
	protected void onStockChanged(StockInfo2 stock) {
		this.updateStock(stock);
	}

	@Override
	protected void onStockSwitched(StockInfo2 stock) {
		this.updateStock(stock);
	}

	/**
	 * With show true, the params are rebuilt for the current stock and one depth request is posted
	 * at once; any pending run is removed first, so only one polling chain exists. With show
	 * false, polling stops.
	 */
	public void refreshLevel2Data(boolean show) {
		if (stockInfo != null && show) {
			level2Params.clear();
			String marketId = ButtonStyler.getMarketSuffix(stockInfo.getCodeInfo());
			String stockId = stockInfo.getCodeInfo().getCode() + "." + marketId;
			level2Params.put(Level2Access.PARAM1, stockId);
			// The second parameter is the fixed string "0,40,-1"; the fourth is the sub type from
			// level2Handler.
			level2Params.put(Level2Access.PARAM2, "0,40,-1");
			level2Params.put(Level2Access.PARAM3, marketId);
			level2Params.put(Level2Access.PARAM4, level2Handler.getSubType());
			messageHandler.removeCallbacks(refreshRunnable);
			messageHandler.post(refreshRunnable);
		} else {
			messageHandler.removeCallbacks(refreshRunnable);
		}
	}

	public void updateBottomMenu() {
		if (bottomMenuView != null)
			bottomMenuView.setStock(stockInfo);
	}

	/**
	 * Lists the codes this page shows: the stock's code and, for types that have a Hong Kong pair,
	 * the same code under type 8451. It returns an empty list when there is no stock or code.
	 */
	@Override
	public List<CodeInfo> getCodeInfos() {
		List<CodeInfo> codeInfos = new ArrayList<CodeInfo>();
		if (stockInfo != null) {
			CodeInfo market = stockInfo.getCodeInfo();
			if (market != null) {
				codeInfos.add(market);
				if (ButtonStyler.hasHkCodePair(market
						.getCodeType())) {
					codeInfos.add(new CodeInfo(market.getCode(), 8451));
				}
			}
		}
		return codeInfos;
	}

	/**
	 * When the status listener reports "Failed", a centred toast with a warning image is shown
	 * instead of the popup; 17 is Gravity.CENTER.
	 */
	public void showColligatePopup() {
		if (MacsStatus.valueOf("Failed").equals(macsListener.getStatus())) {
			Toast toast = new Toast(this);
			toast.setGravity(17, 0, 0);
			ImageView warningView = new ImageView(this);
			warningView.setBackground(ResourceManager.getDrawable("stockDetailWarningDrawable"));
			toast.setView(warningView);
			toast.show();
		} else if (colligatePopupLayout != null) {
			// Sets removeReset before showing; both close paths set it back to false.
			detailView.setRemoveReset(true);
			colligatePopupWindow.showAtLocation(getWindow().getDecorView(), 17, 0, 0);
			colligateDataLayout.startAnimation(slideInAnimation);
		}
	}

	/**
	 * The title back button goes through handleBack like the back key does; search opens
	 * StockSearchActivity.
	 */
	@Override
	protected boolean initTitleBar() {
		boolean ret = super.initTitleBar();
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StockDetailActivity.this.handleBack();
			}
		});
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(StockDetailActivity.this, StockSearchActivity.class));
			}
		});
		return ret;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	/**
	 * Pauses and finishes at once, with none of handleBack's popup, panel or back-handler steps.
	 */
	@Override
	public void onBackPressed() {
		this.onPause();
		this.finish();
	}

	/**
	 * The back key is handled by handleBack and reported as consumed; super is called only for
	 * other keys.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.handleBack();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Runs the full stock reset with whatever stockInfo holds after the base class has handled the
	 * new intent.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		this.updateStock(stockInfo);
	}

	/**
	 * Starts what onPause stops: quotes, level-2 push, push registration, the fund view outside
	 * Hong Kong, the status listener and the K-line listener. The title colours are applied again
	 * on every resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		this.updateBottomMenu();
		this.level2Handler.resume();
		// With refresh true, requestQuoteData skips the level-2 detail request and push, so push
		// is started separately below.
		this.requestQuoteData(true);
		if (this.level2Active && this.level2Supported) {
			this.startLevel2Push();
		}

		PushRegistry.register(this);
		if (!ButtonStyler.isHongKong(stockInfo.getCodeInfo())) {
			ddeView.start();
		}
		Analytics.onEvent("700000");

		setTitleBackground(ResourceManager.getColorValue("bg_white"));
		titleNameView.setTextColor(ResourceManager.getColorValue("bg_14171a"));
		divideLine.setBackgroundColor(ResourceManager.getColorValue("bg_dce2e6"));
		divideLine2.setBackgroundColor(ResourceManager.getColorValue("bg_dce2e6"));
		backButton.setImageResource(ResourceManager.getResourceId("back_btn_black"));
		searchButton.setImageResource(ResourceManager.getResourceId("stock_detail_search"));
		titleCodeView.setTextColor(ResourceManager.getColorValue("stock_detail_title_code_color"));
		// The guide page shows while the setting is true, and storing "false" stops it from
		// showing again.
		if (getWinnerApp().getUserSettings().getBoolean("stock_detail_first_time")) {
			getWinnerApp().getUserSettings().putValue("stock_detail_first_time", "false");
			new GuidePage(this,
					new int[]{R.drawable.detail_guide_page}).show();
		}
		Level2OrderChecker.getInstance(this).check();

		MacsDataType.QUOTE.register(macsListener);
		if (detailView != null) {
			detailView.addKlineListener();
			detailView.setStockInfo(stockInfo);
		}
	}

	/**
	 * Sends every quote request for the current stock. updateStock passes false, which also
	 * requests level-2 detail and starts push; onResume passes true.
	 */
	private void requestQuoteData(boolean refresh) {
		// A repo also gets a server-time request, whose reply leads to the dated 307 request.
		if (ButtonStyler.isRepo(stockInfo)) {
			requestQuoteSnapshot();
		}
		List<Byte> requestDataList = buildRequestTypes(stockInfo.getCodeInfo());
		quoteRequestTime = System.currentTimeMillis();
		if (ButtonStyler.useStockRequest(stockInfo)) {
			RequestSender.requestStockQuote(stockInfo, requestDataList, messageHandler);
		} else {
			RequestSender.requestCodeQuote(stockInfo.getCodeInfo(), requestDataList, messageHandler);
		}
		if (ButtonStyler.isFundCode(stockInfo.getCodeInfo())) {
			FundComparePacket request = new FundComparePacket();
			request.put("fund_code", stockInfo.getCode());
			WinnerApplication.getInstance().getTradeConnector().sendPacket(request, messageHandler);
		}
		// The level-2 detail request and push start only on a non-refresh call for a certified
		// user and a supported code.
		if (this.level2Active && this.level2Supported && !refresh) {
			this.requestLevel2Detail();
			this.startLevel2Push();
		}
	}

	/**
	 * Stops what onResume started, in reverse. super.onPause runs before the K-line listener is
	 * removed.
	 */
	@Override
	protected void onPause() {
		if (!ButtonStyler.isHongKong(stockInfo.getCodeInfo())) {
			ddeView.stop();
		}
		PushRegistry.unregister(this);
		if (this.level2Active && this.level2Supported) {
			this.stopLevel2Push();
		}
		if (this.level2Handler != null) {
			this.level2Handler.pause();
		}
		this.macsStatusView.hide();
		MacsDataType.QUOTE.unregister(this.macsListener);
		super.onPause();

		if (detailView != null) {
			detailView.removeKlineListener();
		}
	}

	/**
	 * The login router sees every result first. Code 1058 with RESULT_OK (-1) and a pending code
	 * 518 reopens quick trade, taking operate from the extras with 1 as the default.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LoginRouter.handleRegisterResult(this, requestCode, resultCode, data);
		if (1058 == requestCode && -1 == resultCode) {
			if (518 == tradeRequestCode) {
				int operate = 1;
				if (data != null) {
					operate = data.getIntExtra("operate", 1);
				}
				tryQuickTrade(operate);
			}
		} else if (data != null && resultCode == -1) {

			// 获取选中选项卡名称
			String selectedTabName = data.getStringExtra("selected_tab_name");
			// For other OK results with data, a non-empty tab name is selected in the detail view.
			if (!ButtonStyler.isEmpty(selectedTabName)) {
				detailView.selectTab(selectedTabName);
			}

		}
	}

	//进入快捷交易
	private boolean tryQuickTrade(int operate) {
		// Returns true whenever the quick-trade path is chosen, whether or not login succeeds;
		// false lets the bottom menu handle the click its own way.
		if (quickTradeView.isEntrustable(stockInfo)) {
			AccountInfo account = WinnerApplication.getInstance().getAccountManager().getCurrentAccount();
			boolean useQuickTrade;
			// With no account, quick trade is chosen only when the stored default type is 0,
			// because 0 + 1 == 1; a stored 1 gives 2 and goes to the regular path.
			if (account == null) {
				useQuickTrade = 1 == WinnerApplication.getInstance().getPreferenceStore().getInt("hs_setting_default_trade_type") + 1;
			} else {
				// With an account, quick trade is used when there is no trade account or its trade
				// type is 1.
				useQuickTrade = account.getTradeAccount() == null || account.getTradeAccount().getTradeType() == 1;
			}
			if (useQuickTrade) {
				Bundle extra = new Bundle();
				extra.putInt("tradeType", 1);
				extra.putInt("operate", operate);
				tradeRequestCode = 518;
				if (LoginRouter.checkLoginWithType(this, 1, extra)) {
					Analytics.onEvent(1 == operate ? "360002" : "360009");
					quickTradeView.show(stockInfo, operate);
				}
				// With login pending, tradeRequestCode 518 lets onActivityResult reopen the panel
				// later.
				return true;
			}
		}
		return false;
	}

	/**
	 * Switches the whole page to a new stock. Order matters: level-2 push for the old code stops
	 * first, support and market are worked out again, and quotes are then requested with refresh
	 * false, which starts level 2 for the new code.
	 */
	private void updateStock(StockInfo2 stock) {
		stockInfo = stock;

		if (stockInfo != null) {
			trackStockView(stockInfo.getCode());
		}

		// While level 2 is inactive, level2Supported and the controller's market keep their old
		// values.
		if (this.level2Active) {
			if (this.level2Supported) {
				this.stopLevel2Push();
				this.orderPriceView.refreshWidgets();
			}

			if (stockInfo != null) {
				this.level2Supported = ButtonStyler.isLevel2Supported(stockInfo.getCodeInfo());
				this.level2Handler.setMarket(ButtonStyler.getMarketSuffix(stockInfo.getCodeInfo()));
			}
		}
		// The expanded panel is collapsed before the panel is hidden, so the widget returns to the
		// compact container.
		if (level2Active && level2Supported) {
			orderPriceVolumeLayout.setVisibility(View.VISIBLE);
		} else {
			if (largeOrderPriceLayout.getVisibility() == View.VISIBLE) {
				this.collapseOrderPrice();
			}
			orderPriceVolumeLayout.setVisibility(View.GONE);
		}
		updateTitle();
		// Web views are blanked and F10 is mapped again before the tabs are rebuilt, so tab 0
		// loads a page for the new stock.
		this.onStockReset(stock);
		headView.setStock(stockInfo);
		bottomMenuView.setStock(stockInfo);
		this.detailView.setStockInfo(stockInfo);
		hideAllTabContent();
		this.initTabs();
		requestQuoteData(false);
		ddeView.setStock(stock);
		PushRegistry.register(this);
		// An open input panel is reopened for the new stock when that stock can be traded and
		// hidden otherwise; the confirmation and status views are hidden in both cases.
		if (quickTradeView != null && quickTradeView.isShowing()) {
			if (quickTradeView.isEntrustable(stock)) {
				quickTradeView.show(stockInfo, quickTradeView.getTradeDirection());
			} else {
				quickTradeView.hide();
			}
		}
		if (quickTradeConfirmView != null && quickTradeConfirmView.isShowing()) {
			quickTradeConfirmView.hide();
		}
		if (quickTradeCancelView != null && quickTradeCancelView.isShowing()) {
			quickTradeCancelView.hide();
		}
	}

	/**
	 * Support and market are refreshed on each call, and each handler and the order-price widget
	 * are created only once.
	 */
	private void initLevel2Handlers() {
		if (this.stockInfo != null) {
			this.level2Supported = ButtonStyler.isLevel2Supported(this.stockInfo.getCodeInfo());
			this.level2Handler.setMarket(ButtonStyler.getMarketSuffix(this.stockInfo.getCodeInfo()));
		}

		if (this.quoteDetailHandler == null) {
			this.quoteDetailHandler = new QuoteDetailHandler(this.level2Handler);
			this.quoteDetailHandler
					.setQuoteListener(new QuoteDetailHandler.QuoteListener() {
						@Override
						public void onQuote(QuoteResponse response) {
							// More prices are requested only when the first quote item exists and
							// has a non-null id; its subtype becomes the request's sub type.
							if (response.quoteItems != null
									&& response.quoteItems.size() > 0
									&& response.quoteItems.get(0).id != null) {
								StockDetailActivity
										.this
										.requestMorePrice(response.quoteItems
												.get(0).subtype);
							}

						}
					});
		}

		if (this.morePriceHandler == null) {
			this.morePriceHandler = new MorePriceHandler(this.level2Handler);
			this.morePriceHandler
					.setMorePriceListener(new MorePriceHandler.MorePriceListener() {
						@Override
						public void onMorePrice(final MorePriceResponse response) {
							// The reply is applied only while the price and volume view is shown.
							// The see-more link is shown when the reply holds at least one string
							// and hidden otherwise, and the change is posted to the main thread.
							if (StockDetailActivity.this.orderPriceView
									.isPriceVolumeShown()) {
								StockDetailActivity.this.messageHandler
										.post(new Runnable() {
											@Override
											public void run() {
												if (response != null
														&& response.strs != null
														&& response.strs.length > 0) {
													StockDetailActivity.this.seeMorePriceView
															.setVisibility(View.VISIBLE);
												} else {
													StockDetailActivity.this.seeMorePriceView
															.setVisibility(View.GONE);
												}

											}
										});
							}

						}
					});
		}

		// Replies and errors both drop any pending run and post the next one 3000 ms later, which
		// keeps a single depth-polling chain alive.
		if (this.orderListHandler == null) {
			this.orderListHandler = new OrderListHandler(this.level2Handler) {
				@Override
				protected void handleError(int errorCode, String errorMessage) {
					StockDetailActivity.this.messageHandler.removeCallbacks(
							StockDetailActivity.this.refreshRunnable);
					StockDetailActivity.this.messageHandler.postDelayed(
							StockDetailActivity.this.refreshRunnable, 3000L);
				}

				@Override
				public void handleResponse(Response response) {
					StockDetailActivity.this.messageHandler.removeCallbacks(
							StockDetailActivity.this.refreshRunnable);
					StockDetailActivity.this.messageHandler.postDelayed(
							StockDetailActivity.this.refreshRunnable, 3000L);
					super.handleResponse(response);
				}
			};
		}

		// The widget starts in the compact container with five rows and the more-value listener
		// attached.
		if (this.orderPriceView == null) {
			this.orderPriceView = new StockOrderPriceWidget(this);
			this.smallOrderPriceLayout.addView(this.orderPriceView,
					new LinearLayout.LayoutParams(-1, -1));
			this.orderPriceView.addWidgets(this.level2Handler);
			this.orderPriceView.setMoreValueClickedListener(this.moreValueListener);
			this.orderPriceView.setOrderPriceRowCount(5);
			// Showing the price tab requests more prices, and showing the order tab makes the
			// see-more link visible.
			this.orderPriceView.setTabChangedListener(new StockOrderPriceWidget.TabChangeListener() {
				@Override
				public void showPriceTab() {
					StockDetailActivity.this.refreshMorePrice();
				}

				@Override
				public void showOrderTab() {
					StockDetailActivity.this.messageHandler.post(new Runnable() {
						@Override
						public void run() {
							StockDetailActivity.this.seeMorePriceView.setVisibility(View.VISIBLE);
						}
					});
				}
			});
		}
	}

	/**
	 * Function type 205 is applied to the detail view and header before any code check and is cast
	 * to HkQuotePacket. Other pushes are ignored unless they carry this stock's code.
	 */
	@Override
	public void onReceivePush(AutoPushPacket pushData) {
		// Hong Kong multilevel quote push
		if (pushData.getFunctionType() == 205) {
			detailView.setHKMultilevelQuoteRtdAuto(pushData);
			headView.setHKWeiBi((HkQuotePacket) pushData);
			return;
		}

		if (!pushData.containsCode(stockInfo.getCodeInfo())) {
			return;
		}
		RealtimeItem packet = pushData.getRealtimeItem(stockInfo.getCodeInfo());
		MarketInfo priceValueMultiplier = MarketInfoManager
				.getInstance().getMarketInfo(stockInfo.getCodeInfo().getCodeType());
		// The raw price is divided by the market's price unit, or by 1000 when no market info is
		// found; a raw 12345 becomes 12.345 with the default.
		float scale = 1000.0F;
		if (priceValueMultiplier != null) {
			scale = priceValueMultiplier.priceUnit;
		}

		stockInfo.setNewPrice(packet.getRealtime().getNewPrice() / scale);
		stockInfo.setRealtimeData(null);
		// The header takes the push only when it currently accepts auto data, while the detail
		// view receives every matching push.
		if (headView != null && headView.getReceiveAutoDataJug()) {
			headView.updateAutoData(stockInfo, pushData);
		}
		this.detailView.setQuoteRealTimePacket(pushData);
		this.detailView.setAutoData(pushData);
	}

	/**
	 * Turns the controller's level-2 callbacks into changes to this page's push, panel and detail
	 * view.
	 */
	private class Level2StateListener extends Level2WidgetController {
		public Level2StateListener(Activity activity) {
			super(activity);
		}

		/**
		 * Stops push when it may be running; the turnoff argument is not read.
		 */
		@Override
		protected void onTurnOff(boolean turnoff) {
			if (StockDetailActivity.this.level2Active && StockDetailActivity.this.level2Supported) {
				StockDetailActivity.this.stopLevel2Push();
			}

		}

		/**
		 * Updates level2Active, building the handlers when it turns true, and passes the state to
		 * the detail view.
		 */
		@Override
		protected void onLevel2Changed(boolean hasLevel2) {
			StockDetailActivity.this.setLevel2Active(hasLevel2);
			if (StockDetailActivity.this.detailView != null) {
				StockDetailActivity.this.detailView.setLevel2Enabled(hasLevel2);
			}
			// With both flags set, the panel is shown and the detail request and push are posted
			// to the main thread; otherwise an expanded panel is collapsed and the panel is
			// hidden.
			if (StockDetailActivity.this.level2Active && StockDetailActivity.this.level2Supported) {
				StockDetailActivity.this.orderPriceVolumeLayout.setVisibility(View.VISIBLE);
				StockDetailActivity.this.messageHandler.post(new Runnable() {
					@Override
					public void run() {
						StockDetailActivity.this.requestLevel2Detail();
						StockDetailActivity.this.startLevel2Push();
					}
				});
			} else {
				if (StockDetailActivity.this.largeOrderPriceLayout.isShown()) {
					StockDetailActivity.this.collapseOrderPrice();
				}

				StockDetailActivity.this.orderPriceVolumeLayout.setVisibility(View.GONE);
			}
		}
	}
}
