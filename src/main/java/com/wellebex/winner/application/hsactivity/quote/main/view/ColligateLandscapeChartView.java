/*
 * Builds and drives a landscape stock chart screen. A tab bar switches the main area between an
 * intraday trend view, a five-day trend and K-line periods. A right-hand column shows one of four
 * things: a five-price and trade-detail panel, a level-2 ten-price panel, an indicator picker, or
 * a chip-mode panel of counter charts. Callers must call init before anything else, because it
 * inflates the layout, builds the panels and selects the starting tab; onShow and onHide then
 * attach and detach this view from the shared K-line, adjustment and indicator settings. Quote
 * replies come in through the handler, which parses each packet and hands trend and real-time data
 * to the trend view and price panels, mostly through runOnUiThread. In chip mode, counter data is
 * fetched page by page over HTTP as the K-line date moves, and level-2 observer and parsing work
 * is forwarded to one Level2Delegate.
 */
package com.wellebex.winner.application.hsactivity.quote.main.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.xm.R;
import com.cylelor.quote.counter.model.CounterEntry;
import com.cylelor.quote.counter.model.CounterRepository;
import com.cylelor.quote.counter.model.CountetInfo;
import com.cylelor.quote.counter.model.CurrentInfoEntry;
import com.cylelor.quote.counter.model.RecentParameterEntry;
import com.cylelor.quote.counter.model.SkectchParameterEntry;
import com.cylelor.quote.counter.request.TurnRateRequest;
import com.cylelor.quote.counter.view.CostDistributionView;
import com.cylelor.quote.counter.view.CounterDateListener;
import com.cylelor.quote.counter.view.CounterHelpPopup;
import com.cylelor.quote.counter.view.IUpdateRecentPrameter;
import com.cylelor.quote.counter.view.IUpdateSketchPrameter;
import com.cylelor.quote.counter.view.RecentParameterView;
import com.cylelor.quote.counter.view.SketchChartView;
import com.cylelor.quote.counter.view.SketchParameterView;
import com.cylelor.quote.kline.data.KlineEntry;
import com.cylelor.quote.kline.model.AverageKey;
import com.cylelor.quote.kline.model.FuquanManager;
import com.cylelor.quote.kline.model.FuquanType;
import com.cylelor.quote.kline.model.IndicatorManager;
import com.cylelor.quote.kline.model.KlineInfo;
import com.cylelor.quote.kline.model.KlineSettings;
import com.cylelor.quote.kline.view.KlineChartController;
import com.cylelor.quote.kline.view.KlineView;
import com.cylelor.quote.fenshi.IndexOverlapView;
import com.cylelor.trade.detail.model.KlineSetKeyEnum;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.trade.detail.view.IndicatorNameProvider;
import com.cylelor.trade.detail.view.ZhiBiaoButton;
import com.cylelor.trade.detail.view.ZhiBiaoSelectable;
import com.cylelor.trade.detail.widget.LandscapeMoreInfoPopup;
import com.cylelor.trade.detail.widget.StockOrderWidget;
import com.cylelor.trade.detail.widget.TenPriceInfoView;
import com.cylelor.trade.detail.widget.level2mingxi.Level2ChenJiaoMingXi;
import com.cylelor.trade.detail.widget.level2mingxi.MingXiClickedListener;
import com.cylelor.trade.detail.widget.tabview.MainTabItemCreator;
import com.cylelor.trade.detail.widget.tabview.MyTabViewWithNotice;
import com.cylelor.trade.detail.widget.tabview.RightTabItemCreator;
import com.cylelor.trade.stock.util.NoticeIconHelper;
import com.cylelor.utilities.font.FontSettings;
import com.cylelor.utilities.level2.certification.Level2Certification;
import com.cylelor.utilities.level2.parse.model.ParsedItem;
import com.cylelor.utilities.level2.push.packers.ItemPacker;
import com.cylelor.utilities.level2.stock.Level2Delegate;
import com.cylelor.utilities.level2.stock.Level2Host;
import com.cylelor.utilities.level2.stock.Level2Observer;
import com.cylelor.utilities.level2.data.model.StockData;
import com.cylelor.utilities.network.NetworkUtils;
import com.cylelor.utilities.repo.handler.ResponseHandler;
import com.cylelor.utilities.repo.request.base.RepoRequest;
import com.cylelor.utilities.repo.request.RequestFactory;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.cylelor.utilities.repo.task.RepoTask;
import com.cylelor.utilities.repo.task.RepoType;
import com.cylelor.utilities.analytics.Analytics;
import com.google.gson.reflect.TypeToken;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.common.business.quote.BaseResponse;
import com.wellebex.armo.sdk.common.packet.quote.FiveTrendPacket;
import com.wellebex.armo.sdk.common.packet.quote.MinutePacket;
import com.wellebex.armo.sdk.common.packet.quote.PriceFormats;
import com.wellebex.armo.sdk.common.packet.quote.PushData;
import com.wellebex.armo.sdk.common.busi.quote.QuoteComboPacket;
import com.wellebex.armo.sdk.common.packet.quote.RealTimeIndexPacket;
import com.wellebex.armo.sdk.common.packet.quote.RealTimeQuotePacket;
import com.wellebex.armo.sdk.common.packet.quote.TickTrendPacket;
import com.wellebex.armo.sdk.common.packet.quote.TrendPacket;
import com.wellebex.armo.sdk.common.packet.quote.factory.QuotePacketFactory;
import com.wellebex.armo.sdk.common.packet.quote.field.QuoteFieldPacket;
import com.wellebex.armo.sdk.common.packet.quote.hk.HkQueuePacket;
import com.wellebex.armo.sdk.net.event.ResponseEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.base.items.HistoryTrendDialog;
import com.wellebex.winner.application.hsactivity.trade.base.items.FivePriceInfoView;
import com.wellebex.winner.application.widget.PlaceholderView;
import com.wellebex.winner.application.widget.TabBarWidget;
import com.wellebex.winner.helper.ForwardHelper;
import com.wellebex.winner.helper.MessageCallback;
import com.wellebex.winner.helper.Tool;
import com.wellebex.winner.model.StockInfo2;
import com.wellebex.winner.network.QuoteRequests;
import com.drateto.core.response.Response;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Combines three roles: a layout that owns every chart and panel, a listener for the global
 * adjustment, indicator and K-line setting managers, and a Level2Host whose methods all forward to
 * stockDataHelper. A change made anywhere to those global settings reaches this view through
 * onFuquanChanged, onAverageKeyChanged and onIndicatorChanged, but only between onShow and onHide.
 */
