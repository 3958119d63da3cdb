/*
 * Shows one stock's detail screen: a tab bar switches between an intraday trend chart with a
 * price-depth panel, a five-day trend, and K-line charts for several periods. setStockInfo feeds
 * the stock to the trend view, depth panel, K-line container and tab bar, and re-runs the handler
 * for the showing tab, which sends a subscribe or five-day request. Replies arrive in
 * messageHandler, which decodes the packets, writes quote fields into the shared stockKey and
 * routes each packet to a setter. Level-2 subscriber calls are forwarded to a delegate, and
 * setStockData also hands the data to the two registered observers. Horizontal swipes seen in
 * dispatchTouchEvent move to the adjacent tab.
 */
package com.cylelor.trade.detail.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cylelor.app.xm.R;
import com.cylelor.quote.colligate.PriceDepthPanel;
import com.cylelor.quote.fenshi.LandscapeSwitchView;
import com.cylelor.quote.kline.model.KlineGameAd;
import com.cylelor.quote.kline.model.KlineSettings;
import com.cylelor.quote.kline.view.KlineAdView;
import com.cylelor.quote.kline.view.KlineContainerView;
import com.cylelor.quote.kline.view.KlineView;
import com.cylelor.trade.detail.model.KlineSetKeyEnum;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.trade.detail.widget.PriceFilter;
import com.cylelor.trade.detail.widget.level2mingxi.Level2ChenJiaoMingXi;
import com.cylelor.trade.detail.widget.tabview.ArrowTabItemView;
import com.cylelor.trade.detail.widget.tabview.MyTabViewWithNotice;
import com.cylelor.utilities.analytics.Analytics;
import com.cylelor.utilities.level2.certification.Level2CertificationManager;
import com.cylelor.utilities.level2.data.item.PushDataItem;
import com.cylelor.utilities.level2.push.packers.ItemPacker;
import com.cylelor.utilities.level2.subscribe.Level2StockData;
import com.cylelor.utilities.level2.subscribe.Level2Subscriber;
import com.cylelor.utilities.level2.subscribe.Level2SubscriberDelegate;
import com.cylelor.utilities.level2.subscribe.SubscribeSetting;
import com.cylelor.utilities.level2.stock.Level2Observer;
import com.cylelor.utilities.level2.view.Level2ViewBinder;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.net.event.ResponseMessage;
import com.wellebex.armo.sdk.common.business.quote.BaseResponse;
import com.wellebex.armo.sdk.common.packet.quote.CompositeResponsePacket;
import com.wellebex.armo.sdk.common.packet.quote.FiveDayTrendPacket;
import com.wellebex.armo.sdk.common.packet.quote.PushData;
import com.wellebex.armo.sdk.common.packet.quote.RealtimeExtPacket;
import com.wellebex.armo.sdk.common.packet.quote.RealtimePacket;
import com.wellebex.armo.sdk.common.packet.quote.TrendExtPacket;
import com.wellebex.armo.sdk.common.packet.quote.TrendHistoryPacket;
import com.wellebex.armo.sdk.common.packet.quote.TrendPacket;
import com.wellebex.armo.sdk.common.packet.quote.detail.FiveInfoPacket;
import com.wellebex.armo.sdk.common.busi.quote.factory.ResponseFactory;
import com.wellebex.armo.sdk.common.business.quote.request.QuoteRequest2;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.main.view.StockDetailLandscapeActivity;
import com.wellebex.winner.application.widget.TabBarWidget;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.helper.MessageCallback;
import com.wellebex.winner.model.StockInfo2;
import com.wellebex.winner.request.RequestSender;
import com.drateto.core.response.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个股详情界面，分时、五日以及各周期的K线
 * 都在此进行显示
 */
public class StockColligateDetailView extends LinearLayout implements Level2Subscriber, Level2ViewBinder {
    // 选项卡
    private MyTabViewWithNotice tabView;
    /**
     * Context from the constructor; used for resources, the Level-2 certification lookup and
     * building child views.
     */
    private Context context;
    private LandscapeSwitchView trendView;                           // 分时图
    private KlineContainerView klineView;     // K線圖
    private PriceDepthPanel quoteManager;                              //行情信息
    /**
     * Current stock, null until setStockInfo. messageHandler changes this object in place (fill,
     * setDisplayName, setRealtimeExtra), so the caller's StockInfo2 receives the reply data.
     */
    private StockInfo2 stockKey;
    private GestureDetector gestureDetector;
    /**
     * Holds all subscription state; every Level2Subscriber method of this class forwards to it.
     */
    private final Level2SubscriberDelegate level2Delegate = new Level2SubscriberDelegate();
    /** Level-2 views of the depth panel; each gets the data passed to setStockData. */
    private Level2Observer tenPriceObserver;
    private Level2Observer level2Observer;
    
