/*
 * Builds the order-book side panels of a stock detail screen and adds them to one container. There
 * are two panels: a five-level price table with a trades list, and a Level-2 ten-level table with
 * its own trades list, each paired with a two-tab switcher. Each attach method inflates its panel,
 * adds it to the container and appends its two pages to tabPanels. Tab selection then shows one
 * page from that list and hides every other. The latest realtime quote is kept under a lock so
 * that a five-price view built later starts from it, while the other update methods only forward
 * to views that already exist. Taps on a price or a trades list fall through to the next tab
 * unless the price handler takes them.
 */
package com.cylelor.quote.colligate;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.xm.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.trade.detail.settings.Level2OrderDetailActivity;
import com.cylelor.trade.detail.widget.PriceFilter;
import com.cylelor.trade.detail.widget.TenPriceInfoView;
import com.cylelor.trade.detail.widget.level2mingxi.Level2ChenJiaoMingXi;
import com.cylelor.trade.detail.widget.level2mingxi.MingxiClickListener;
import com.cylelor.trade.detail.widget.tabview.MyTabViewWithNotice;
import com.cylelor.trade.detail.widget.tabview.TabItemView;
import com.cylelor.utilities.analytics.AnalyticsUtil;
import com.cylelor.utilities.level2.certification.CertificationManager;
import com.cylelor.utilities.level2.view.Level2ViewBinder;
import com.google.gson.JsonPrimitive;
import com.wellebex.armo.sdk.common.business.quote.RealtimeQuoteData;
import com.wellebex.armo.sdk.common.packet.quote.PushData;
import com.wellebex.armo.sdk.common.business.quote.ext.OrderBookExt;
import com.wellebex.armo.sdk.common.business.quote.snapshot.QuoteSnapshot;
import com.wellebex.armo.sdk.common.packet.quote.TrendPacket;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.main.view.ChengjiaomingxiLayout;
import com.wellebex.winner.application.hsactivity.trade.base.items.FivePriceInfoView;
import com.wellebex.winner.application.widget.TabBarWidget;
import com.wellebex.winner.model.StockInfo2;
import com.wellebex.winner.helper.ActivityRouter;
import com.wellebex.winner.helper.ButtonStyler;

import java.util.ArrayList;
import java.util.List;

/** 五档和明细 */
public class PriceDepthPanel {

    /**
     * The five-price table, created by buildFivePriceView; every five-price update is skipped
     * while it is null.
     */
    private FivePriceInfoView fivePriceView;
    /**
     * The five-price pages in tab order: the price table, then the trades list.
     */
    private List<View> fiveViews;
    private View fivePanel;
    private MyTabViewWithNotice fivePriceTab;
    private ChengjiaomingxiLayout mingxiView;
    /**
     * The Level-2 apply button on the five-price panel; attachFivePrice sets whether it is
     * visible.
     */
    private TextView applyButton;
    //---------------------------------------------
    private TenPriceInfoView tenPriceView;
    private Level2ChenJiaoMingXi level2MingxiView;
    private MyTabViewWithNotice tenPriceTab;

    /**
     * The ten-price pages in tab order: the price table, then the Level-2 trades list.
     */
    private List<View> tenViews;
    private View tenPanel;

    /**
     * Consulted on price taps: a match consumes the tap, otherwise the tab switches.
     */
    private PriceFilter priceClickHandler;
    private Level2ChenJiaoMingXi.MingxiVisibilityListener mingxiVisibilityListener;
    //-=================================================
    public static final String[] fivePriceTabTitles = new String[]{"五档", "明细"};
    public static final String[] tenPriceTabTitles = new String[]{"十档", "明细"};

    //-----------------------公用----------------------------------
    private Context context;
    private LinearLayout container;
    /**
     * Pages of every attached panel, in the order they were added. A selected tab's page is looked
     * up in this list, and every other page in it is hidden.
     */
    private final List<View> tabPanels = new ArrayList<>();//页面