public class ColligateLandscapeChartView extends LinearLayout implements View.OnClickListener,
        FuquanManager.FuquanListener, IndicatorManager.IndicatorListener, KlineSettings.SettingListener,
        Level2Host {
    /**
     * Page size sent with every counter request, and also the size a reply must reach before
     * another page is asked for. It is static, so every instance shares it. setCounterListener can
     * grow it for distant dates and later resets it to 200.
     */
    private static int barCount = 200;
    /**
     * Right-panel views in level-2 tab order (ten-price, order widget, trade detail), filled in
     * initTenPricePanel.
     */
    private List<View> level2Views;
    private ImageView brushImage;
    private boolean isLevel2;
    private PlaceholderView placeholderView;
    private LinearLayout rootLayout;
    private ViewGroup fivePricePanel;
    private ViewGroup tenPricePanel;
    private TenPriceInfoView tenPriceInfoView;
    private Level2ChenJiaoMingXi level2MingXiView;
    private StockOrderWidget stockOrderWidget;
    private MyTabViewWithNotice level2TabView;
    private LandscapeMoreInfoPopup moreMenu;
    private LinearLayout choumaLayout;
    private LinearLayout choumaSettingLayout;
    private LinearLayout noCounterLayout;
    private LinearLayout counterWholeLayout;
    private CounterRepository counterRepository;
    private List<CounterEntry> counterEntries;
    private CurrentInfoEntry currentInfo;
    private KlineInfo currentKlineItem;
    private HistoryTrendDialog historyTrendDialog;
    private Level2ChenJiaoMingXi.VisibilityChangedListener level2VisibilityListener;
    private String selectedTabName;
    private ImageView backChoumaImage;
    private ImageView choumaHelpImage;
    private TextView choumaText;
    private FuquanType fuquanType;
    private LinearLayout choumaChartLayout;
    private View counterDivideLine;
    private LinearLayout counterTabLayout;
    private TextView sketchText;
    private TextView recentText;
    private TextView longText;
    private TextView line1Text;
    private TextView line2Text;
    private LinearLayout averageScrollLayout;
    private SketchParameterView sketchView;
    private RecentParameterView recentView;
    private CounterHelpPopup choumaHelpPopup;
    private LinearLayout counterLoadFailLayout;
    private TextView counterRequestNetworkText;
    private SketchChartView sketchChartView;
    private CostDistributionView recentChartView;
    /**
     * Price range handed to the counter charts; updateCounterChart replaces it with the K-line's
     * high and low unless keepRange is set.
     */
    private double maxPrice;
    private double minPrice;
    private DecimalFormat priceFormat;
    private MyTabViewWithNotice mainTabView;
    private IndexOverlapView trendView;
    private KlineChartController klineView;
    private View klineViewRoot;
    private KlineTopInfoView topInfoView;
    private LinearLayout mainViewLayout;
    private LinearLayout topViewLayout;
    private LinearLayout rightMainLayout;
    private FivePriceInfoView fivePriceView;
    private ChengjiaomingxiLayout mingxiView;
    private MyTabViewWithNotice fivePriceTabView;
    private ImageView moreInfoNoticeIcon;
    private View moreInfoView;
    private LinearLayout zhibiaoRootLayout;
    private LinearLayout zhibiaoContainer;
    private ScrollView zhibiaoScrollView;
    private TextView fuquanText;
    /**
     * Five-price panel views in tab order (price table, trade detail); showRightPanel copies these
     * into currentTabViews.
     */
    private List<View> fivePriceViews;
    /**
     * Holds the level-2 id, market, parent and data; every Level2Host method below forwards to it,
     * and the level-2 widgets register with it as observers.
     */
    private final Level2Delegate stockDataHelper = new Level2Delegate();
    /**
     * Maps each average key and indicator key to its button so selectButton and onLayout can find
     * the button for a key; both key groups share this map, and it is cleared only in
     * initZhibiaoLayout.
     */
    private final HashMap<IndicatorNameProvider, ZhiBiaoSelectable> buttonViewMap = new HashMap<>();
    private StockInfo2 stock = null;
    private final String mingxiLabel = "\u660e\u7ec6";
    private final String duilieLabel = "\u961f\u5217";
    /**
     * Views of the current right panel, in the same order as that panel's tabs; onRightTabSelected
     * shows the entry at the selected tab index and hides the rest.
     */
    private final List<View> currentTabViews = new ArrayList<>();
    private ArrayList<KlineEntry> klineDataList = new ArrayList<>();
    private final int tabHeight = 30;
    /**
     * Key of the highlighted indicator button, or null when selectButton found no button for the
     * last key.
     */
    private IndicatorNameProvider selectedKlineSet = null;
    private IndicatorNameProvider selectedAverageKey = null;
    private String curTabName = "\u5206\u65f6";
    /**
     * True only while the intraday trend tab is active; setLevel2Enabled uses it to decide whether
     * to rebuild the right panel, and onShow uses it to skip reloading the K-line.
     */
    private boolean isTrendTab = true;
    private boolean chipModeEnabled = false;
    /**
     * Date chosen on the K-line in chip mode, as a yyyyMMdd number (getDaysFromToday parses it
     * that way); 0 means no date yet, and showCounterLoading then sends no request.
     */
    private long selectedDate = 0L;
    /**
     * Page number for the next counter request; it goes up by one each time a full page of
     * barCount entries arrives and is reset to 0 in enterChipMode.
     */
    private int pageIndex = 0;
    /**
     * Set by enterChipMode so that the first date change in chip mode may widen barCount and
     * always fetch data; cleared after that first fetch.
     */
    private boolean needsReload = false;
    /**
     * Counter view in use: 0 draws sketchChartView, 1 and 2 both draw recentChartView and pass the
     * mode to its draw call.
     */
    private int counterMode = 0;
    /**
     * Set once a counter reply is short or empty; it stops further paging until exitChipMode
     * clears it.
     */
    private boolean noMoreData = false;
    /**
     * Asks onLayout to scroll the selected indicator into view once its button has a height; set
     * by initZhibiaoLayout.
     */
    private boolean pendingScroll = false;
    /**
     * Lets the history dialog step through bars: each index is turned into that bar's date and
     * sent back through selectHistoryDate, which reloads the dialog. It does nothing while no
     * K-line item is selected.
     */
    private HistoryTrendDialog.OnStepListener klineIndexListener = new HistoryTrendDialog.OnStepListener() {
        @Override
        public void onStep(int index) {
            if (ColligateLandscapeChartView.this.currentKlineItem != null) {
                long date = ColligateLandscapeChartView.this.klineView.getDateAt(index);
                ColligateLandscapeChartView.this.selectHistoryDate(date);
            }
        }
    };
    /**
     * Only writes the global indicator type; the button highlight and the K-line change come back
     * through onIndicatorChanged, and only while this view is registered from onShow.
     */
    private ZhiBiaoSelectable.ZhiBiaoClickListener klineSetListener = new ZhiBiaoSelectable.ZhiBiaoClickListener<KlineSetKeyEnum>() {
        @Override
        public void onZhiBiaoClicked(KlineSetKeyEnum key, ZhiBiaoSelectable button) {
            KlineSettings.setIndicatorType(key);
        }
    };
    /**
     * Writes the global average type; onAverageKeyChanged then updates the buttons and the K-line.
     */
    private ZhiBiaoSelectable.ZhiBiaoClickListener averageKeyListener = new ZhiBiaoSelectable.ZhiBiaoClickListener<AverageKey>() {
        @Override
        public void onZhiBiaoClicked(AverageKey key, ZhiBiaoSelectable button) {
            IndicatorManager.setCurrentType(key.getType());
        }
    };
    /**
     * Layout params of rightMainLayout, read once and then changed in place; setRightLayoutMode
     * and showChipKline both rewrite its weight, so the last caller decides the column width.
     */
    private LinearLayout.LayoutParams mainLayoutParams = null;
    private final byte typeZero = 0;
    private final byte typeOne = 1;
    private final byte typeTwo = 2;
    private final byte typeThree = 3;
    /**
     * Receives quote replies for requests that pass this handler. It switches on the reply's
     * function id, builds the matching packet from the message body, and applies only packets
     * whose code matches the current stock.
     */
    public Handler handler = new MessageCallback() {
        @Override
        public void onError() {}

        @Override
        public void handleResponse(Message message) {
            if (message.obj != null && message.obj instanceof ResponseEvent) {
                ResponseEvent event = (ResponseEvent) message.obj;
                switch (event.getFunctionId()) {
                    case 554:
                        {
                            HkQueuePacket queuePacket = new HkQueuePacket(event.getMessageBody());
                            // The queue reply is matched against this stock's code with a fixed
                            // code type rather than stock.getCodeType(); on a match the five-price
                            // view gets the queue data.
                            if (queuePacket.matchesCode(new CodeInfo(ColligateLandscapeChartView.this.stock.getCode(), 8451))) {
                                ColligateLandscapeChartView.this.fivePriceView.onQuoteRequest(ColligateLandscapeChartView.this.stock, queuePacket);
                            }
                            break;
                        }
                    case 780:
                        {
                            final FiveTrendPacket fiveTrendPacket = new FiveTrendPacket(event.getMessageBody());
                            // Applying the five-day trend touches views, so it is posted to the
                            // activity's UI thread.
                            ColligateLandscapeChartView.this.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ColligateLandscapeChartView.this.setQuoteFiveTrendPacket(fiveTrendPacket);
                                }
                            });
                            break;
                        }
                    // A combo reply bundles several packets; each one is rebuilt by
                    // QuotePacketFactory and sent to a branch by its runtime type.
                    case QuoteComboPacket.FUNCTION_ID:
                        {
                            QuoteComboPacket comboPacket = new QuoteComboPacket(event.getMessageBody());
                            if (comboPacket != null && comboPacket.getHeader() != null) {
                                int count = comboPacket.getPacketCount();
                                for (int i = 0; i < count; i++) {
                                    final BaseResponse packet = QuotePacketFactory.create(comboPacket.getPacketData(i));
                                    if (packet instanceof QuoteFieldPacket) {
                                        QuoteFieldPacket fieldPacket = (QuoteFieldPacket) packet;
                                        // Updates the stock's name and previous close before
                                        // passing the field packet on. This branch calls
                                        // setQuoteFieldPacket directly, without runOnUiThread.
                                        if (fieldPacket != null && fieldPacket.getHeader() != null
                                                && fieldPacket.matchesCode(ColligateLandscapeChartView.this.stock.getCodeInfo())) {
                                            ColligateLandscapeChartView.this.stock.setName(fieldPacket.getName());
                                            ColligateLandscapeChartView.this.stock.setPrevClosePrice(fieldPacket.getPrevClosePrice());
                                            ColligateLandscapeChartView.this.setQuoteFieldPacket(fieldPacket);
                                            // For Hong Kong code types, the field reply starts a
                                            // queue request whose reply comes back to this
                                            // handler's first case.
                                            if (Tool.isHkType(ColligateLandscapeChartView.this.stock.getCodeType())) {
                                                QuoteRequests.requestHkQueue(ColligateLandscapeChartView.this.stock,
                                                        ColligateLandscapeChartView.this.handler);
                                            }
                                        }
                                    } else if (packet instanceof TrendPacket) {
                                        ColligateLandscapeChartView.this.activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ColligateLandscapeChartView.this.setQuoteTrendPacket((TrendPacket) packet);
                                            }
                                        });
                                    } else if (packet instanceof TickTrendPacket) {
                                        ColligateLandscapeChartView.this.activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ColligateLandscapeChartView.this.setQuoteTrendPacket((TrendPacket) packet);
                                            }
                                        });
                                    } else if (packet instanceof RealTimeQuotePacket) {
                                        // Real-time quote and index packets both write the new
                                        // real-time data into the stock on the UI thread first,
                                        // then update the five-price view.
                                        final RealTimeQuotePacket quotePacket = (RealTimeQuotePacket) packet;
                                        if (quotePacket != null && quotePacket.getHeader() != null
                                                && quotePacket.matchesCode(ColligateLandscapeChartView.this.stock.getCodeInfo())) {
                                            ColligateLandscapeChartView.this.activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ColligateLandscapeChartView.this.stock.setRealTimeData(quotePacket.getRealTimeData());
                                                    ColligateLandscapeChartView.this.setQuoteRealTimePacket(quotePacket);
                                                }
                                            });
                                        }
                                    } else if (packet instanceof RealTimeIndexPacket) {
                                        final RealTimeIndexPacket indexPacket = (RealTimeIndexPacket) packet;
                                        if (indexPacket != null && indexPacket.getHeader() != null
                                                && indexPacket.matchesCode(ColligateLandscapeChartView.this.stock.getCodeInfo())) {
                                            ColligateLandscapeChartView.this.activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ColligateLandscapeChartView.this.stock.setRealTimeData(indexPacket.getRealTimeData());
                                                    ColligateLandscapeChartView.this.setQuoteRealTimePacket(indexPacket);
                                                }
                                            });
                                        }
                                    } else if (packet instanceof MinutePacket) {
                                        ColligateLandscapeChartView.this.activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ColligateLandscapeChartView.this.setQuoteTrendPacket((TrendPacket) packet);
                                            }
                                        });
                                    }
                                }
                            }
                            break;
                        }
                    default:
                        break;
                }
            }
        }
    };
    /**
     * True until the first onShow; that first call skips the K-line reload, because init has
     * already loaded the starting tab.
     */
    private boolean firstAttach = true;
    private Activity activity;
    private Context context;

    /**
     * The context is cast to Activity because the handler and dialogs need runOnUiThread and an
     * activity window; any other context type throws ClassCastException here.
     */
    public ColligateLandscapeChartView(Context context) {
        super(context);
        this.activity = (Activity) context;
        this.context = context;
    }

    public ColligateLandscapeChartView(Context context, AttributeSet set) {
        super(context, set);
        this.activity = (Activity) context;
        this.context = context;
    }

    /**
     * Shows counter mode 0: puts the sketch chart and its parameter view in place, rewires the
     * date listener for the current mode, redraws for selectedDate, and highlights the sketch
     * label while the other two take the theme title colour.
     */
    private void showSketchChart() {
        showCounterView(counterMode);
        setSketchListener();
        if (sketchChartView != null) {
            sketchChartView.draw(selectedDate, maxPrice, minPrice, priceFormat);
        }
        sketchText.setTextColor(-911854);
        recentText.setTextColor(ResourceManager.getColorValue("choumaTitle"));
        longText.setTextColor(ResourceManager.getColorValue("choumaTitle"));
    }

    /**
     * Same as showSketchChart for mode 1: recentChartView is drawn with mode argument 1 and the
     * recent label is highlighted.
     */
    private void showRecentChart() {
        showCounterView(counterMode);
        setRecentListener();
        if (recentChartView != null) {
            recentChartView.draw(selectedDate, maxPrice, minPrice, priceFormat, 1);
        }
        sketchText.setTextColor(ResourceManager.getColorValue("choumaTitle"));
        recentText.setTextColor(-911854);
        longText.setTextColor(ResourceManager.getColorValue("choumaTitle"));
    }

    /**
     * Mode 2 reuses recentChartView and recentView but draws with mode argument 2; setLongListener
     * passes false to the parameter view instead of true.
     */
    private void showLongChart() {
        showCounterView(counterMode);
        setLongListener();
        if (recentChartView != null) {
            recentChartView.draw(selectedDate, maxPrice, minPrice, priceFormat, 2);
        }
        sketchText.setTextColor(ResourceManager.getColorValue("choumaTitle"));
        recentText.setTextColor(ResourceManager.getColorValue("choumaTitle"));
        longText.setTextColor(-911854);
    }

    /**
     * Adds the adjustment-type button to the indicator column. Only code types that getStockType
     * puts in group 0, and that are not index, fund code or bond, get a click that moves
     * FuquanManager to the next type; every other type hides the button (8 is View.GONE).
     */
    private void initFuquanButton() {
        View view = zhibiaoRootLayout.findViewById(R.id.fuquan_layout);
        view.setBackground(ResourceManager.getDrawable("bg_kline_zhibiao"));
        fuquanText = (TextView) zhibiaoRootLayout.findViewById(R.id.fuquan);
        fuquanText.setTextColor(ResourceManager.getColorValue("zhibiao_button_text_color"));
        fuquanText.setText(FuquanManager.getCurrent().getName());
        if (getStockType(stock) == 0 && !Tool.isIndexType(stock.getCodeType()) && !Tool.isFundCode(stock.getCodeInfo())
                && !Tool.isBondType(stock.getCodeType())) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The label is not changed here; FuquanManager calls onFuquanChanged, which
                    // updates fuquanText and the K-line.
                    FuquanManager.setCurrent(FuquanManager.getCurrent().next());
                }
            });
        } else {
            view.setVisibility(8);
        }
    }

    /**
     * Builds the non-level-2 right panel. Its two tabs map to fivePriceViews in the same order,
     * and tapping a price or the trade list moves to the next tab.
     */
    private void initFivePricePanel() {
        fivePriceViews = new ArrayList<>();
        fivePricePanel = (ViewGroup) inflate(getContext(), R.layout.wudang_mingxi_layout, null);
        // -1 is MATCH_PARENT for both sides, so the panel fills whichever column it is added to.
        fivePricePanel.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        fivePricePanel.findViewById(R.id.tab_divide_line)
                .setBackgroundColor(ResourceManager.getColorValue("stock_detail_vertical_divide_line_color"));
        fivePricePanel.findViewById(R.id.btn_update_shidang).setVisibility(8);
        fivePriceView = (FivePriceInfoView) fivePricePanel.findViewById(R.id.five_price_info_view);
        fivePriceView.clearValues();
        fivePriceView.setPriceSelectedListener(new FivePriceInfoView.OnPriceSelectedListener() {
            @Override
            public void onPriceSelected(String s, int i1) {
                ColligateLandscapeChartView.this.fivePriceTabView.selectNextTab();
            }
        });
        // The order of these adds must match the tab labels built below, because
        // onRightTabSelected shows views by tab index.
        fivePriceViews.add(fivePricePanel.findViewById(R.id.five_price_info_layout));
        mingxiView = (ChengjiaomingxiLayout) fivePricePanel.findViewById(R.id.mingxi_info_view);
        mingxiView.setStock(stock);
        mingxiView.setMingXiClickedListener(new MingXiClickedListener() {
            @Override
            public void onMingXiClicked() {
                if (ColligateLandscapeChartView.this.fivePriceTabView != null) {
                    ColligateLandscapeChartView.this.fivePriceTabView.selectNextTab();
                }
            }
        });
        mingxiView.initView();
        fivePriceViews.add(mingxiView);
        fivePriceTabView = (MyTabViewWithNotice) fivePricePanel.findViewById(R.id.five_price_and_mingxi_tab);
        String[] ss = {"\u4e94\u6863", "\u660e\u7ec6"};
        fivePriceTabView.setTabTextColors(ResourceManager.getColorValue("stockColligateTabTextColorNormal"),
                ResourceManager.getColorValue("stock_detail_tab_text_color_selected"));
        fivePriceTabView.buildTabs(ss, 14, 30, TabBarWidget.ItemStyle.NORMAL, 0, RightTabItemCreator.getCreater());
        fivePriceTabView.setOnTabSelectedListener(new MyTabViewWithNotice.TabSelectedListener() {
            @Override
            public void onTabSelected(String s, int index) {
                ColligateLandscapeChartView.this.onRightTabSelected(s, index);
            }
        });
        // Index code types have no five-price data, so the whole panel is hidden for them (0 is
        // View.VISIBLE, 8 is View.GONE).
        if (!Tool.isIndexType(stock.getCodeType())) {
            fivePricePanel.setVisibility(0);
            fivePriceView.setVisibility(0);
        } else {
            fivePricePanel.setVisibility(8);
        }
    }

    /**
     * Builds the level-2 right panel with three tabs backed by level2Views in the same order. Each
     * widget registers with stockDataHelper so level-2 data reaches it. Two tabs carry a notice
     * dot until they are first opened.
     */
    private void initTenPricePanel() {
        level2Views = new ArrayList<>();
        tenPricePanel = (ViewGroup) inflate(getContext(), R.layout.level2_land_ten_price_layout, null);
        tenPricePanel.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        tenPricePanel.findViewById(R.id.tab_divide_line)
                .setBackgroundColor(ResourceManager.getColorValue("stock_detail_vertical_divide_line_color"));
        tenPriceInfoView = (TenPriceInfoView) tenPricePanel.findViewById(R.id.level2_ten_price_info_view);
        tenPriceInfoView.clearPrices();
        tenPriceInfoView.setTextSize16(FontSettings.isLargeFont());
        // Registering makes the ten-price view an observer of stockDataHelper; the order widget
        // and trade detail below are registered the same way.
        register(tenPriceInfoView);
        level2Views.add(tenPriceInfoView);
        stockOrderWidget = (StockOrderWidget) tenPricePanel.findViewById(R.id.level2_stock_order_info_view);
        stockOrderWidget.initView();
        register(stockOrderWidget);
        level2Views.add(stockOrderWidget);
        level2MingXiView = (Level2ChenJiaoMingXi) tenPricePanel.findViewById(R.id.level2_mingxi_info_view);
        level2MingXiView.setStock(stock);
        level2MingXiView.setMingXiClickedListener(new MingXiClickedListener() {
            @Override
            public void onMingXiClicked() {
                if (ColligateLandscapeChartView.this.level2TabView != null) {
                    ColligateLandscapeChartView.this.level2TabView.selectNextTab();
                }
            }
        });
        level2MingXiView.initView();
        level2MingXiView.setBackgroundColorSkin(ResourceManager.getColorValue("stock_detail_tab_background_color"));
        // A visibility listener set before this panel existed is applied here, and
        // setLevel2MingxiVisibilityListener handles the case where it is set later.
        if (level2VisibilityListener != null) {
            level2MingXiView.setLevel2MingXiVisibilityChangedListener(level2VisibilityListener);
        }
        level2Views.add(level2MingXiView);
        level2TabView = (MyTabViewWithNotice) tenPricePanel.findViewById(R.id.level2_ten_price_and_mingxi_tab);
        String[] ss = {"\u5341\u6863", "\u961f\u5217", "\u660e\u7ec6"};
        register(level2MingXiView);
        // The trade detail is registered before loadData, so the data it loads is routed through
        // the delegate it is now registered with.
        level2MingXiView.loadData();
        level2TabView.setTabTextColors(ResourceManager.getColorValue("stockColligateTabTextColorNormal"),
                ResourceManager.getColorValue("stock_detail_tab_text_color_selected"));
        level2TabView.buildTabs(ss, 14, 30, TabBarWidget.ItemStyle.NORMAL, 0, RightTabItemCreator.getCreater());
        level2TabView.setOnTabSelectedListener(new MyTabViewWithNotice.TabSelectedListener() {
            @Override
            public void onTabSelected(String s, int index) {
                ColligateLandscapeChartView.this.onRightTabSelected(s, index);
                // the notice dot disappears once the tab has been opened
                if (WinnerApplication.getInstance().getConfig().getBoolean("level2_land_mingxi_never_see") && "\u660e\u7ec6".endsWith(s)) {
                    WinnerApplication.getInstance().getConfig().setValue("level2_land_mingxi_never_see", "false");
                    ColligateLandscapeChartView.this.level2TabView.setNoticeVisibleByName("\u660e\u7ec6", false);
                }
                if (WinnerApplication.getInstance().getConfig().getBoolean("level2_land_duilie_never_see") && "\u961f\u5217".equals(s)) {
                    WinnerApplication.getInstance().getConfig().setValue("level2_land_duilie_never_see", "false");
                    ColligateLandscapeChartView.this.level2TabView.setNoticeVisibleByName("\u961f\u5217", false);
                }
            }
        });
        // The dots start visible while each config flag is still true; the tab listener above
        // writes "false" and hides the dot on the first visit.
        if (WinnerApplication.getInstance().getConfig().getBoolean("level2_land_mingxi_never_see")) {
            level2TabView.setNoticeVisibleByName("\u660e\u7ec6", true);
        }
        if (WinnerApplication.getInstance().getConfig().getBoolean("level2_land_duilie_never_see")) {
            level2TabView.setNoticeVisibleByName("\u961f\u5217", true);
        }
        // Tapping a price level or the order table moves to the next level-2 tab, the same as a
        // tap in the trade detail list.
        tenPriceInfoView.setPriceSelectedListener(new TenPriceInfoView.PriceSelectedListener() {
            @Override
            public void onPriceSelected(String s, int i1) {
                ColligateLandscapeChartView.this.level2TabView.selectNextTab();
            }
        });
        stockOrderWidget.setOnTableClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ColligateLandscapeChartView.this.level2TabView.selectNextTab();
            }
        });
        tenPriceInfoView.setVisibility(0);
    }

    /**
     * Asks for the field set from getQuoteFields with this handler, so the reply is handled in
     * handleResponse; does nothing before a stock is set.
     */
    private void requestTrendData() {
        if (stock != null) {
            CodeInfo codeInfo = stock.getCodeInfo();
            QuoteRequests.requestQuoteFields(codeInfo, getQuoteFields(codeInfo), handler);
        }
    }

    /**
     * Requests five days of trend data starting at day offset 0, sent through the application's
     * request sender with this handler as the reply target.
     */
    private void requestFiveDayTrend() {
        if (stock != null) {
            FiveTrendPacket packet = new FiveTrendPacket();
            packet.setCodeInfo(stock.getCodeInfo());
            packet.setDayCount((short) 5);
            packet.setStartDay((short) 0);
            WinnerApplication.getInstance().getRequestSender().send(packet, handler);
        }
    }

    /**
     * Sorts the code type into 0 (none of the others), 1 index, 2 fund or 3 bond, checked in that
     * order so an index type is never reported as fund or bond; a null stock gives 0.
     */
    private byte getStockType(StockInfo2 stockInfo) {
        int type = 0;
        if (stockInfo != null) {
            if (Tool.isIndexType(stockInfo.getCodeType())) {
                type = 1;
            } else if (Tool.isFundType(stockInfo.getCodeType())) {
                type = 2;
            } else if (Tool.isBondType(stockInfo.getCodeType())) {
                type = 3;
            }
        }
        return (byte) type;
    }

    /**
     * Moves the selection highlight from previous to key and returns key, or returns null without
     * changing any button when key has no button. With a scroll view it scrolls only if the button
     * is outside the visible window: for scrollY 100 and height 300, a button spanning 450 to 480
     * lies below 400, so the view scrolls to 450.
     */
    private <T extends IndicatorNameProvider> T selectButton(T key, T previous, ScrollView scrollView) {
        ZhiBiaoSelectable button = buttonViewMap.get(key);
        if (button != null) {
            if (previous != null) {
                ZhiBiaoSelectable previousButton = buttonViewMap.get(previous);
                if (previousButton != null) {
                    previousButton.setSelected(false);
                }
            }
            button.setSelected(true);
            if (scrollView != null && (((View) button).getTop() < scrollView.getScrollY()
                    || ((View) button).getBottom() > scrollView.getScrollY() + scrollView.getHeight())) {
                scrollView.smoothScrollTo(0, ((View) button).getTop());
            }
        } else {
            key = null;
        }
        return key;
    }

    /**
     * Builds the list of quote field ids to request for a code. Eight ids are always included,
     * then one id depending on whether the kind is 2. Unless the market is 4096 with kind 3, more
     * ids follow: one for bonds, a longer set for code type 9729, and two ids otherwise.
     */
    private List<Byte> getQuoteFields(CodeInfo codeInfo) {
        List<Byte> list = new ArrayList<>();
        list.add(Byte.valueOf((byte) 2));
        list.add(Byte.valueOf((byte) 3));
        list.add(Byte.valueOf((byte) 4));
        list.add(Byte.valueOf((byte) 5));
        list.add(Byte.valueOf((byte) 8));
        list.add(Byte.valueOf((byte) 41));
        list.add(Byte.valueOf((byte) 1));
        list.add(Byte.valueOf((byte) 77));
        if (codeInfo.getKind() == 2) {
            list.add(Byte.valueOf((byte) 12));
        } else {
            list.add(Byte.valueOf((byte) 14));
        }
        if (codeInfo.getMarket() != 4096 || codeInfo.getKind() != 3) {
            if (Tool.isBondType(codeInfo.getCodeType())) {
                list.add(Byte.valueOf((byte) 117));
            } else if (codeInfo.getCodeType() == 9729) {
                list.add(Byte.valueOf((byte) 6));
                list.add(Byte.valueOf((byte) 8));
                list.add(Byte.valueOf((byte) 120));
                list.add(Byte.valueOf((byte) 40));
                list.add(Byte.valueOf((byte) 31));
                list.add(Byte.valueOf((byte) 41));
                list.add(Byte.valueOf((byte) 17));
                list.add(Byte.valueOf((byte) 121));
                list.add(Byte.valueOf((byte) 44));
                list.add(Byte.valueOf((byte) 42));
                list.add(Byte.valueOf((byte) 18));
            } else {
                list.add(Byte.valueOf((byte) 40));
                list.add(Byte.valueOf((byte) 7));
            }
        }
        return list;
    }

    /**
     * Redraws the active counter chart for selectedDate. With keepRange the stored max and min
     * stay as they are; otherwise high and low replace them first, so later keepRange redraws
     * reuse this new range. Mode 0 draws the sketch chart and any other mode draws recentChartView
     * with that mode.
     */
    private void updateCounterChart(double high, double low, boolean keepRange) {
        if (keepRange) {
            if (counterMode == 0) {
                sketchChartView.draw(selectedDate, this.maxPrice, this.minPrice, priceFormat);
            } else {
                recentChartView.draw(selectedDate, this.maxPrice, this.minPrice, priceFormat, counterMode);
            }
        } else {
            this.maxPrice = high;
            this.minPrice = low;
            if (counterMode == 0) {
                sketchChartView.draw(selectedDate, this.maxPrice, this.minPrice, priceFormat);
            } else {
                recentChartView.draw(selectedDate, this.maxPrice, this.minPrice, priceFormat, counterMode);
            }
        }
    }

    /**
     * Shows the more-info popup above its button. The popup and its click handling are built once
     * on first use; item visibility is worked out again on every call from the current stock.
     */
    private void showMoreMenu(int width, int offset) {
        boolean chipVisible = true;
        if (moreMenu == null) {
            moreMenu = new LandscapeMoreInfoPopup(getContext(), width, offset);
            moreMenu.setItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ColligateLandscapeChartView.this.moreMenu.dismiss();
                    switch (view.getId()) {
                        case R.id.superposition:
                            ColligateLandscapeChartView.this.mainTabView.setTabShowByTabName("\u5206\u65f6");
                            ColligateLandscapeChartView.this.trendView.showOverlapPopup(view);
                            break;
                        // Order matters here: the chip layout must exist before enterChipMode
                        // shows it, the daily K-line tab is selected first, the main tabs are
                        // disabled, and the adjustment type is switched while the setting bar
                        // takes the more-info button's place.
                        case R.id.chip:
                            {
                                Analytics.onEvent("700132");
                                ColligateLandscapeChartView.this.initChoumaLayout();
                                ColligateLandscapeChartView.this.chipModeEnabled = true;
                                ColligateLandscapeChartView.this.mainTabView.setTabShowByTabName("\u65e5K");
                                ColligateLandscapeChartView.this.setNoticeOnclick(false);
                                ColligateLandscapeChartView.this.switchToForwardFuquan();
                                ColligateLandscapeChartView.this.moreInfoView.setVisibility(8);
                                ColligateLandscapeChartView.this.choumaSettingLayout.setVisibility(0);
                                ColligateLandscapeChartView.this.enterChipMode("\u65e5K");
                                break;
                            }
                        case R.id.history:
                            // Selects the daily K-line tab and turns on history mode before
                            // opening the date picker, so the picked date can be found on daily
                            // bars.
                            ColligateLandscapeChartView.this.mainTabView.setTabShowByTabName("\u65e5K");
                            Analytics.onEvent("k_view_history_button_click_count");
                            ColligateLandscapeChartView.this.klineView.setHistoryMode(true);
                            ColligateLandscapeChartView.this.showDatePicker();
                            break;
                        case R.id.more_setup:
                            {
                                Intent intent = new Intent();
                                ForwardHelper.forward((Context) (Activity) ColligateLandscapeChartView.this.getContext(),
                                        "1-6-5", intent);
                                break;
                            }
                        default:
                            break;
                    }
                }
            });
            moreMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    NoticeIconHelper.setExpanded(ColligateLandscapeChartView.this.moreInfoNoticeIcon, false);
                }
            });
        }
        // Overlay is offered to stock types 0, 2 and 3, chip mode to every non Hong Kong code, and
        // history only when Tool.hasHistoryTrend allows it for the code.
        moreMenu.setSuperpositionVisible(getStockType(stock) == 3 || getStockType(stock) == 0 || getStockType(stock) == 2);
        moreMenu.setChipVisible(Tool.isHkCode(stock.getCodeInfo()) ? false : chipVisible);
        moreMenu.setHistoryVisible(Tool.hasHistoryTrend(stock.getCodeInfo()));
        // The negative y offset (button height plus offset plus 5dp) places the drop-down above
        // the button instead of below it.
        moreMenu.showAsDropDown(moreInfoView, 0, -moreInfoView.getHeight() - offset - Tool.dip2px(5.0F));
    }

    private void showHistoryTrend(long date) {
        historyTrendDialog.loadDate(date);
    }

    /**
     * Shows the right-panel view at the tab index and hides the others; an index outside
     * currentTabViews is ignored. Level-2 analytics events are sent only when the level-2 panel is
     * active.
     */
    private void onRightTabSelected(String s, int index) {
        if (currentTabViews != null && index >= 0 && index < currentTabViews.size()) {
            for (int i = 0; i < currentTabViews.size(); i++) {
                if (i == index) {
                    currentTabViews.get(i).setVisibility(0);
                } else {
                    currentTabViews.get(i).setVisibility(8);
                }
            }
            if (isLevel2) {
                if ("\u660e\u7ec6".equals(s)) {
                    Analytics.trackEvent(context, "level2_stock_detail_landscape_duilie_tab_click_count");
                }
                if ("\u5341\u6863".equals(s)) {
                    Analytics.trackEvent(context, "level2_stock_detail_landscape_shidang_tab_click_count");
                }
                if ("\u961f\u5217".equals(s)) {
                    Analytics.trackEvent(context, "level2_stock_detail_landscape_duilie_tab_click_count");
                }
            }
        }
    }

    /**
     * Switches the main area to the named tab. isTrendTab is cleared first and set again only by
     * the intraday case. selectedTabName is stored even for unknown names, but curTabName changes
     * only for known ones. Analytics runs only when track is true, so the initial switch from init
     * is not counted.
     */
    private void switchTab(String tabName, boolean track) {
        isTrendTab = false;
        this.selectedTabName = tabName;
        switch (tabName) {
            case "\u5206\u65f6":
                isTrendTab = true;
                curTabName = tabName;
                if (track) {
                    trackTabClick(tabName);
                }
                brushImage.setVisibility(8);
                // For index stocks (type 1) the right column is hidden on the intraday tab; other
                // types get the price panel through setRightLayoutMode(false).
                if (getStockType(stock) != 3 && getStockType(stock) != 0 && getStockType(stock) != 2) {
                    rightMainLayout.setVisibility(8);
                } else {
                    setRightLayoutMode(false);
                }
                // The placeholder stays until setQuoteTrendPacket or setQuoteFiveTrendPacket puts
                // the trend view's root in its place.
                mainViewLayout.removeAllViews();
                mainViewLayout.addView(placeholderView);
                // The trend view is built lazily on the first trend or five-day switch;
                // initTrendView also fills the right panel.
                if (trendView == null) {
                    initTrendView();
                }
                trendView.showFenshiView();
                requestTrendData();
                break;
            case "\u4e94\u65e5":
                curTabName = tabName;
                if (track) {
                    trackTabClick(tabName);
                }
                brushImage.setVisibility(8);
                // The five-day tab always hides the right column, whatever the stock type.
                rightMainLayout.setVisibility(8);
                mainViewLayout.removeAllViews();
                mainViewLayout.addView(placeholderView);
                if (trendView == null) {
                    initTrendView();
                }
                trendView.showKLineView();
                requestFiveDayTrend();
                break;
            // All K-line periods, daily to minute bars, go through showKline with the tab name as
            // the period to load.
            case "\u65e5K":
            case "\u5468K":
            case "\u6708K":
            case "60\u5206":
            case "30\u5206":
            case "15\u5206":
            case "5\u5206":
            case "1\u5206":
                curTabName = tabName;
                if (track) {
                    trackTabClick(tabName);
                }
                showKline(tabName);
                break;
            default:
                break;
        }
    }

    /**
     * Creates one button per provider, wires the shared click listener, preselects the one equal
     * to selected, and records each in map so it can be found by key later. A provider added again
     * replaces its earlier map entry.
     */
    private <T extends IndicatorNameProvider> void addZhibiaoButtons(T[] providers, T selected,
            ZhiBiaoSelectable.ZhiBiaoClickListener listener,
            HashMap<IndicatorNameProvider, ZhiBiaoSelectable> map, ViewGroup group) {
        for (IndicatorNameProvider provider : providers) {
            ZhiBiaoButton button = new ZhiBiaoButton<>(getContext(), provider);
            button.setOnButtonClickedListener(listener);
            if (provider.equals(selected)) {
                button.setSelected(true);
            }
            map.put(provider, button);
            group.addView(button);
        }
    }

    /**
     * Makes the counter content visible and puts the chart and parameter view for the mode into
     * their containers. Modes 1 and 2 use the same view objects; an unknown mode leaves both
     * containers as they were.
     */
    private void showCounterView(int mode) {
        counterDivideLine.setVisibility(0);
        counterTabLayout.setVisibility(0);
        noCounterLayout.setVisibility(8);
        counterLoadFailLayout.setVisibility(8);
        counterWholeLayout.setVisibility(0);
        switch (mode) {
            case 0:
                choumaChartLayout.removeAllViews();
                choumaChartLayout.addView(sketchChartView);
                averageScrollLayout.removeAllViews();
                averageScrollLayout.addView(sketchView);
                break;
            case 1:
                choumaChartLayout.removeAllViews();
                choumaChartLayout.addView(recentChartView);
                averageScrollLayout.removeAllViews();
                averageScrollLayout.addView(recentView);
                break;
            case 2:
                choumaChartLayout.removeAllViews();
                choumaChartLayout.addView(recentChartView);
                averageScrollLayout.removeAllViews();
                averageScrollLayout.addView(recentView);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the history dialog when the K-line contains the date. Otherwise it leaves history mode
     * and shows a toast for index -1, -2 or -3 (three different messages); any other negative
     * result is silent.
     */
    private void selectHistoryDate(long date) {
        int index = klineView.findDateIndex(date);
        if (index >= 0) {
            showHistoryDialog();
            showHistoryTrend(date);
        } else {
            klineView.setHistoryMode(false);
            if (index == -1) {
                Tool.showToast("\u60a8\u9009\u62e9\u7684\u65f6\u95f4\u4e0d\u5728\u5f53\u524d\u5386\u53f2K\u7ebf");
            } else if (index == -2) {
                Tool.showToast("\u60a8\u9009\u62e9\u7684\u65f6\u95f4\u8d85\u8fc7\u5f53\u524d\u5386\u53f2K\u7ebf");
            } else if (index == -3) {
                Tool.showToast("\u60a8\u9009\u62e9\u7684\u65f6\u95f4\u4e3a\u4f11\u5047\u65e5");
            }
        }
    }

    /**
     * Puts either the five-price or the level-2 panel in the right column and refills
     * currentTabViews from its view list, so tab indices match the panel on screen.
     */
    private void showRightPanel(boolean showFivePrice) {
        rightMainLayout.removeAllViews();
        currentTabViews.clear();
        if (showFivePrice) {
            rightMainLayout.addView(fivePricePanel);
            currentTabViews.addAll(fivePriceViews);
        } else {
            rightMainLayout.addView(tenPricePanel);
            currentTabViews.addAll(level2Views);
        }
    }

    /**
     * Sets the K-line's date-change callback that drives the counter charts in chip mode. Outside
     * chip mode it only records the date.
     */
    private void setCounterListener(final int mode) {
        if (klineView != null) {
            klineView.setCounterListener(new CounterDateListener() {
                @Override
                public void onDateChanged(long date, double high, double low, boolean keepRange) {
                    ColligateLandscapeChartView.this.selectedDate = date;
                    if (ColligateLandscapeChartView.this.chipModeEnabled) {
                        // On the first date change after enterChipMode, barCount may grow to reach
                        // the selected date, and one request is always sent.
                        if (ColligateLandscapeChartView.this.needsReload) {
                            // request enough bars to reach back to the selected date
                            int abs = Math.abs(ColligateLandscapeChartView.this.getDaysFromToday(String.valueOf(ColligateLandscapeChartView.this.selectedDate)));
                            // Example: a date 120 days back turns 200 into 320. A date 50 or fewer
                            // days back, or an unparseable date (which gives -1), leaves barCount
                            // unchanged.
                            if (abs > 50) {
                                ColligateLandscapeChartView.barCount = abs + ColligateLandscapeChartView.barCount;
                            }
                            ColligateLandscapeChartView.this.requestCounterData(high, low, keepRange, mode);
                            ColligateLandscapeChartView.this.needsReload = false;
                        }
                        int index = ColligateLandscapeChartView.this.counterRepository.getIndex(ColligateLandscapeChartView.this.selectedDate);
                        boolean notToday = ColligateLandscapeChartView.this.selectedDate
                                != Tool.parseLong(Tool.getTodayDate(), 0L);
                        // A date that is not today is treated as needing more data when the
                        // repository lacks it or has fewer than 150 entries past it. With index 60
                        // and size 200, 60 + 150 = 210 > 200, so a new page of 200 is requested
                        // unless noMoreData is set.
                        boolean nearEnd = index + 150 > ColligateLandscapeChartView.this.counterRepository.getSize();
                        if (notToday && (index == -1 || nearEnd) && !ColligateLandscapeChartView.this.noMoreData) {
                            ColligateLandscapeChartView.barCount = 200;
                            ColligateLandscapeChartView.this.requestCounterData(high, low, keepRange, mode);
                        }
                        // The chart is redrawn right away only when the date is already in the
                        // repository; otherwise the reply handler redraws it.
                        if (index != -1) {
                            ColligateLandscapeChartView.this.updateCounterChart(high, low, keepRange);
                        }
                    }
                }
            });
        }
    }

    /**
     * Enters chip mode on the given K-line period. showChipKline runs first so klineView exists
     * before loadCurrentInfo reads it. The shared repository is cleared and paging is reset, and
     * needsReload makes the first date change fetch data. The loading or failure view is then
     * chosen from network state.
     */
    private void enterChipMode(String tabName) {
        showChipKline(tabName);
        sketchChartView = new SketchChartView(getContext());
        recentChartView = new CostDistributionView(getContext());
        counterRepository = CounterRepository.instance();
        counterRepository.clear();
        pageIndex = 0;
        counterMode = 0;
        needsReload = true;
        priceFormat = PriceFormats.getFormat(stock.getCodeInfo());
        counterEntries = new ArrayList<>();
        updateChipMode();
        loadCurrentInfo();
        if (!NetworkUtils.isConnected(context)) {
            showCounterLoadFailed();
        } else {
            showCounterLoading();
        }
    }

    /**
     * Sizes and fills the right column: weight 89 with no top margin for the indicator picker, or
     * weight 124 with a 16dp top margin and the themed background for the level-2 or five-price
     * panel. Panels not built yet are skipped, which leaves the column empty.
     */
    private void setRightLayoutMode(boolean showZhibiao) {
        if (mainLayoutParams == null) {
            mainLayoutParams = (LinearLayout.LayoutParams) rightMainLayout.getLayoutParams();
        }
        mainLayoutParams.weight = showZhibiao ? 89.0F : 124.0F;
        rightMainLayout.setLayoutParams(mainLayoutParams);
        rightMainLayout.setVisibility(0);
        rightMainLayout.removeAllViews();
        if (showZhibiao) {
            mainLayoutParams.topMargin = 0;
            rightMainLayout.setLayoutParams(mainLayoutParams);
            rightMainLayout.setBackground(null);
            if (zhibiaoRootLayout != null) {
                rightMainLayout.addView(zhibiaoRootLayout);
            }
        } else {
            mainLayoutParams.topMargin = Tool.dip2px(16.0F);
            rightMainLayout.setLayoutParams(mainLayoutParams);
            rightMainLayout.setBackground(ResourceManager.getDrawable("colligate_landcape_chart_view_right_content_layout"));
            if (isLevel2) {
                if (tenPricePanel != null) {
                    rightMainLayout.addView(tenPricePanel);
                }
            } else if (fivePricePanel != null) {
                rightMainLayout.addView(fivePricePanel);
            }
        }
    }

    /**
     * Widens the right column to weight 144 for the counter panel, giving the panel the column's
     * height param, then loads the period on the K-line with the brush reset and no bar selected.
     */
    private void showChipKline(String tabName) {
        if (mainLayoutParams == null) {
            mainLayoutParams = (LinearLayout.LayoutParams) rightMainLayout.getLayoutParams();
        }
        mainLayoutParams.weight = 144.0F;
        rightMainLayout.setLayoutParams(mainLayoutParams);
        rightMainLayout.setVisibility(0);
        rightMainLayout.removeAllViews();
        rightMainLayout.setBackground(null);
        if (choumaLayout != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, mainLayoutParams.height);
            choumaLayout.setLayoutParams(params);
            rightMainLayout.addView(choumaLayout);
        }
        if (klineViewRoot == null) {
            initKlineView();
        }
        resetBrush();
        currentKlineItem = null;
        klineView.loadKline(tabName);
    }

    /**
     * Shows the brush button and the indicator column, builds the K-line controller on first use,
     * and loads the period. The selected bar is cleared so the date picker and history stepping
     * start without a selection.
     */
    private void showKline(String tabName) {
        brushImage.setVisibility(0);
        setRightLayoutMode(true);
        if (klineViewRoot == null) {
            initKlineView();
        }
        resetBrush();
        currentKlineItem = null;
        klineView.loadKline(tabName);
    }

    /**
     * Turns the picker's date into a yyyyMMdd number; the picker's months start at 0, so month
     * index 0 adds 100 rather than 0.
     */
    private DatePickerDialog.OnDateSetListener getDateSetListener() {
        return new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int day) {
                ColligateLandscapeChartView.this.selectHistoryDate((long) (year * 10000 + (month + 1) * 100 + day));
            }
        };
    }

    /**
     * Creates the trend view and fills the right column with the level-2 panel when level-2 is on,
     * or the five-price panel otherwise.
     */
    private void initTrendView() {
        trendView = new IndexOverlapView(getContext());
        rightMainLayout.removeAllViews();
        if (isLevel2) {
            showRightPanel(false);
        } else {
            showRightPanel(true);
        }
    }

    /**
     * Builds the K-line controller and wires it up: when the chart is ready its view replaces the
     * main area's contents, and selecting or clearing a bar updates the top info view and
     * currentKlineItem, which the date picker and history stepping read.
     */
    private void initKlineView() {
        klineView = new KlineChartController(context);
        klineViewRoot = klineView.getView();
        klineView.setOnReadyListener(new OnKlineReadyListener() {
            @Override
            public void onReady() {
                ColligateLandscapeChartView.this.mainViewLayout.removeAllViews();
                ColligateLandscapeChartView.this.mainViewLayout.addView(ColligateLandscapeChartView.this.klineViewRoot);
            }
        });
        klineView.setKlineListener(new KlineView.ItemSelectListener() {
            @Override
            public void onItemSelected(KlineInfo info) {
                ColligateLandscapeChartView.this.topInfoView.showKlineInfo(info);
                ColligateLandscapeChartView.this.currentKlineItem = info;
            }

            @Override
            public void onClear() {
                ColligateLandscapeChartView.this.topInfoView.clear();
                ColligateLandscapeChartView.this.currentKlineItem = null;
            }
        });
        if (stock != null) {
            klineView.setStock(stock);
        }
    }

    /**
     * Reads the date and price range of the K-line's current item. When klineView is null,
     * currentInfo becomes an empty entry and selectedDate, maxPrice and minPrice keep their old
     * values.
     */
    private void loadCurrentInfo() {
        currentInfo = new CurrentInfoEntry();
        if (klineView != null) {
            currentInfo = klineView.getCurrentInfo();
            selectedDate = currentInfo.getCurrentDate();
            maxPrice = currentInfo.getMaxPrice();
            minPrice = currentInfo.getMinPrice();
        }
    }

    /**
     * Rebinds the date listener with the current mode and routes the sketch chart's parameter
     * updates into sketchView.
     */
    private void setSketchListener() {
        setCounterListener(counterMode);
        sketchChartView.setiUpdateSketchPrameter(new IUpdateSketchPrameter() {
            @Override
            public void update(SkectchParameterEntry entry) {
                ColligateLandscapeChartView.this.sketchView.setParameter(entry);
            }
        });
    }

    /**
     * Routes recent-chart parameter updates into recentView with true; setLongListener replaces
     * this callback on the same chart with one that passes false.
     */
    private void setRecentListener() {
        setCounterListener(counterMode);
        recentChartView.setiUpdateRecentPrameter(new IUpdateRecentPrameter() {
            @Override
            public void update(RecentParameterEntry entry) {
                ColligateLandscapeChartView.this.recentView.setParameter(entry, true);
            }
        });
    }

    private void setLongListener() {
        setCounterListener(counterMode);
        recentChartView.setiUpdateRecentPrameter(new IUpdateRecentPrameter() {
            @Override
            public void update(RecentParameterEntry entry) {
                ColligateLandscapeChartView.this.recentView.setParameter(entry, false);
            }
        });
    }

    /**
     * Shows the placeholder in the chart area and hides the tabs (4 is View.INVISIBLE, which keeps
     * their space), rebinds listeners for the current mode, and starts fetching with the stored
     * range. No request is sent while selectedDate is still 0.
     */
    private void showCounterLoading() {
        averageScrollLayout.removeAllViews();
        counterDivideLine.setVisibility(8);
        counterTabLayout.setVisibility(4);
        choumaChartLayout.removeAllViews();
        choumaChartLayout.addView(placeholderView);
        switch (counterMode) {
            case 0:
                setSketchListener();
                break;
            case 1:
                setRecentListener();
                break;
            case 2:
                setLongListener();
                break;
            default:
                break;
        }
        if (selectedDate != 0L) {
            requestCounterData(maxPrice, minPrice, false, counterMode);
        }
    }

    /**
     * Failure view: hides the counter content and the no-data view and shows the retry layout.
     */
    private void showCounterLoadFailed() {
        choumaChartLayout.removeAllViews();
        averageScrollLayout.removeAllViews();
        counterTabLayout.setVisibility(4);
        counterWholeLayout.setVisibility(8);
        noCounterLayout.setVisibility(8);
        counterLoadFailLayout.setVisibility(0);
    }

    /**
     * No-data view, used when the server rejects the code type; it hides the content but leaves
     * the failure layout as it was.
     */
    private void showNoCounter() {
        choumaChartLayout.removeAllViews();
        averageScrollLayout.removeAllViews();
        counterTabLayout.setVisibility(4);
        counterWholeLayout.setVisibility(8);
        noCounterLayout.setVisibility(0);
    }

    /**
     * Saves the current adjustment type so exitChipMode can restore it, then switches to index 0
     * and shows a centered short toast (17 is Gravity.CENTER) unless the current type already has
     * the label checked here.
     */
    private void switchToForwardFuquan() {
        fuquanType = FuquanManager.getCurrent();
        if (!FuquanManager.getCurrent().getName().equals("\u524d\u590d\u6743")) {
            if (topInfoView != null) {
                topInfoView.setCurrentFuquanType(fuquanType);
            }
            FuquanManager.setCurrent(FuquanType.fromIndex(0));
            Toast toast = Toast.makeText(context, "\u5df2\u5207\u6362\u81f3\u524d\u590d\u6743", 0);
            toast.setGravity(17, 0, 0);
            toast.show();
        }
    }

    /**
     * Enables or disables every chart tab for this code, so tabs cannot be switched while chip
     * mode is on.
     */
    private void setNoticeOnclick(boolean enabled) {
        List<String> list = Tool.getChartTabNames(stock.getCodeInfo());
        mainTabView.setTabsEnabled(list, enabled);
    }

    /**
     * Ends any brush drawing on the K-line and puts back the idle brush icon; callers must have
     * created klineView.
     */
    private void resetBrush() {
        brushImage.setImageResource(ResourceManager.getResourceId("kline_brush_edit_image"));
        klineView.clearBrush();
    }

    /**
     * Inflates the indicator column: the adjustment button, average buttons and indicator buttons.
     * The key map is cleared first so both button groups are recorded fresh, and the pending
     * scroll is set so onLayout can reveal the selected indicator once it has been measured.
     */
    private void initZhibiaoLayout() {
        zhibiaoRootLayout = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.landscape_kline_zhibiao_layout, null);
        initFuquanButton();
        buttonViewMap.clear();
        pendingScroll = true;
        zhibiaoRootLayout.findViewById(R.id.average_scroll_layout)
                .setBackground(ResourceManager.getDrawable("bg_kline_zhibiao"));
        selectedAverageKey = AverageKey.of(IndicatorManager.getCurrentType());
        addZhibiaoButtons(Tool.getAverageKeys(), selectedAverageKey, averageKeyListener, buttonViewMap,
                (LinearLayout) zhibiaoRootLayout.findViewById(R.id.average_layout));
        zhibiaoScrollView = (ScrollView) zhibiaoRootLayout.findViewById(R.id.zhibiao_scroll_layout);
        zhibiaoScrollView.setBackground(ResourceManager.getDrawable("bg_kline_zhibiao"));
        selectedKlineSet = KlineSettings.getIndicatorType();
        zhibiaoContainer = (LinearLayout) zhibiaoRootLayout.findViewById(R.id.zhibiao_layout);
        addZhibiaoButtons(Tool.getKlineSetKeys(), selectedKlineSet, klineSetListener, buttonViewMap, zhibiaoContainer);
    }

    /**
     * Builds the chip-mode panel. The setting bar, back and help controls come from the main
     * layout, while the charts, tabs and status views come from the newly inflated panel. This
     * runs on every chip entry from the menu, so views and listeners are rebuilt each time.
     */
    private void initChoumaLayout() {
        choumaLayout = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.landscape_kline_choumafenbu_layout, null);
        choumaSettingLayout = (LinearLayout) rootLayout.findViewById(R.id.chouma_setting);
        backChoumaImage = (ImageView) rootLayout.findViewById(R.id.back_chouma_fenbu);
        choumaHelpImage = (ImageView) rootLayout.findViewById(R.id.chouma_help);
        choumaText = (TextView) rootLayout.findViewById(R.id.chouma_text);
        choumaChartLayout = (LinearLayout) choumaLayout.findViewById(R.id.chouma_jiantu_layout);
        noCounterLayout = (LinearLayout) choumaLayout.findViewById(R.id.no_counter_code);
        counterTabLayout = (LinearLayout) choumaLayout.findViewById(R.id.counter_tab);
        counterWholeLayout = (LinearLayout) choumaLayout.findViewById(R.id.counter_whole_view);
        line1Text = (TextView) choumaLayout.findViewById(com.facebook.react.R.id.line1);
        line2Text = (TextView) choumaLayout.findViewById(R.id.line2);
        counterDivideLine = choumaLayout.findViewById(R.id.counter_divide_line);
        sketchText = (TextView) choumaLayout.findViewById(R.id.sketch_id);
        recentText = (TextView) choumaLayout.findViewById(R.id.recent_id);
        longText = (TextView) choumaLayout.findViewById(R.id.long_id);
        counterLoadFailLayout = (LinearLayout) choumaLayout.findViewById(R.id.counter_load_fail);
        counterRequestNetworkText = (TextView) choumaLayout.findViewById(R.id.counter_request_network);
        sketchText.setOnClickListener(this);
        recentText.setOnClickListener(this);
        longText.setOnClickListener(this);
        // Retry: reloads the current K-line date and range, then loads only if the network is up
        // and a date is known; otherwise the failure view stays.
        counterRequestNetworkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ColligateLandscapeChartView.this.loadCurrentInfo();
                if (NetworkUtils.isConnected(ColligateLandscapeChartView.this.context)
                        && ColligateLandscapeChartView.this.selectedDate != 0L) {
                    ColligateLandscapeChartView.this.showCounterLoading();
                } else {
                    ColligateLandscapeChartView.this.showCounterLoadFailed();
                }
            }
        });
        choumaChartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // tapping the chart cycles through the three counter views
                ColligateLandscapeChartView.this.counterMode = (ColligateLandscapeChartView.this.counterMode + 1) % 3;
                switch (ColligateLandscapeChartView.this.counterMode) {
                    case 0:
                        ColligateLandscapeChartView.this.showSketchChart();
                        break;
                    case 1:
                        ColligateLandscapeChartView.this.showRecentChart();
                        break;
                    case 2:
                        ColligateLandscapeChartView.this.showLongChart();
                        break;
                    default:
                        break;
                }
            }
        });
        initParameterViews();
        backChoumaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ColligateLandscapeChartView.this.exitChipMode();
            }
        });
        choumaHelpImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The help popup is created again on each tap and placed at the bottom-right
                // (gravity 85) 80 pixels in, raised by the setting bar's height.
                ColligateLandscapeChartView.this.choumaHelpPopup = new CounterHelpPopup((Activity) ColligateLandscapeChartView.this.getContext());
                ColligateLandscapeChartView.this.choumaHelpPopup.showAtLocation(view, 85, 80,
                        ColligateLandscapeChartView.this.choumaSettingLayout.getHeight());
            }
        });
        applyChoumaSkin();
    }

    private void applyChoumaSkin() {
        line1Text.setTextColor(ResourceManager.getColorValue("choumaTitle"));
        line2Text.setTextColor(ResourceManager.getColorValue("choumaTitle"));
        recentText.setTextColor(ResourceManager.getColorValue("choumaTitle"));
        longText.setTextColor(ResourceManager.getColorValue("choumaTitle"));
        choumaText.setTextColor(ResourceManager.getColorValue("stock_detail_tab_text_color_normal"));
        counterWholeLayout.setBackground(ResourceManager.getDrawable("choumaLineBottomBackground"));
        noCounterLayout.setBackground(ResourceManager.getDrawable("choumaLineBottomBackground"));
        counterLoadFailLayout.setBackground(ResourceManager.getDrawable("choumaLineBottomBackground"));
        choumaSettingLayout.setBackground(ResourceManager.getDrawable("choumaLineBackground"));
        counterDivideLine.setBackgroundColor(ResourceManager.getColorValue("stock_detail_vertical_divide_line_color"));
    }

    /**
     * Leaves chip mode. The adjustment type saved on entry is restored, with a toast, unless it
     * already had the checked label. The K-line is told chip mode is off, and the daily K-line
     * with the indicator column is shown. The main tabs are enabled again.
     */
    private void exitChipMode() {
        chipModeEnabled = false;
        noMoreData = false;
        if (!fuquanType.getName().equals("\u524d\u590d\u6743")) {
            FuquanManager.setCurrent(fuquanType);
            Toast toast = Toast.makeText(context, "\u5df2\u5207\u6362\u81f3" + fuquanType.getName(), 0);
            toast.setGravity(17, 0, 0);
            toast.show();
        }
        updateChipMode();
        choumaChartLayout.removeAllViews();
        moreInfoView.setVisibility(0);
        choumaSettingLayout.setVisibility(8);
        showKline("\u65e5K");
        setNoticeOnclick(true);
    }

    /**
     * Pushes chipModeEnabled to the K-line controller when one exists.
     */
    private void updateChipMode() {
        if (klineView != null) {
            klineView.setChipMode(chipModeEnabled);
        }
    }

    /**
     * Creates the two parameter views once per panel build; both use one MATCH_PARENT params
     * object, and showCounterView decides which is attached.
     */
    private void initParameterViews() {
        averageScrollLayout = (LinearLayout) choumaLayout.findViewById(R.id.average_scroll_layout);
        sketchView = new SketchParameterView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        sketchView.setLayoutParams(params);
        recentView = new RecentParameterView(getContext());
        recentView.setLayoutParams(params);
    }

    /**
     * Adds a level-2 observer through the delegate and returns the delegate's result.
     */
    @Override
    public int register(Level2Observer observer) {
        return stockDataHelper.register(observer);
    }

    public StockData toStockData(ItemPacker packer) {
        return stockDataHelper.toStockData(packer);
    }

    public StockData toStockData(Response response) {
        return stockDataHelper.toStockData(response);
    }

    @Override
    public void clear() {
        stockDataHelper.clear();
    }

    /**
     * Fetches one page of counter data (barCount entries at pageIndex) for the stock code over
     * HTTP. The reply handler stores pages in the repository and keeps calling this method until
     * the selected date has 150 entries behind it or the data runs out, then shows and draws the
     * chart for the given mode.
     */
    public void requestCounterData(final double high, final double low, final boolean keepRange, final int mode) {
        RepoRequest request = RequestFactory.with(WinnerApplication.getInstance().getAppContext())
                .create(new TurnRateRequest(this.stock.getCode(), barCount, pageIndex));
        RepoTask.Builder builder = new RepoTask.Builder();
        builder.setRequestType(RepoType.HTTP);
        builder.setResponseHandler(new ResponseHandler() {
            protected void handleCounterInfo(CountetInfo info) {
                // First page: a full page moves pageIndex on, a short one sets noMoreData. A lone
                // entry whose high equals its low gets that price as its previous close.
                if (ColligateLandscapeChartView.this.counterEntries.isEmpty()) {
                    ColligateLandscapeChartView.this.counterEntries = info.getTurnrateList();
                    if (!ColligateLandscapeChartView.this.counterEntries.isEmpty()
                            && ColligateLandscapeChartView.this.counterEntries.size() >= ColligateLandscapeChartView.barCount) {
                        ColligateLandscapeChartView.this.pageIndex++;
                    } else {
                        ColligateLandscapeChartView.this.noMoreData = true;
                        if (ColligateLandscapeChartView.this.counterEntries.size() == 1
                                && ColligateLandscapeChartView.this.counterEntries.get(0).getHigh()
                                == ColligateLandscapeChartView.this.counterEntries.get(0).getLow()) {
                            ColligateLandscapeChartView.this.counterEntries.get(0)
                                    .setPreClose(ColligateLandscapeChartView.this.counterEntries.get(0).getHigh());
                        }
                    }
                    ColligateLandscapeChartView.this.counterRepository.getCounterData(ColligateLandscapeChartView.this.counterEntries);
                } else if (info.getTurnrateList().isEmpty()) {
                    ColligateLandscapeChartView.this.noMoreData = true;
                } else if (ColligateLandscapeChartView.this.counterEntries.get(0).getTime()
                        != info.getTurnrateList().get(0).getTime()) {
                    ColligateLandscapeChartView.this.counterRepository.getCounterData(info.getTurnrateList());
                    ColligateLandscapeChartView.this.counterEntries.clear();
                    ColligateLandscapeChartView.this.counterEntries = info.getTurnrateList();
                    if (!ColligateLandscapeChartView.this.counterEntries.isEmpty()
                            && ColligateLandscapeChartView.this.counterEntries.size() >= ColligateLandscapeChartView.barCount) {
                        ColligateLandscapeChartView.this.pageIndex++;
                    } else {
                        ColligateLandscapeChartView.this.noMoreData = true;
                    }
                }
                // With the selected date at index 80 of 400 entries, 80 + 150 = 230 <= 400, so the
                // chart is drawn and paging stops. When there are too few entries the next page is
                // requested, and the chart is still drawn with what is loaded so far. A date equal
                // to today skips the check and is drawn at once.
                int index = ColligateLandscapeChartView.this.counterRepository.getIndex(ColligateLandscapeChartView.this.selectedDate);
                if (ColligateLandscapeChartView.this.selectedDate != Tool.parseLong(Tool.getTodayDate(), 0L)) {
                    if (index != -1) {
                        index += 150;
                        if (index <= ColligateLandscapeChartView.this.counterRepository.getSize()) {
                            ColligateLandscapeChartView.this.showCounterView(mode);
                            ColligateLandscapeChartView.this.updateCounterChart(high, low, keepRange);
                            return;
                        }
                    }
                    // keep paging back until the selected date has enough history behind it
                    if (!ColligateLandscapeChartView.this.noMoreData) {
                        ColligateLandscapeChartView.this.requestCounterData(high, low, keepRange, mode);
                    }
                }
                ColligateLandscapeChartView.this.showCounterView(mode);
                ColligateLandscapeChartView.this.updateCounterChart(high, low, keepRange);
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<CountetInfo>>() {}.getType();
            }

            @Override
            public void onFailure(Exception e1) {
                // One specific server message means the code type has no counter data and gives
                // the no-data view; any other failure gives the retry view.
                if ("\u4e0d\u652f\u6301\u6b64\u7c7b\u578b\u7684\u80a1\u7968".equals(e1.getMessage())) {
                    ColligateLandscapeChartView.this.showNoCounter();
                } else {
                    ColligateLandscapeChartView.this.showCounterLoadFailed();
                }
            }

            @Override
            protected void successWithStandardResponse(Object o1) {
                handleCounterInfo((CountetInfo) o1);
            }
        });
        builder.create(request).execute();
    }

    /**
     * Keeps the button label and the K-line in step with the global adjustment type, whoever
     * changed it.
     */
    @Override
    public void onFuquanChanged(FuquanType type) {
        fuquanText.setText(type.getName());
        if (klineView != null) {
            klineView.setFuquanType(type);
        }
    }

    /**
     * Moves the average-key highlight without scrolling, since that column has no scroll view
     * stored here, and applies the key to the K-line.
     */
    @Override
    public void onAverageKeyChanged(AverageKey key) {
        selectedAverageKey = selectButton(key, selectedAverageKey, null);
        if (klineView != null) {
            klineView.setAverageKey(key);
        }
    }

    /**
     * Moves the indicator highlight, scrolling zhibiaoScrollView if the button is off screen, and
     * applies the indicator to the K-line.
     */
    @Override
    public void onIndicatorChanged(KlineSetKeyEnum key) {
        selectedKlineSet = selectButton(key, selectedKlineSet, zhibiaoScrollView);
        if (klineView != null) {
            klineView.setKlineSet(key);
        }
    }

    /**
     * Must be called once before other use. It inflates the layout into this view, decides level-2
     * from certification and code support, builds the indicator column, both right panels and the
     * tab bar, and finally switches to the requested tab without analytics. Later steps read views
     * set by earlier ones, so the order matters.
     */
    public void init(StockInfo2 stockInfo, String tabName, String extra) {
        rootLayout = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.colligate_land_spcape_charview_layout, this);
        placeholderView = new PlaceholderView(getContext());
        stock = stockInfo;
        if (stock != null) {
            isLevel2 = Level2Certification.getInstance(context).isCertified() && Tool.supportsLevel2(stock.getCodeInfo());
        } else {
            isLevel2 = false;
        }
        initZhibiaoLayout();
        List<String> list = Tool.getChartTabNames(stock.getCodeInfo());
        mainTabView = (MyTabViewWithNotice) rootLayout.findViewById(R.id.colligate_landscape_tab_view);
        String[] ss = new String[list.size()];
        int minuteIndex = -1;
        int selectedIndex = -1;
        for (int i = 0; i < list.size(); i++) {
            ss[i] = list.get(i);
            // One pass records the index of the requested tab name and the index of the minute
            // tab; -1 marks a name that was not found.
            selectedIndex = ss[i].equals(tabName) ? i : selectedIndex;
            minuteIndex = ss[i].equals("\u5206\u949f") ? i : minuteIndex;
        }
        if (-1 == selectedIndex) {
            // a minute period that is not a tab of its own selects the minute tab
            selectedIndex = 0;
            if (!Tool.isEmpty(tabName)) {
                for (String minuteTab : Tool.getMinuteTabNames()) {
                    if (minuteTab.equals(tabName)) {
                        selectedIndex = minuteIndex;
                        break;
                    }
                }
            }
        }
        // Both right panels are built before any tab switch, so showRightPanel and
        // setRightLayoutMode have views to place.
        initTenPricePanel();
        initFivePricePanel();
        mainTabView.setTabTextColors(ResourceManager.getColorValue("stock_detail_tab_text_color_normal"),
                ResourceManager.getColorValue("stock_detail_tab_text_color_selected"));
        mainTabView.buildTabs(ss, 14, 30, TabBarWidget.ItemStyle.NORMAL, selectedIndex, MainTabItemCreator.getCreater());
        mainTabView.setBackgroundColor(ResourceManager.getColorValue("bg_land_scape_chart_view"));
        mainTabView.setOnTabSelectedListener(new MyTabViewWithNotice.TabSelectedListener() {
            @Override
            public void onTabSelected(String s, int i1) {
                ColligateLandscapeChartView.this.switchTab(s, true);
            }
        });
        // When the tab list has a minute tab, it gets a popup of minute periods with the requested
        // name passed along.
        if (minuteIndex != -1) {
            mainTabView.setPopupTab(minuteIndex, Tool.getMinuteTabNames(), tabName, false);
        }
        topInfoView = new KlineTopInfoView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        topInfoView.setLayoutParams(params);
        mainViewLayout = (LinearLayout) rootLayout.findViewById(R.id.main_view_layout);
        topViewLayout = (LinearLayout) rootLayout.findViewById(R.id.top_view_layout);
        topViewLayout.addView(topInfoView);
        rightMainLayout = (LinearLayout) rootLayout.findViewById(R.id.right_main_view_layout);
        moreInfoNoticeIcon = (ImageView) rootLayout.findViewById(R.id.more_info_notice_icon);
        this.moreInfoView = rootLayout.findViewById(R.id.more_info);
        this.moreInfoView.setBackground(ResourceManager.getDrawable("landscape_more_info_button_bg"));
        // The popup offset is the main area's height minus the title height, so showMoreMenu can
        // place the menu above the button.
        this.moreInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NoticeIconHelper.setExpanded(ColligateLandscapeChartView.this.moreInfoNoticeIcon, true);
                ColligateLandscapeChartView.this.showMoreMenu(ColligateLandscapeChartView.this.moreInfoView.getWidth(),
                        ColligateLandscapeChartView.this.mainViewLayout.getHeight()
                        - ColligateLandscapeChartView.this.context.getResources()
                        .getDimensionPixelSize(R.dimen.fenshi_title_height));
            }
        });
        brushImage = (ImageView) topInfoView.findViewById(R.id.brush_iv);
        brushImage.setImageResource(ResourceManager.getResourceId("kline_brush_edit_image"));
        // Toggles brush drawing on the K-line and swaps the icon to match the controller's state
        // after the toggle.
        brushImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ColligateLandscapeChartView.this.klineView.toggleBrush();
                if (ColligateLandscapeChartView.this.klineView.isBrushing()) {
                    ColligateLandscapeChartView.this.brushImage.setImageResource(ResourceManager.getResourceId("kline_brush_editting_image"));
                } else {
                    ColligateLandscapeChartView.this.brushImage.setImageResource(ResourceManager.getResourceId("kline_brush_edit_image"));
                }
            }
        });
        // Runs last because switchTab uses brushImage, rightMainLayout and mainViewLayout, all set
        // just above.
        switchTab(tabName, false);
        topInfoView.setCodeInfo(stockInfo);
    }

    /**
     * Sends one analytics event per known tab name; unknown names send nothing.
     */
    public void trackTabClick(String tabName) {
        switch (tabName) {
            case "\u5206\u65f6":
                Analytics.trackEvent(context, "fenshi_view_click_count");
                break;
            case "\u65e5K":
                Analytics.trackEvent(context, "k_day_view_click_count");
                break;
            case "\u5468K":
                Analytics.trackEvent(context, "k_week_view_click_count");
                break;
            case "\u6708K":
                Analytics.trackEvent(context, "k_month_view_click_count");
                break;
            case "1\u5206":
                Analytics.onEvent("700008");
                break;
            case "5\u5206":
                Analytics.onEvent("700009");
                break;
            case "15\u5206":
                Analytics.onEvent("700010");
                break;
            case "30\u5206":
                Analytics.onEvent("700011");
                break;
            case "60\u5206":
                Analytics.onEvent("700012");
                break;
            case "\u4e94\u65e5":
                Analytics.onEvent("700002");
                break;
            default:
                break;
        }
    }

    /**
     * Recomputes level-2 from the flag and code support. The right panel is rebuilt only on the
     * intraday tab: the ten-price panel for level-2, or the five-price panel plus a fresh field
     * request otherwise. On other tabs the new state is used the next time the panel is placed.
     */
    public void setLevel2Enabled(boolean enabled) {
        if (stock != null) {
            isLevel2 = enabled && Tool.supportsLevel2(stock.getCodeInfo());
        } else {
            isLevel2 = false;
        }
        if (isTrendTab) {
            if (isLevel2) {
                showRightPanel(false);
            } else {
                showRightPanel(true);
                requestTrendData();
            }
        }
        invalidate();
    }

    /**
     * Parses a yyyyMMdd string and returns Tool.daysBetween from now to that date; a parse failure
     * prints the stack trace and returns -1.
     */
    @SuppressLint("SimpleDateFormat")
    protected int getDaysFromToday(String dateText) {
        int days = -1;
        try {
            Date date = new SimpleDateFormat("yyyyMMdd").parse(dateText);
            days = Tool.daysBetween(new Date(), date);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return days;
    }

    /**
     * Parsing for the level-2 host goes through toStockData and so through the delegate.
     */
    @Override
    public ParsedItem parse(ItemPacker packer) {
        return toStockData(packer);
    }

    @Override
    public ParsedItem parse(Response response) {
        return toStockData(response);
    }

    @Override
    public boolean isReady() {
        return stockDataHelper.isReady();
    }

    /**
     * Creates the history dialog once, wiring bar stepping and the exit from history mode on
     * dismiss. Later calls reuse it, and a dialog already on screen is left as it is so its loaded
     * date is kept.
     */
    public void showHistoryDialog() {
        if (historyTrendDialog == null) {
            historyTrendDialog = new HistoryTrendDialog(context);
            historyTrendDialog.setStepListener(klineIndexListener);
            historyTrendDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface di) {
                    ColligateLandscapeChartView.this.klineView.setHistoryMode(false);
                }
            });
        } else if (historyTrendDialog.isShowing()) {
            return;
        }
        historyTrendDialog.setStock(stock);
        historyTrendDialog.show();
    }

    /**
     * Opens the date picker at the selected bar's date, or at today (Calendar fields 1, 2 and 5
     * are YEAR, MONTH and DAY_OF_MONTH) when no bar is selected.
     */
    public void showDatePicker() {
        int year;
        int month;
        int day;
        if (currentKlineItem != null) {
            long date = currentKlineItem.getDate();
            // minute bars carry a time part and count years from 1990
            if (date / 100000000L > 0L) {
                date = date / 10000L + 19900000L;
            }
            // For a yyyyMMdd value, year is date / 10000, day is date % 100, and the month is
            // (date % 10000) / 100 minus 1, because DatePickerDialog months start at 0.
            year = (int) (date / 10000L);
            month = (int) (date % 10000L / 100L - 1L);
            day = (int) (date % 100L);
        } else {
            Calendar instance = Calendar.getInstance();
            year = instance.get(1);
            month = instance.get(2);
            day = instance.get(5);
        }
        new DatePickerDialog(getContext(), getDateSetListener(), year, month, day).show();
    }

    /**
     * Returns true and leaves chip mode when it is on, so the caller does not also handle back;
     * returns false otherwise.
     */
    public boolean handleBack() {
        boolean handled;
        if (chipModeEnabled) {
            exitChipMode();
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    public boolean isLevel2MingXiShown() {
        return level2MingXiView != null && level2MingXiView.isShown();
    }

    /**
     * On later shows the K-line is reloaded with the stock and last tab, unless the trend tab or
     * chip mode is active. The setting listeners are added here and removed in onHide, so calls
     * must be paired. The indicator buttons are rebuilt so they reflect the current selection.
     */
    public void onShow() {
        if (klineView != null && stock != null && !firstAttach && !chipModeEnabled && !isTrendTab) {
            klineView.setStock(stock);
            showKline(selectedTabName);
        }
        firstAttach = false;
        KlineSettings.addListener(this);
        FuquanManager.addListener(this);
        IndicatorManager.addListener(this);
        zhibiaoContainer.removeAllViews();
        addZhibiaoButtons(Tool.getKlineSetKeys(), selectedKlineSet, klineSetListener, buttonViewMap, zhibiaoContainer);
    }

    public String getCurTabName() {
        return curTabName;
    }

    public Integer getID() {
        return stockDataHelper.getId();
    }

    @Override
    public String getMarket() {
        return stockDataHelper.getMarket();
    }

    @Override
    public String getSubType() {
        return stockDataHelper.getSubType();
    }

    /**
     * Detaches from the three global setting managers; while detached, setting changes do not
     * reach this view.
     */
    public void onHide() {
        KlineSettings.removeListener(this);
        FuquanManager.removeListener(this);
        IndicatorManager.removeListener(this);
    }

    /**
     * Handles taps on the three counter labels: each sets counterMode before calling its show
     * method, because those methods read counterMode to rebind listeners.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sketch_id:
                counterMode = 0;
                showSketchChart();
                break;
            case R.id.recent_id:
                counterMode = 1;
                showRecentChart();
                break;
            case R.id.long_id:
                counterMode = 2;
                showLongChart();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // scroll the selected indicator into view once it has been laid out
        if (pendingScroll && selectedKlineSet != null) {
            ZhiBiaoSelectable button = buttonViewMap.get(selectedKlineSet);
            // A button with height 0 has not been measured, so the scroll stays pending until a
            // later layout pass.
            if (button != null && ((View) button).getHeight() != 0) {
                pendingScroll = false;
                zhibiaoScrollView.smoothScrollTo(0, ((View) button).getTop());
            }
        }
    }

    /**
     * Passes pushed quote data to the top info bar and the trend view; ignored until a stock is
     * set or when data is null.
     */
    public void setAutoData(PushData data) {
        if (stock != null && data != null) {
            if (topInfoView != null) {
                topInfoView.setAutoPushData(data);
            }
            if (trendView != null) {
                trendView.updateQuote(data, stock);
            }
        }
    }

    /**
     * Passes pushed Hong Kong data straight to the five-price view; init must have built that view
     * first.
     */
    public void setHkAutoData(PushData data) {
        fivePriceView.updatePushData(stock, data);
    }

    @Override
    public void setID(Integer integer) {
        stockDataHelper.setID(integer);
    }

    public void setLevel2MingxiVisibilityListener(Level2ChenJiaoMingXi.VisibilityChangedListener level2VisibilityListener) {
        this.level2VisibilityListener = level2VisibilityListener;
        if (level2MingXiView != null) {
            level2MingXiView.setLevel2MingXiVisibilityChangedListener(this.level2VisibilityListener);
        }
    }

    @Override
    public void setParent(Level2Host parent) {
        stockDataHelper.setParent(parent);
    }

    /**
     * Applies field data to the K-line only once the stock and K-line controller exist.
     */
    public void setQuoteFieldPacket(QuoteFieldPacket packet) {
        if (stock != null && packet != null && klineView != null) {
            klineView.setQuoteFieldPacket(packet);
        }
    }

    /**
     * Gives the five-day data to the trend view. The trend view's root replaces the placeholder
     * only while the five-day tab is showing, and the swap is posted to run after the current UI
     * work.
     */
    public void setQuoteFiveTrendPacket(TrendPacket packet) {
        if (stock != null) {
            if (trendView != null) {
                trendView.setStock(stock);
                trendView.setFiveDayTrendPacket(stock, packet);
            }
            if ("\u4e94\u65e5".equals(mainTabView.getShowingTabName())) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        ColligateLandscapeChartView.this.mainViewLayout.removeAllViews();
                        ColligateLandscapeChartView.this.mainViewLayout.addView(ColligateLandscapeChartView.this.trendView.getRootView());
                    }
                });
            }
        }
    }

    /**
     * Real-time quotes update the five-price view except for Hong Kong codes, whose prices come
     * through setHkAutoData and the queue reply.
     */
    public void setQuoteRealTimePacket(RealTimeQuotePacket packet) {
        if (stock != null && fivePriceView != null && !Tool.isHkCode(stock.getCodeInfo())) {
            fivePriceView.updateQuote(stock, packet);
        }
    }

    /**
     * Gives minute trend data to the trend view and the five-price view, then, only while the
     * intraday tab is showing, posts the swap of the placeholder for the trend view's root.
     */
    public void setQuoteTrendPacket(TrendPacket packet) {
        if (stock != null) {
            if (trendView != null) {
                trendView.setStock(stock);
                trendView.setTrendPacket(stock, packet);
            }
            if (fivePriceView != null) {
                fivePriceView.onQuoteRequest(stock, packet);
            }
            if ("\u5206\u65f6".equals(mainTabView.getShowingTabName())) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        ColligateLandscapeChartView.this.mainViewLayout.removeAllViews();
                        ColligateLandscapeChartView.this.mainViewLayout.addView(ColligateLandscapeChartView.this.trendView.getRootView());
                    }
                });
            }
        }
    }

    /**
     * A null argument is ignored; otherwise the stock field and the five-price trade detail view
     * receive the new stock.
     */
    public void setStock(StockInfo2 stockInfo) {
        if (stockInfo != null) {
            stock = stockInfo;
            mingxiView.setStock(stockInfo);
        }
    }

    /**
     * Stores level-2 data in the delegate that the registered widgets observe.
     */
    @Override
    public void setStockData(StockData data) {
        stockDataHelper.setStockData(data);
    }
}