    /** 是否是level2状态 */
    private boolean isLevel2 = false;
    /** 分时信息区域 */
    private LinearLayout infoLayout;
    /**
     * Built once by updateKlineHeader and reused on later calls.
     */
    private KlineAdView klineExtraView;
    /**
     * Last known tab handled by onTabSelected, passed to the landscape screen; stays "" until one
     * of the listed tabs is selected.
     */
    private String selectedTabName = "";
    
    /**
     * Whether the current code has Level-2 rights; together with isLevel2 it picks the depth panel
     * mode.
     */
    private boolean hasRight = false;
    
    /**
     * 设置当前股票
     */
    public void setStockInfo(final StockInfo2 stockinfo) {
        stockKey = stockinfo;
        // Re-read on every call, so each new stock sees the current certification state.
        this.isLevel2 = Level2CertificationManager.getInstance(context).isLevel2Enabled();
        if (stockKey != null) {
            // With a null stock the previous hasRight value is kept.
            this.hasRight = ButtonStyler.hasLevel2Right(stockKey.getCodeInfo());
        }
        refreshStockData();
    }
    
    /**
     * 刷新所有与股票代码有关的内容，包括分时、五日、K線
     * 
     */
    private void refreshStockData() {
        // The trend chart gets the new stock before the panel, K-line and tabs are refreshed.
        if (trendView != null) {
            trendView.setStock(stockKey);
        }
        // Level-2 views need both flags: with isLevel2 true and hasRight false, force is true and
        // the plain five-price panel is attached.
        refreshQuoteView(!isLevel2 || !hasRight);
        updateKlineStock();
        // refreshTabs ends by re-running onTabSelected for the showing tab, which sends the data
        // request for the new stock.
        refreshTabs();
        
        // 显示/隐藏info layout
        updateInfoVisibility();
    }
    