    /**
     * The five-price tab bar's position is passed in unchanged as the index into tabPanels. It
     * reaches the right page only while the five-price pages sit first in that list, that is, when
     * attachFivePrice runs before attachLevel2Views. An out-of-range index changes nothing and
     * logs no event.
     */
    private void showFiveTab(String tabText, int target) {
        if (target >= 0 && // 检查状态
                target < this.tabPanels.size()) {
            // 显示选中的布局
            for (int index = 0; index < this.tabPanels.size(); ++index) {
                // Every other page is hidden, including the pages of the other panel.
                if (index == target) {
                    this.tabPanels.get(index).setVisibility(View.VISIBLE);
                } else {
                    this.tabPanels.get(index).setVisibility(View.GONE);
                }
            }

            //明细
            if ("明细".equals(tabText)) {
                // One analytics event per tab title; any other title logs nothing.
                AnalyticsUtil.onEvent("stock_detail_tab_info_click_count");
            }

            //五档
            if ("五档".equals(tabText)) {
                AnalyticsUtil.onEvent("stock_detail_tab_wudang_click_count");
            }
        }
    }

    /**
     * The same page switch as showFiveTab but with Level-2 event names. Its caller first maps the
     * tab position to the page's real index in tabPanels.
     */
    private void showLevel2Tab(String tabText, int target) {
        if (target >= 0 && target < this.tabPanels.size()) {
            // 显示选中的布局
            for (int index = 0; index < this.tabPanels.size(); ++index) {
                if (index == target) {
                    this.tabPanels.get(index).setVisibility(View.VISIBLE);
                } else {
                    this.tabPanels.get(index).setVisibility(View.GONE);
                }
            }

            //明细
            if ("明细".equals(tabText)) {
                AnalyticsUtil.onEvent("level2_stock_detail_portrait_mingxi_tab_click_count");
            }

            //十档
            if ("十档".equals(tabText)) {
                AnalyticsUtil.onEvent("level2_stock_detail_portrait_shidang_tab_click_count");
            }
        }
    }

    public PriceDepthPanel(Context ctx,LinearLayout container){
          this.context = ctx;this.container = container;
    }

    /**
     * Clears the container and the page list; the built views and the fields referring to them are
     * kept.
     */
    public void clearTabs(){
        container.removeAllViews();
        tabPanels.clear();
    }

    public void setPriceClickHandler(PriceFilter filter){
        priceClickHandler = filter;
    }

    public void setMingxiVisibilityListener(Level2ChenJiaoMingXi.MingxiVisibilityListener listener){
        mingxiVisibilityListener = listener;

        // A listener set before the Level-2 view exists is stored here and applied later by
        // attachLevel2Views.
        if(level2MingxiView != null)
            level2MingxiView.setLevel2MingXiVisibilityChangedListener(listener);
    }

    //===============五档========================================
    private final Object lock = new Object();
    /**
     * The last quote passed to updateQuote or updateRealtime, kept even when no view exists yet.
     */
    private RealtimeQuoteData pendingQuote = null;