    /**
     * 更新info layout的显示情况
     */
    private void updateInfoVisibility() {
        // The info layout is hidden with no stock, for index codes, before the tab bar exists, or
        // while the five-day tab shows; during initViews tabView is still null, so it starts
        // hidden.
        if (stockKey == null || ButtonStyler.isIndexType(stockKey.getCodeType())
                || tabView == null || "五日".equals(tabView.getShowingTabName())) {
            infoLayout.setVisibility(View.GONE);
        } else {
            infoLayout.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 刷新行情组件
     * @param force 为true时显示普通行情视图，否则显示Level2行情视图
     */
    private void refreshQuoteView(boolean force) {
        if (quoteManager != null) {
            // Existing tabs are cleared first, so the panel never holds both the five-price and
            // the Level-2 views.
            quoteManager.clearTabs();
            if (force) {
                quoteManager.attachFivePrice(stockKey, hasRight);
            } else {
                // Passes this view as the Level2ViewBinder, whose setTenPriceView and
                // setLevel2View store the observers that setStockData feeds.
                quoteManager.attachLevel2Views(stockKey, this);
            }
        }
    }
    
    /** 更新K線 */
    private void updateKlineStock() {
        if (klineView != null && stockKey != null) {
            // Skipped with no stock, so the container keeps its previous stock.
            klineView.setCurStock(stockKey);
        }
    }
    
    

    
    /** 请求五日 */
    private void requestFiveDayData() {
        if (stockKey != null) {
            // No request is sent without a stock.
            FiveDayTrendPacket requestpack = new FiveDayTrendPacket();
            // 股票代码
            requestpack.setCodeInfo(stockKey.getCodeInfo());
            // Five days starting at offset 0; the reply comes back to messageHandler under
            // function id 779.
            requestpack.setDayCount((short) 5);
            requestpack.setOffset((short) 0);
            // Sent through the application's request manager; messageHandler's 779 branch decodes
            // the reply.
            WinnerApplication.getInstance().getRequestManager()
                    .sendRequest(requestpack, messageHandler);
        }
        
    }
    
    /** 构造方法 */
    public StockColligateDetailView(Context pcontext, AttributeSet attrs) {
        super(pcontext, attrs);
        context = pcontext;
        // gestureListener is an instance field initializer, which Java runs before this
        // constructor body, so it is non-null here.
        gestureDetector = new GestureDetector(context, gestureListener);
        // Builds the trend view, info layout, depth panel and K-line container; the tab bar is
        // created later, on the first refreshTabs.
        initViews();
    }
    
    /** 构造方法 */
    public StockColligateDetailView(Context pcontext) {
        this(pcontext, null);
    }
    
    @Override
    public int subscribe(SubscribeSetting setting) {
        // Returns whatever int the delegate produces for this setting.
        return level2Delegate.subscribe(setting);
    }
    
    public Level2StockData createStockData(ItemPacker user) {
        return level2Delegate.createStockData(user);
    }
    
    public Level2StockData createStockData(Response response) {
        return level2Delegate.createStockData(response);
    }
    
    @Override
    public void unsubscribe() {
        level2Delegate.unsubscribe();
    }
    
    @Override
    public PushDataItem parsePushItem(ItemPacker user) {
        // Both parse methods go through createStockData, so push items and responses come back as
        // Level2StockData.
        return createStockData(user);
    }
    
    @Override
    public PushDataItem parseResponse(Response response) {
        return createStockData(response);
    }

    

    @Override
    public boolean isSubscribed() {
        return level2Delegate.isSubscribed();
    }
    
    public Integer getID() {
        return level2Delegate.getID();
    }
    
    @Override
    public String getMarket() {
        return level2Delegate.getMarket();
    }
    
    @Override
    public String getSubType() {
        return level2Delegate.getSubType();
    }
    
    /** 设置自动刷新的数据 */
    public void setAutoData(PushData pushData) {
        // Push data is dropped until a stock and the trend view exist.
        if (null != stockKey && null != pushData && null != trendView) {
            trendView.updateQuote(pushData, stockKey);
        }
    }
    
    /** 五档信息数据填充 **/
    public void setFiveInfoPacket(FiveInfoPacket chengJiao) {
        if (quoteManager != null) {
            // Five-level snapshot data goes only to the depth panel.
            quoteManager.updateSnapshot(stockKey, chengJiao);
        }
    }
    
    /**
     * 港股多档行情数据填充
     */
    public void setHKMultilevelQuoteRtdAuto(PushData pd) {
        if (quoteManager != null) {
            // Multi-level depth pushes go to the same panel as the snapshots.
            quoteManager.updateDepth(stockKey, pd);
        }
    }
    
    @Override
    public void setID(Integer viewID) {
        level2Delegate.setID(viewID);
    }
    

    
    
    /** 设置K線图被点击的事件 */
    public void setKlineOnItemSelectedListener(
            KlineView.ItemSelectListener listener) {
        // klineView is built in initViews, so this works any time after construction.
        klineView.setOnItemSelectedListener(listener);
    }
    
    
    /** 设置Level2明细的显示或隐藏监听事件 */
    public void setLevel2MingxiVisibilityListener(Level2ChenJiaoMingXi.VisibilityListener listener) {
        if (quoteManager != null) {
            quoteManager.setMingxiVisibilityListener(listener);
        }
    }
    
    /**
     * 设置点击价格的监听
     */
    public void setOnClickPriceListener(PriceFilter triggerButton) {
        if (quoteManager != null) {
            quoteManager.setPriceClickHandler(triggerButton);
        }
    }
    
    @Override
    public void setParent(Level2Subscriber callback) {
        level2Delegate.setParent(callback);
    }
    
    /** 设置行情字段数据 */
    public void setQuoteFieldPacket(QuoteRequest2 quote) {
        if (stockKey != null && null != quote
                && null != klineView) {
            // Reached from messageHandler after the stock has been filled from the same packet.
            klineView.setQuoteFieldsPacket(quote);
        }
    }
    
    /** 设置五日分时数据 */
    public void setQuoteFiveTrendPacket(TrendPacket newfivetrend) {
        if (stockKey != null && null != trendView) {
            // Five-day data goes only to the trend chart, never to the depth panel.
            trendView.setFiveDayTrendPacket(stockKey,
                    newfivetrend);
        }
    }
    
    /** 设置实时行情数据 */
    public void setQuoteRealTimePacket(RealtimePacket response) {
        if (stockKey != null && quoteManager != null) {
            // Realtime snapshots update the depth panel, not the charts.
            quoteManager.updateSnapshot(stockKey,
                    response);
        }
    }
    
    /** 设置分时数据 */
    public void setQuoteTrendPacket(TrendPacket response) {
        if (stockKey != null) {
            if (quoteManager != null) {
                // The depth panel receives every trend packet for a set stock.
                quoteManager.setTrendPacket(stockKey, response);
            }
            // The trend chart is skipped while the five-day tab shows, so a minute-trend reply
            // does not replace the five-day picture.
            if (!"五日".equals(tabView.getShowingTabName()) && trendView != null) {
                trendView.setTrendPacket(stockKey, response);
            }
        }
    }

 

    /** 分时或五日选项卡下设置分时图是否自动刷新 */
    public void setRemoveReset(boolean toTrend) {
        // Affects only the trend chart, and only while the "分时" or "五日" tab shows; on K-line tabs
        // the call does nothing, unlike setTrendAutoRefresh.
        if (tabView != null) {
            final String tabName = tabView.getShowingTabName();
            if ("分时".equals(tabName) || "五日".equals(tabName)) {
                if (trendView != null) {
                    trendView.setAutoRefresh(toTrend);
                }
            }
        }
    }

   

    
    @Override
    public void setStockData(Level2StockData pPackHead) {
        // The delegate always receives the data, null included; the observers get only non-null
        // data.
        level2Delegate.setStockData(pPackHead);
        if (pPackHead != null && tenPriceObserver != null) {
            tenPriceObserver.setStockData(pPackHead);
        }
        if (pPackHead != null && level2Observer != null) {
            level2Observer.setStockData(pPackHead);
        }
    }

    @Override
    public void setTenPriceView(Level2Observer view) {
        // Stored observer; replaced by a later call and fed by setStockData.
        tenPriceObserver = view;
    }

    @Override
    public void setLevel2View(Level2Observer view) {
        level2Observer = view;
    }
    
    private void initViews() {
        // Both the trend chart's landscape switch and the K-line "see large" button open the same
        // landscape screen.
        trendView = new LandscapeSwitchView(context);
        trendView.setLandscapeSwitchListener(new LandscapeSwitchView.LandscapeSwitchListener() {
            @Override
            public void onSwitch() {
                startLandscapeActivity();
            }
        });
        // stockKey is still null here; the real stock arrives later through setStockInfo.
        trendView.setStock(stockKey);
        
        // The info layout lives inside the trend view's content, so the depth panel is drawn over
        // the chart area.
        infoLayout = (LinearLayout) trendView.getContentView().findViewById(R.id.fenshi_view_info_layout);
        LayoutParams layoutParams = (LayoutParams) infoLayout.getLayoutParams();
        // Top margin is the title height plus two border-line widths; with a 40px title and 1px
        // lines it sits 42px down, below the title and both lines.
        layoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.fenshi_title_height)
                + context.getResources().getDimensionPixelSize(R.dimen.fenshi_border_line_width) * 2;
        infoLayout.setLayoutParams(layoutParams);
        infoLayout.setBackground(ResourceManager.getDrawable("fenshi_info_bg_with_border"));
        // The depth panel renders into the info layout found above.
        quoteManager = new PriceDepthPanel(context, infoLayout);
        // Hides the layout at once, since no stock or tab bar exists yet.
        updateInfoVisibility();
        
        
        klineView = new KlineContainerView(getContext());
        klineView.setBackgroundColor(ResourceManager.getColorValue("bg_stock_dde"));
        // Fills its parent; init runs after the size and background are set.
        klineView.setLayoutParams(new ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        klineView.init();
        
        klineView.setSeeLargeKlineViewClickedListener(new KlineContainerView.OnSeeLargeKlineClickListener() {
            @Override
            public void onSeeLargeKlineClicked() {
                startLandscapeActivity();
            }
        });
    }
    
    /** 打开个股详情横屏界面 */
    private void startLandscapeActivity() {
        if (stockKey != null) {
            
            // Carries the stock, an empty quote time, the current tab name and the Level-2 flag to
            // the landscape screen.
            Intent intent = new Intent(getContext(),
                    StockDetailLandscapeActivity.class);
            intent.putExtra("stock_key", stockKey); // 股票数据
            intent.putExtra("quote_stock_time", "");
            intent.putExtra("selected_tab_name", selectedTabName); // 当前选中的选项卡
            intent.putExtra("is_level2", isLevel2); // 是否是level2状态
                                                    
            ((Activity) getContext()).startActivityForResult(intent, 1);
        }
    }

    
    /**
     * Turns horizontal scrolls into tab switches. onScroll distances are the previous position
     * minus the current one, so distanceX is positive when the finger moves left.
     */
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        // 切换选项卡所需的最小水平滑动距离
        private float swipeThreshold = 30.0f;
        // Vertical movement above this triggers the skew check below.
        private final float minDistanceY = 20.0f;
        // When vertical movement is large, the horizontal movement must exceed it by at least this
        // much.
        private final float maxSkew = 120.0f;

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            // 防止快速滑动的连击，距上次切换不足500ms直接放弃处理
            if (System.currentTimeMillis() - lastScrollTime < 500) {
                return false;
            }

            // 判断是否为Y轴滑动
            if (Math.abs(distanceX) < Math.abs(distanceY)) {
                return false;
            }

            // 垂直轴滑动的角度
            if (Math.abs(distanceY) > minDistanceY) {
                // Example: distanceX 150 and distanceY 40 give a gap of 110, under 120, so the
                // scroll is ignored; distanceX 170 gives 130 and goes on to switch tabs.
                if (Math.abs(Math.abs(distanceX) - Math.abs(distanceY)) < maxSkew) {
                    return false;
                }
            }

            // -1 means no adjacent tab was found or the scroll was too short.
            int tabIndex = -1;

            if (distanceX > swipeThreshold) {
                // Positive distanceX asks for the adjacent tab with false, negative with true.
                tabIndex = tabView.getAdjacentTabIndex(false);
            } else if (distanceX < -swipeThreshold) {
                tabIndex = tabView.getAdjacentTabIndex(true);
            }

            if (-1 != tabIndex) {
                tabView.setTabShowByIndex(tabIndex);
                // Starts the 500 ms window checked at the top of onScroll.
                lastScrollTime = System.currentTimeMillis(); // 记录最近一次切换选项卡的时间
                return true;
            }

            return false;
        };
    };

    /** 记录上一次通过滑动切换选项卡的时间 */
    private static long lastScrollTime;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only single-pointer events reach the detector, so multi-touch gestures on the charts
        // never switch tabs.
        if (gestureDetector != null && ev.getPointerCount() == 1) {
            gestureDetector.onTouchEvent(ev);
        }

        // The event always goes on to the children, whether or not a swipe was detected.
        return super.dispatchTouchEvent(ev);
    }
    
    

    
    /**
     * Builds the subscription type list: eight base types, one type chosen by subKind (12 for
     * subKind 2, else 14), then extras picked by market. A code of type 9729 that is neither
     * market 4096 with subKind 3 nor an HK type gets 8 + 1 + 11 = 20 entries.
     */
    private List<Byte> buildSubscribeTypes(CodeInfo code) {
        List<Byte>subTypes = new ArrayList<Byte>();
        subTypes.add((byte) 2);
        subTypes.add((byte) 3);
        subTypes.add((byte) 4);
        subTypes.add((byte) 5);
        subTypes.add((byte) 8);
        subTypes.add((byte) 41);
        subTypes.add((byte) 1);
        subTypes.add((byte) 77);
        //判断市场类型
        if (code.getSubKind() == 2) {
            subTypes.add((byte) 12);
        } else {
            subTypes.add((byte) 14);
        }
        
        // Branches are tested in order and the first match wins, so market 4096 with subKind 3
        // gets no extras even if it also passes the HK check.
        if (code.getMarketType() == 4096 && code.getSubKind() == 3) {  // 只订阅以上类型
        
        } else if (ButtonStyler.isHKType(code.getCodeType())) {
            subTypes.add((byte) 117);
        } else if (code.getCodeType() == 9729) {
            subTypes.add((byte) 6);
            subTypes.add((byte) 8);
            subTypes.add((byte) 120);
            subTypes.add((byte) 40);
            subTypes.add((byte) 31);
            subTypes.add((byte) 41);
            subTypes.add((byte) 17);
            subTypes.add((byte) 121);
            subTypes.add((byte) 44);
            subTypes.add((byte) 42);
            subTypes.add((byte) 18);
        } else {
            subTypes.add((byte) 40);
            subTypes.add((byte) 7);
        }
        return subTypes;
    }
    
    /**
     * Tab names last applied by a rebuild; set only in the rebuild branch of refreshTabs and
     * compared there to skip an unchanged list.
     */
    private List<String> tabNames = null;
    
    /** 选择选项卡 */
    public void selectTab(String tabName) {
        // Before the first refreshTabs there is no tab bar and the call does nothing.
        if (null != tabView) {
            tabView.selectTabByName(tabName);
        }
    }

    /** 设置level2显示业务 */
    public void setLevel2Enabled(boolean level2Enabled) {
        // level2状态变化时刷新行情组件
        if (this.isLevel2 != level2Enabled) {
            this.isLevel2 = level2Enabled;
            refreshQuoteView(!isLevel2 || !hasRight);
        }
    }
    
    public void refreshTabs() {
        
        // 根据具体的市场来得到选项卡Texts
        List<String> newTabNames = ButtonStyler.getTabNames(stockKey.getCodeInfo());
        
        String[] tabNameArray = new String[newTabNames.size()];
        // Index of the "分钟" tab, which receives the minute-period popup items; stays -1 when
        // absent, and the last match wins if the name repeats.
        int minuteTabIndex = -1;
        for (int i = 0; i < newTabNames.size(); i++) {
            tabNameArray[i] = newTabNames.get(i);
            if (tabNameArray[i].equals("分钟")) {
                minuteTabIndex = i;
            }
        }
        
        // First call creates the tab bar, styles it and adds it to this layout; later calls only
        // rebuild when the name list changed.
        if (tabView == null) {
            tabView = new MyTabViewWithNotice(getContext());
            tabView.setTabBackgroundResourceId(ResourceManager
                    .getResourceId("stock_detail_vertical_tab_bg"));
            tabView.setTabTextColors(
                    ResourceManager
                            .getColorValue("stock_detail_tab_text_color_normal"),
                    ResourceManager
                            .getColorValue("stock_detail_tab_text_color_selected"));
            
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height fitted to the tabs.
            LayoutParams params = new LayoutParams(-1, -2);
            tabView.setLayoutParams(params);
            tabView.setOnTabSelectedListener(new MyTabViewWithNotice.TabSelectedListener() {
                @Override
                public void onTabSelected(String tabName, int index) {
                    StockColligateDetailView.this.onTabSelected(tabName);
                }
            });
            tabView.buildTabs(tabNameArray, 16, 32, TabBarWidget.ItemStyle.NORMAL,
                    0, ArrowTabItemView.getCreater());
            // A loading view shows until onTabSelected installs content for the showing tab.
            tabView.showLoadingView();
            // The tab bar is the only child this class adds to itself; the charts are shown
            // through tabView.setContentView.
            addView(tabView);
            // Runs after the tab bar exists, since updateKlineHeader needs it.
            updateKlineHeader();
            if (minuteTabIndex != -1) {
                tabView.setPopupItems(minuteTabIndex, ButtonStyler.getMinutePeriods());
            }

            if (klineView != null) {
                // The K-line container gets the same tab bar reference.
                klineView.setTabView(tabView);
            }
        } else if (!newTabNames.equals(tabNames)) {
            tabNames = newTabNames;
            // The showing tab is remembered by name so the same tab stays selected after the
            // rebuild.
            String showTabName = tabView.getShowingTabName();
            tabView.rebuildTabs(tabNameArray, ArrowTabItemView.getCreater());
            tabView.selectTabByName(showTabName);
            // Rebuilding may leave an ad popup, which is cleared when the ad is off.
            refreshTabNotice();
            if (minuteTabIndex != -1) {
                tabView.setPopupItems(minuteTabIndex, ButtonStyler.getMinutePeriods());
            }
        }
        // Runs on every refresh, so the showing tab's data is requested again for the new stock.
        onTabSelected(tabView.getShowingTabName());
    }

    /**
     * 隐藏标签上的提示符
     */
    private void refreshTabNotice() {
        // The popup is removed only when one exists and the K-line ad is disabled.
        if (tabView.hasPopupView()) {
            if (!KlineGameAd.isEnabled()) {
                tabView.clearPopupView();
            }
        }
    }

    /**
     * 选项卡切换事件
     */
    private void onTabSelected(String tabName) {
        // Names not listed here, including "分钟" itself, fall to default and change nothing, not
        // even selectedTabName.
        switch (tabName) {
            case "分时":
                this.selectedTabName = tabName;
                trackTabClick(tabName);
                // The intraday tab shows the depth panel, subscribes for minute data, then
                // recomputes the info layout's visibility.
                quoteManager.setVisible(true);
                trendView.showFenshiView();
                tabView.setContentView(trendView.getContentView());
                requestMinuteData();
                updateInfoVisibility();
                break;
            case "五日":
                this.selectedTabName = tabName;
                trackTabClick(tabName);
                // The five-day tab hides the depth panel and asks for five days of trend data.
                quoteManager.setVisible(false);
                trendView.showKLineView();
                tabView.setContentView(trendView.getContentView());
                requestFiveDayData();
                break;
            case "日K":
            case "周K":
            case "月K":
            case "60分":
            case "30分":
            case "15分":
            case "5分":
            case "1分":
                this.selectedTabName = tabName;
                trackTabClick(tabName);
                // K-line tabs show the loading view, then ask the container to load the period
                // named by the tab.
                tabView.showLoadingView();
                klineView.showKline(tabName);
                break;
            default:
                break;
        }
    }

    /**
     * 发送埋点数据
     */
    public void trackTabClick(String tabName) {
        // Minute periods and the five-day tab send a fixed event id; day, week and month K-lines
        // go through trackEvent with the current indicator; any other name sends nothing.
        switch (tabName) {
            case "1分":
                Analytics.onEvent("700003");
                break;
            case "5分":
                Analytics.onEvent("700004");
                break;
            case "15分":
                Analytics.onEvent("700005");
                break;
            case "30分":
                Analytics.onEvent("700006");
                break;
            case "60分":
                Analytics.onEvent("700007");
                break;
            case "五日":
                Analytics.onEvent("700001");
                break;
            case "日K":
                trackEvent("stock_detail_day_k_click_count");
                break;
            case "周K":
                trackEvent("stock_detail_week_k_click_count");
                break;
            case "月K":
                trackEvent("stock_detail_month_k_click_count");
                break;
            default:
                break;
        }
    }

    /**
     * 埋点，附带当前选中的指标
     */
    private void trackEvent(String eventId) {
        KlineSetKeyEnum zhiBiao = KlineSettings.getIndicatorType();
        if (zhiBiao == null) {
            // With no indicator set, the volume indicator is reported.
            zhiBiao = KlineSetKeyEnum.VOLUMN;
        }
        Map<String, String> params = new HashMap<>();
        // The indicator name is sent under the key "quota".
        params.put("quota", zhiBiao.getZhiBiaoName());
        Analytics.onEventWithParams(eventId, params);
    }

    /** 设置分时或K线是否自动刷新 */
    public void setTrendAutoRefresh(boolean autoHq) {
        if (tabView != null) {
            final String tabName = tabView.getShowingTabName();
            // On intraday or five-day tabs the trend chart gets the flag; on any other tab the
            // K-line container gets it.
            if ("分时".equals(tabName) || "五日".equals(tabName)) {
                if (trendView != null) {
                    trendView.setAutoRefresh(autoHq);
                }
            } else {
                if (klineView != null) {
                    klineView.setAutoRefresh(autoHq);
                }
            }
        }
    }

    /** 请求分时 */
    private void requestMinuteData() {
        if (stockKey != null) {
            CodeInfo codeInfo = stockKey.getCodeInfo();
            // Subscribes with the market-specific type list; replies reach messageHandler under
            // function id 36862.
            RequestSender.sendSubscribeRequest(codeInfo, buildSubscribeTypes(codeInfo),
                    this.messageHandler);
        }
    }
    
    /**
     * Decodes request replies by function id: composite replies carry several packets, each turned
     * into a typed response by ResponseFactory; five-day replies are decoded directly.
     */
    public Handler messageHandler = new MessageCallback() {
        
        @Override
        public void onResponse(Message msg) {
            // Anything other than a ResponseMessage is ignored.
            if (msg.obj != null && msg.obj instanceof ResponseMessage) {
                final ResponseMessage message = (ResponseMessage) msg.obj;
                switch (message.getFunctionId()) {
                    case 36862:
                        final CompositeResponsePacket oResponsePack = new CompositeResponsePacket(
                                message.getBody());
                        if (oResponsePack != null && oResponsePack.getData() != null) {
                            // Items are handled in order, one packet per index up to the reported
                            // count.
                            int nCount = oResponsePack.getCount();
                            for (int j = 0; j < nCount; j++) {
                                BaseResponse response = ResponseFactory.create(oResponsePack.getItemData(j));
                                if (response instanceof QuoteRequest2) {
                                    final QuoteRequest2 quotePack = (QuoteRequest2) response;
                                    if (quotePack != null
                                            && quotePack.getData() != null) {
                                        // 如果订阅的不是当前显示的股票就忽略掉
                                        if (!quotePack.matchesCode(stockKey.getCodeInfo())) {
                                            continue;
                                        }
                                        // Quote fields are written into stockKey before the packet
                                        // is passed on, so setQuoteFieldPacket sees a filled
                                        // stock.
                                        stockKey.fill(quotePack.getQuoteData());
                                        // HK and US codes take their display name from the English
                                        // name; other markets fill the stock name.
                                        if (ButtonStyler.isHKType(stockKey.getCodeType())
                                                || ButtonStyler.isUSType(stockKey.getCodeType())) {
                                            stockKey.setDisplayName(quotePack.getEnglishName());
                                        } else {
                                            stockKey
                                                    .fill(quotePack.getStockName());
                                        }
                                        setQuoteFieldPacket(quotePack);
                                    }
                                } else if (response instanceof TrendPacket) {
                                    // Every trend-type packet goes through setQuoteTrendPacket,
                                    // which feeds the depth panel and, unless the five-day tab
                                    // shows, the chart.
                                    StockColligateDetailView.this.setQuoteTrendPacket((TrendPacket) response);
                                } else if (response instanceof TrendHistoryPacket) {
                                    StockColligateDetailView.this.setQuoteTrendPacket((TrendPacket) response);
                                } else if (response instanceof RealtimePacket) {
                                    final RealtimePacket realtimePack = (RealtimePacket) response;
                                    if (realtimePack != null
                                            && realtimePack.getData() != null) {
                                        // Packets for a code other than the current stock are
                                        // skipped.
                                        if (!realtimePack.isCodeMatched(stockKey.getCodeInfo())) {
                                            continue;
                                        }
                                        // The extra realtime fields are stored on the stock before
                                        // the depth panel is updated.
                                        stockKey.setRealtimeExtra(realtimePack.getRealtimeExtra());
                                        setQuoteRealTimePacket(realtimePack);
                                    }
                                } else if (response instanceof RealtimeExtPacket) {
                                    final RealtimeExtPacket realtimePack = (RealtimeExtPacket) response;
                                    if (realtimePack != null
                                            && realtimePack.getData() != null) {
                                        if (!realtimePack.isCodeMatched(stockKey.getCodeInfo())) {
                                            continue;
                                        }
                                        stockKey.setRealtimeExtra(realtimePack.getRealtimeExtra());
                                        setQuoteRealTimePacket(realtimePack);
                                    }
                                } else if (response instanceof TrendExtPacket) {
                                    StockColligateDetailView.this.setQuoteTrendPacket((TrendPacket) response);
                                }
                            }
                        }
                        break;
                    
                    case 779:  // 五日
                        // The five-day reply body is decoded and handed to the trend chart.
                        final FiveDayTrendPacket nPackage = new FiveDayTrendPacket(
                                message.getBody());
                        setQuoteFiveTrendPacket(nPackage);
                        break;
                    
                    default:
                        break;
                }
            }
        };
        
        @Override
        public void onError() {
        }
        
        @Override
        public boolean isCancelled() {
            return false;
        };
    };

    /** 停止分时刷新 */
    public void releaseTrendView() {
        if (trendView != null) {
            // Stops only the trend chart's refresh; the K-line container is untouched.
            trendView.stopRefresh();
        }
    }
    
    
    /** 在选项卡上显示K线广告视图 */
    private void updateKlineHeader() {
        // Nothing happens unless the K-line ad is enabled and the tab bar exists.
        if (KlineGameAd.isEnabled() && tabView != null) {
            if (klineExtraView == null) {
                
                // The ad view's content and action are set once, when it is first built.
                klineExtraView = new KlineAdView(context);
                klineExtraView.setContent(KlineGameAd.getContent());
                klineExtraView.setAction(KlineGameAd.getAction(context));
            }
            
            // The popup is set again on every call, reusing the same ad view.
            tabView.setPopupView(klineExtraView.getView());
        }
    }

    public void addKlineListener() {
        // Registers the K-line container with KlineSettings; pair with removeKlineListener.
        KlineSettings.addListener(klineView);
    }
    
    public void removeKlineListener() {
        KlineSettings.removeListener(klineView);
    }

    public boolean isLevel2MingxiShown(){
        // Reports false when no depth panel exists.
        return quoteManager != null && quoteManager.isMingxiShown();
    }

    public boolean hasQuoteData(){
       // False without a depth panel; otherwise the panel decides.
       return this.quoteManager != null ? quoteManager.hasData() : false;
    }

}