    public void buildFivePriceView(final StockInfo2 stock){
        fiveViews = new ArrayList<>();

        fivePanel = View.inflate(context, R.layout.wudang_mingxi_layout, null);
        // A fixed width of 110dp converted to pixels, with full container height.
        fivePanel.setLayoutParams(new LinearLayout.LayoutParams(ButtonStyler.dpToPx(110.0F),LinearLayout.LayoutParams.MATCH_PARENT));
        fivePanel.findViewById(R.id.tab_divide_line).
                setBackgroundColor(ResourceManager.getColorValue("stock_detail_vertical_divide_line_color"));

        //申请十档
        applyButton = (TextView) fivePanel.findViewById(R.id.btn_update_shidang);
        applyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsUtil.onEvent("level2_stock_detail_apply_btn_click_count");

                Intent it = new Intent();
                // Any value other than the exact text "false" counts as registered, including a
                // missing entry.
                final boolean bHasReg = !"false".equals(WinnerApplication.getInstance().getRuntimeConfig().getConfig("is_registed"));

                // Unregistered users are routed elsewhere with the order page named as the next
                // target, and the certification check is skipped.
                if(!bHasReg){
                   it.putExtra("next_activity_id", "level2_order_page");
                   ActivityRouter.open(context, "1-3", it);

                   return;
                }

                // Only EXPIRED and UNREGISTERED open the order page. UNKNOWN, LOGOUT, REGISTERED
                // and KICKOFF refresh certification, with UNKNOWN also showing a message. PENDING
                // and ILLEGAL only show a message.
                switch(CertificationManager.getInstance(context).getStatus()){
                case UNKNOWN:
                    Toast.makeText(context, R.string.illegal_certification_error2, Toast.LENGTH_SHORT).show();

                    CertificationManager.getInstance(context).refresh();

                    break;
                case PENDING:
                    Toast.makeText(context, R.string.illegal_certification_pending, Toast.LENGTH_SHORT).show();
                    break;
                case LOGOUT:
                case REGISTERED:
                case KICKOFF:

                    CertificationManager.getInstance(context).refresh();

                    break;
                case ILLEGAL:
                    Toast.makeText(context, R.string.illegal_mobile_phone, Toast.LENGTH_SHORT).show();
                    break;
                case EXPIRED:
                case UNREGISTERED:
                    it.setClass(context, Level2OrderDetailActivity.class);
                    context.startActivity(it);

                    break;
                }}});
        //------------------------------------------------------------
        //-----------------------报价表格----------------------------------------
        LinearLayout table = (LinearLayout) fivePanel.findViewById(R.id.five_price_info_layout);

        fivePriceView = (FivePriceInfoView) fivePanel.findViewById(R.id.five_price_info_view);
        // The table starts empty; values come from the cached quote replayed below or from later
        // updates.
        fivePriceView.clearValues();
        fivePriceView.setPriceSelectedListener(new FivePriceInfoView.OnPriceSelectedListener() {
            @Override
            public void onPriceSelected(String selected, int position) {
                // A tap the handler matches is left to the handler. With no handler, or on no
                // match, the tab moves on to the trades list.
                if (priceClickHandler!= null && priceClickHandler.isPriceMatched(selected, position)){
                    // 价格已被处理
                }else if (fivePriceTab != null) {
                    fivePriceTab.selectNextTab();
                }
            }
        });

        // Pages are added in the same order as fivePriceTabTitles, because the tab position
        // indexes them.
        fiveViews.add(table);

        //---------------------------------------------------------------------
        //-------------------报价-明细成交----------------------------------------
        this.mingxiView = (ChengjiaomingxiLayout) fivePanel.findViewById(R.id.mingxi_info_view);
        mingxiView.setStock(stock);//设置股票
        mingxiView.refreshSkin();
        mingxiView.showMoreButton();

        // Tapping the trades list moves to the next tab, back to the price table.
        mingxiView.setMingXiClickedListener(new MingxiClickListener() {
            @Override
            public void onMingxiClicked() {
                if (fivePriceTab != null) {
                    fivePriceTab.selectNextTab();
                }
            }
        });

        fiveViews.add(mingxiView);

        fivePriceTab = (MyTabViewWithNotice) fivePanel.findViewById(R.id.five_price_and_mingxi_tab);
        fivePriceTab.setTabTextColors(ResourceManager.getColorValue("stockColligateTabTextColorNormal"), ResourceManager.getColorValue("stock_detail_five_price_tab_text_color_selected"));
        fivePriceTab.clearTabs();
        fivePriceTab.buildTabs(fivePriceTabTitles, 14, 30, TabBarWidget.ItemStyle.NORMAL, 0, TabItemView.getCreater());
        fivePriceTab.setOnTabSelectedListener(new MyTabViewWithNotice.TabSelectedListener() {
            @Override
            public void onTabSelected(String tabText, int position) {
                // The raw tab position is passed as the page index; see showFiveTab for the order
                // this needs.
                showFiveTab(tabText, position);
            }
        });
        //------------------------------------------------

        if (ButtonStyler.isVolumeType(stock.getCodeType())) {
            // Volume-type stocks hide the whole five-price panel, although it is still built and
            // later attached with its pages.
            fivePanel.setVisibility(View.GONE);
        } else {
            fivePanel.setVisibility(View.VISIBLE);
            fivePriceView.setVisibility(View.VISIBLE);
        }

        //应用已缓存的行情
        synchronized (lock){
            // Replays the cached quote so that a view built after data arrived is not blank.
            // Valuation-type stocks skip the replay, as they do in updateQuote.
            if(pendingQuote != null && !ButtonStyler.isValuationType(stock.getCodeInfo())){
                fivePriceView.updateQuote(stock,pendingQuote);
            }
        }
    }

    public void attachLevel2Views(final StockInfo2 stock,Level2ViewBinder data){
        // Builds the ten-price panel anew on every call, replacing the previous views and tab bar.
        buildTenPriceView(stock);

        // The binder receives the new views so it can feed them Level-2 data.
        data.setTenPriceView(tenPriceView);
        data.setLevel2View(level2MingxiView);

        level2MingxiView.setLevel2MingXiVisibilityChangedListener(mingxiVisibilityListener);

        container.addView(tenPanel);

        // The ten-price pages are appended after any pages already present, which is why their tab
        // handler looks up each page's index instead of using the position.
        tabPanels.addAll(tenViews);
    }

    /** True once a quote has arrived for the five-price view. */
    public boolean hasData() {
        synchronized (lock) {
            return pendingQuote != null;
        }
    }

    public void updateQuote(StockInfo2 stock,RealtimeQuoteData that){
        synchronized (lock){
            // Cached before the type check, so hasData turns true even for valuation stocks or
            // when no view exists.
            pendingQuote = that;
        }

        if(fivePriceView != null && !ButtonStyler.isValuationType(stock.getCodeInfo())){
            fivePriceView.updateQuote(stock,that);
        }
    }

    public void updateDepth(StockInfo2 stock,PushData data){
        // Push, snapshot, trend and detail data are not cached; they are dropped while the view is
        // missing.
        if(fivePriceView != null){
            fivePriceView.updatePushData(stock, data);
        }
    }

    public void updateRealtime(StockInfo2 stock,RealtimeQuoteData that){
        synchronized (lock){
            pendingQuote = that;
        }

        if(fivePriceView != null && !ButtonStyler.isValuationType(stock.getCodeInfo())){
            fivePriceView.updateQuote(stock,that);
            // postInvalidate may be called off the UI thread and schedules a redraw there.
            fivePriceView.postInvalidate();
        }
    }

    public void updateSnapshot(StockInfo2 stock, QuoteSnapshot data){
        if(fivePriceView != null){
            fivePriceView.updateSnapshot(stock, data);
        }
    }

    public void setTrendPacket(StockInfo2 stock, TrendPacket data){
        if(fivePriceView != null){
            // Trend packets and detail order books both go through onQuoteRequest.
            fivePriceView.onQuoteRequest(stock, data);
        }
    }

    public void updateHqDetail(StockInfo2 stock,OrderBookExt detail){
        if(fivePriceView != null){
            fivePriceView.onQuoteRequest(stock, detail);
        }
    }

    public void attachFivePrice(StockInfo2 stock,boolean bLevel2EntrustButtonVisble){
        buildFivePriceView(stock);

        // The panel and its pages are added on every call, so a second call without clearTabs adds
        // them again.
        container.addView(fivePanel);

        tabPanels.addAll(fiveViews);

        if(bLevel2EntrustButtonVisble){
            // The button is shown only when the caller allows it and the home-page config's
            // activeLevel2 reads as true. A missing entry or false hides it, as does a caller flag
            // of false.
            final JsonPrimitive level = WinnerApplication.getInstance().getAppConfig().getHomePageConfig().getAsJsonPrimitive("activeLevel2");

            if(level != null && level.getAsBoolean()){
                applyButton.setVisibility(View.VISIBLE);
            }else{
                applyButton.setVisibility(View.GONE);
            }
        }else{
            applyButton.setVisibility(View.GONE);
        }
    }

    public void setVisible(boolean bVisible){
        if(bVisible){
            // Shows or hides the container holding every attached panel at once.
            container.setVisibility(View.VISIBLE);
        }else{
            container.setVisibility(View.GONE);
        }
    }

    //=========================十档=======================================
    public void buildTenPriceView(final StockInfo2 stock){
        // Each call starts a fresh page list for the new views.
        tenViews = new ArrayList<>();
        //十档和明细
        tenPanel = View.inflate(context, R.layout.level2_tenprice_and_mingxi_layout, null);
        tenPanel.setLayoutParams(new LinearLayout.LayoutParams(ButtonStyler.dpToPx(110.0F),LinearLayout.LayoutParams.MATCH_PARENT));
        tenPanel.findViewById(R.id.tab_divide_line).
                setBackgroundColor(ResourceManager.getColorValue("stock_detail_vertical_divide_line_color"));

        this.tenPriceView = (TenPriceInfoView) tenPanel.findViewById(R.id.level2_ten_price_info_view);
        this.tenPriceView.applyColorTheme();
        this.tenPriceView.setTableBackground(ResourceManager.getColorValue("stock_detail_tab_background_color"));

        this.tenPriceView.setPriceSelectedListener(new TenPriceInfoView.PriceSelectedListener() {
            @Override
            public void onPriceSelected(String selected, int position) {
                // A "--" price always switches the tab, as does a tap with no handler or one the
                // handler does not match. Only a real price that the handler matches stays on the
                // table.
                if (("--".equals(selected) || priceClickHandler == null || !priceClickHandler.isPriceMatched(selected, position))
                        && tenPriceTab != null) {
                    tenPriceTab.selectNextTab();
                }
            }
        });

        // Pages are added in tenPriceTabTitles order, so the tab position indexes this list.
        tenViews.add(tenPriceView);

        //---------------------明细成交----------------------------
        this.level2MingxiView = (Level2ChenJiaoMingXi) tenPanel.findViewById(R.id.level2_mingxi_info_view);
        this.level2MingxiView.initViews();
        this.level2MingxiView.setStock(stock);
        this.level2MingxiView.loadData();
        this.level2MingxiView.registerListeners();
        this.level2MingxiView.setMingXiClickedListener(new MingxiClickListener() {
            @Override
            public void onMingxiClicked() {
                if (tenPriceTab != null) {
                    tenPriceTab.selectNextTab();
                }
            }
        });
        this.level2MingxiView.setBackgroundColorSkin(ResourceManager.getColorValue("stock_detail_tab_background_color"));

        tenViews.add(level2MingxiView);

        //十档明细切换栏
        this.tenPriceTab = (MyTabViewWithNotice) tenPanel.findViewById(R.id.level2_ten_price_and_mingxi_tab);
        tenPriceTab.setTabTextColors(ResourceManager.getColorValue("stockColligateTabTextColorNormal"), ResourceManager.getColorValue("stock_detail_five_price_tab_text_color_selected"));
        tenPriceTab.clearTabs();
        tenPriceTab.buildTabs(tenPriceTabTitles, 14, 30, TabBarWidget.ItemStyle.NORMAL, 0, TabItemView.getCreater());
        tenPriceTab.setOnTabSelectedListener(new MyTabViewWithNotice.TabSelectedListener() {
            @Override
            public void onTabSelected(String tabText, int position) {
                // The tab position is mapped through tenViews to the page's index in tabPanels, so
                // the right page shows wherever the ten-price pages sit. A page missing from
                // tabPanels gives -1 and nothing changes. For example, with five-price pages
                // attached first, position 1 maps to index 3 and indexes 0 to 2 are hidden.
                showLevel2Tab(tabText, tabPanels.indexOf(tenViews.get(position)));
                // The first visit to the trades tab while the flag is set clears the flag and
                // removes the notice, so the notice shows only until that visit.
                if (WinnerApplication.getInstance().getRuntimeConfig().getConfigBoolean("level2_mingxi_never_see") && "明细".equals(tabText)) {
                    WinnerApplication.getInstance().getRuntimeConfig().setConfig("level2_mingxi_never_see", "false");
                    tenPriceTab.setNoticeVisibleByName("明细", false);
                }
            }
        });

        // The notice mark on the trades tab is shown while the flag is still true.
        if (WinnerApplication.getInstance().getRuntimeConfig().getConfigBoolean("level2_mingxi_never_see")) {
            tenPriceTab.setNoticeVisibleByName("明细", true);
        }

        tenPriceView.setVisibility(View.VISIBLE);
    }

    public boolean isMingxiShown(){
        // isShown is true only if this view and all its ancestors are visible, so a hidden tab
        // page or panel reports false.
        return level2MingxiView != null && level2MingxiView.isShown();
    }

}
