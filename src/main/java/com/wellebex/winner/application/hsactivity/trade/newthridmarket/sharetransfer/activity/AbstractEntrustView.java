/*
 * A share-transfer order-entry page that the buy and sell screens build on, tying an entry widget,
 * a five-level price panel and a holdings list to trade and quote requests. initViews inflates and
 * binds the views, labels the submit button by direction, and loads any stock or price handed in
 * through the bundle. When a stock is chosen, queryStockInfo sends a combined quote request and
 * registers for push. Every reply, trade or quote, returns through tradeHandler to dispatchReply,
 * which routes it to the quote, holdings or subclass handler. Submitting checks the inputs, then
 * sends an EntrustPacket only after the user confirms in a dialog.
 */
package com.wellebex.winner.application.hsactivity.trade.newthridmarket.sharetransfer.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.cylelor.app.xm.R;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.net.event.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.quote.PushData;
import com.wellebex.armo.sdk.common.busi.quote.QuoteChartPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteComboPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteFieldsPacket;
import com.wellebex.armo.sdk.common.packet.quote.QuotePacket;
import com.wellebex.armo.sdk.common.packet.quote.factory.QuotePacketFactory;
import com.wellebex.armo.sdk.common.busi.quote.realtime.RealtimeFieldsPacket;
import com.wellebex.armo.sdk.common.busi.trade.TablePacket;
import com.wellebex.armo.sdk.common.business.trade.entrust.EntrustPacket;
import com.wellebex.armo.sdk.common.busi.trade.transfer.EnableAmountQuery;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.items.FivePriceInfoView;
import com.wellebex.winner.application.hsactivity.trade.newthridmarket.sharetransfer.widget.TransferTradeNormalEntrustView;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.helper.LogUtil;
import com.wellebex.winner.helper.MessageCallback;
import com.wellebex.winner.helper.NumberFormatter;
import com.wellebex.winner.helper.TradeFactory;
import com.wellebex.winner.json.JsonException;
import com.wellebex.winner.json.JsonObject2;
import com.wellebex.winner.model.AccountInfo;
import com.wellebex.winner.model.StockInfo2;
import com.wellebex.winner.request.RequestSender;
import com.wellebex.winner.push.PushListener;
import com.wellebex.winner.push.PushRegistry;
import com.wellebex.winner.trade.query.TradeQueryBase;
import com.wellebex.winner.trade.query.TradeQueryHelper;
import com.wellebex.winner.trade.views.listview.OnItemMenuClickListener;
import com.wellebex.winner.trade.views.listview.TitleListAdapter;
import com.wellebex.winner.trade.views.listview.TitleListItemView;
import com.wellebex.winner.trade.views.listview.TitleListView;
import com.wellebex.winner.views.tab.TabPageView;
import com.wellebex.winner.views.tab.TradeTabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * 转让标的委托下单视图基类
 */
public abstract class AbstractEntrustView extends TabPageView implements PushListener {
    protected TransferTradeNormalEntrustView entrustView;
    protected FivePriceInfoView fivePriceView;
    protected StockInfo2 stock;
    /**
     * Holdings from the last hold query, after handleHoldListReply keeps only the rows whose
     * exchange_type is "9" or "A".
     */
    protected TablePacket stockHoldResult;
    protected TitleListAdapter listAdapter;
    protected String direction;
    /**
     * handleQuoteReply compares this to "1" and "2" to decide whether to forward a quote's change
     * type.
     */
    protected String tradeType = "1";
    protected String entrustKind;
    protected TradeQueryBase tradeLogic;
    protected int stockHoldFuncId = 403;
    protected int entrustFuncId = 302;

    /* 价格变动时是否查询可买数量 */
    protected boolean autoFillAmount = true;

    /**
     * Item taps do nothing; menu taps go to the subclass through onItemMenuClick.
     */
    public OnItemMenuClickListener itemMenuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(TitleListAdapter adapter, TitleListItemView itemView,
                                int index, int itemIndex) {

        }

        @Override
        public void onMenuItemClick(int index) {
            AbstractEntrustView.this.onItemMenuClick(index);
        }
    };

    /**
     * Links the entry widget's events to this page: a reset clears the stock, typed prices go to
     * onPriceChanged and a chosen stock goes to onStockChanged. Account selection is ignored.
     */
    private TransferTradeNormalEntrustView.TradeStatusListener statusChangedListener = new TransferTradeNormalEntrustView.TradeStatusListener() {

        @Override
        public void onReset() {
            AbstractEntrustView.this.clearStock();
        }

        @Override
        public void onAccountSelected(String accountCode) {

        }

        @Override
        public void onPriceInput(String price) {
            AbstractEntrustView.this.onPriceChanged(price);
        }

        @Override
        public void onStockInfo(StockInfo2 info) {
            AbstractEntrustView.this.onStockChanged(info);
        }
    };

    /**
     * The one callback for trade, holding and quote replies. Replies with an error number go
     * straight to handleOtherReply on the calling thread; successful ones are posted through the
     * handler before dispatchReply runs.
     */
    protected MessageCallback tradeHandler = new MessageCallback() {

        @Override
        public void onError() {

        }

        @Override
        public void handleResponse(Message msg) {
            final ResponseMessage response = (ResponseMessage) msg.obj;
            if (response.getErrorNum() != 0) {
                handleOtherReply(response);
            } else {
                tradeHandler.post(new Runnable() {
                    public void run() {
                        AbstractEntrustView.this.dispatchReply(response);
                    }
                });
            }

        }
    };
    /**
     * Price from the opening bundle, kept until the first stock arrives in onStockChanged, then
     * written into the price field and cleared so it is applied only once.
     */
    protected String pendingPrice;
    /**
     * These three start as "--" and change only for quotes that meet the code type and refer price
     * test in handleQuoteReply; setNewPrice then passes them to the entry widget.
     */
    private String referPrice;
    private String matchAmount;
    private String unmatchAmount;
    private int pricePrecision = 6;
    /**
     * Divisor that turns raw bid and ask volumes into display amounts, so 25000 shows as 25.
     */
    private int volumeUnit = 1000;

    protected abstract void onItemMenuClick(int index);

    /**
     * Subclasses set entrustKind and direction for the counter type, then call this; the submit
     * button takes the label of the direction.
     */
    protected void applyCounterType() {
        this.entrustView.getSubmitBtn().setText("2".equals(this.direction) ? "卖出" : "买入");
    }

    /**
     * Runs when the widget reports a stock, which may be null after a reset. A pending bundle
     * price is applied first, so the quote reply's autoFillPrice sees a non-empty price field and
     * keeps it.
     */
    protected void onStockChanged(StockInfo2 info) {
        stock = info;
        if (!ButtonStyler.isEmpty((CharSequence) pendingPrice)) {
            entrustView.setPrice(pendingPrice);
            pendingPrice = null;
        }

        if (info != null) {
            queryStockInfo();
        }
    }

    /**
     * When the price field is shown and editable, an empty price clears the enable amount, and a
     * price that parses to at least 1e-5 triggers an enable amount query if autoFillAmount is on;
     * zero or unparsable prices are ignored. When the price field is hidden or locked, the query
     * is sent with price "1".
     */
    protected void onPriceChanged(String newPrice) {

        if (this.entrustView.isPriceVisible() && this.entrustView.getPriceEditorEnabled()) {

            if (ButtonStyler.isEmpty((CharSequence) newPrice)) {
                this.entrustView.setEnableAmount("");
            } else if (autoFillAmount) {
                try {
                    if (1.0E-5 > Float.parseFloat(newPrice)) {
                        return;
                    }
                } catch (Exception ex) {
                    return;
                }

                this.queryEnableAmount(newPrice);

            }
        } else {
            this.queryEnableAmount("1");
        }
    }

    /**
     * Replies with function id 36862 go to the quote handler and replies matching stockHoldFuncId
     * fill the holdings list; both return false. Anything else returns whatever the subclass's
     * handleOtherReply returns.
     */
    protected boolean dispatchReply(ResponseMessage message) {
        LogUtil.log("请求fid(mStockHoldFuncId):" + this.stockHoldFuncId);
        if (message.getFunctionId() == 36862) {
            this.handleQuoteReply(message);
        } else {
            if (message.getFunctionId() == this.stockHoldFuncId) {
                this.handleHoldListReply(message);
                return false;
            }

            return this.handleOtherReply(message);
        }

        return false;
    }

    /**
     * Unpacks a combined quote reply. If the stock was cleared meanwhile, push is dropped and
     * nothing is shown.
     */
    private void handleQuoteReply(ResponseMessage message) {
        if (this.stock == null) {
            PushRegistry.unregister(this);
            return;
        }

        PushRegistry.register(this);
        if (message.getFunctionId() == QuoteComboPacket.FUNCTION_ID) {
            QuoteComboPacket responseList = new QuoteComboPacket(message.getMessageBody());
            int count = responseList.getPacketCount();
            if (count > 0) {
                QuoteFieldsPacket quote = null;
                QuoteChartPacket chart = null;

                // Sorts each sub-packet by type. Realtime fields update the widget at once, while
                // the quote and chart packets are kept for use after the loop.
                for (int index = 0; index < count; ++index) {
                    QuotePacket mobile = QuotePacketFactory
                            .createPacket(responseList.getPacketData(index));
                    if (mobile instanceof RealtimeFieldsPacket) {
                        RealtimeFieldsPacket cells = (RealtimeFieldsPacket) mobile;
                        if (cells != null && cells.getData() != null) {
                            if (cells.isSameCode(this.stock.getCodeInfo())) {
                                int changeType = cells.getChangeType();
                                if (changeType != 0 && this.tradeType.equals("2")) {
                                    this.entrustView.setChangeType(changeType, this.tradeType);
                                } else if (changeType != 0 && this.tradeType.equals("1")) {
                                    this.entrustView.setChangeType(changeType, this.tradeType);
                                }

                                this.stock.setStockName(cells.getStockName());
                                this.stock.setStockProperty(cells.getStockProperty());
                                // Bid and ask volumes are scaled by volumeUnit, then formatted to
                                // three decimals.
                                String sell = "" + cells.getSellVolume() / this.volumeUnit;
                                String buy = "" + cells.getBuyVolume() / this.volumeUnit;
                                sell = NumberFormatter.formatDecimal(sell, 3);
                                buy = NumberFormatter.formatDecimal(buy, 3);
                                this.entrustView.setSellBuyAmount(sell, buy);
                                if (this.fivePriceView != null) {
                                    this.fivePriceView.onQuoteRequest(this.stock, cells);
                                }
                            }
                        }
                    } else if (mobile instanceof QuoteFieldsPacket) {
                        quote = (QuoteFieldsPacket) mobile;
                        if (this.stock != null) {
                            quote.setCodeInfo(this.stock.getCodeInfo());
                        }
                    } else if (mobile instanceof QuoteChartPacket) {
                        chart = (QuoteChartPacket) mobile;
                    }
                }

                if (chart != null && chart.isSameCode(this.stock.getCodeInfo())) {
                }

                // Without a quote fields packet there is no price to show, so the method stops
                // before touching the refer price fields.
                if (quote == null) {
                    return;
                }

                this.stock.setNewPrice(quote.getNewPrice());
                // Placeholders first; they are replaced only for code type 7176 when the sell
                // price is positive and the base refer price equals the refer price. The unmatched
                // amount comes from the buy side if it has volume, otherwise from the sell side.
                this.referPrice = "--";
                this.matchAmount = "--";
                this.unmatchAmount = "--";
                if (this.stock.getCodeType() == 7176 && quote.getSellPrice() > 0.0F
                        && quote.getBaseReferPrice() == quote.getReferPrice()) {
                    this.referPrice = String.valueOf(quote.getReferPrice());
                    this.matchAmount = String.valueOf(quote.getMatchAmount());
                    if (quote.getUnmatchBuyVolume() > 0L) {
                        this.unmatchAmount = String.valueOf(quote.getUnmatchBuyAmount());
                    } else if (quote.getUnmatchSellVolume() > 0L) {
                        this.unmatchAmount = String.valueOf(quote.getUnmatchSellAmount());
                    }
                }

                // The prices are formatted against the stock's code info before the fill. The last
                // argument is the stock's previous close, which autoFillPrice uses as its final
                // fallback.
                this.setNewPrice(this.stock);
                CodeInfo code = this.stock.getCodeInfo();
                this.autoFillPrice(
                        ButtonStyler.formatPrice(code, quote.getSellPrice()),
                        ButtonStyler.formatPrice(code, quote.getBuyPrice()),
                        ButtonStyler.formatPrice(code, quote.getNewPrice()),
                        ButtonStyler.formatPrice(code, quote.getClosePrice()),
                        ButtonStyler.formatPrice(code, this.stock.getPrevClosePrice()));
                if (quote != null) {
                    // The five-price panel gets the quote unless the stock is a Hong Kong stock
                    // and the is_support_hk_multi_level setting is on.
                    boolean is_hk = WinnerApplication.getInstance().getParamConfig().getBoolean("is_support_hk_multi_level");
                    if ((!ButtonStyler.isHkStock(this.stock.getCodeInfo().getCodeType()) ||
                            !is_hk) && this.fivePriceView != null) {
                        this.fivePriceView.setQuoteData(this.stock, quote);
                    }
                }
            }
        }

    }

    /**
     * Fills the price field only when it is empty. It tries the best opposite-side quote first
     * (sell price when direction is "2", otherwise buy price), then the last price, close price
     * and previous close, and uses the first one above 1e-5. For example, a buy with buy price
     * "0.00" and last price "1.25" fills 1.25. All five strings are parsed before any choice is
     * made, so one unparsable value such as "--" throws, is caught, and leaves the field empty.
     */
    protected void autoFillPrice(String sellPrice, String buyPrice, String lastPrice,
                                 String closePrice, String price) {
        boolean needFill = ButtonStyler.isEmpty((CharSequence) this.entrustView.getPrice());

        try {
            if (needFill) {
                float temp = Float.parseFloat(buyPrice);
                if (this.direction.equals("2")) {
                    temp = Float.parseFloat(sellPrice);
                } else {
                    sellPrice = buyPrice;
                }

                float sell = Float.parseFloat(lastPrice);
                float prev = Float.parseFloat(closePrice);
                float preClose = Float.parseFloat(price);
                if (!ButtonStyler.isEmpty((CharSequence) sellPrice) && temp > 1.0E-5) {
                    this.entrustView.setPriceAndFocusAmount(sellPrice);
                } else if (!ButtonStyler.isEmpty((CharSequence) lastPrice) && sell > 1.0E-5) {
                    this.entrustView.setPriceAndFocusAmount(lastPrice);
                } else if (!ButtonStyler.isEmpty((CharSequence) closePrice) && prev > 1.0E-5) {
                    this.entrustView.setPriceAndFocusAmount(closePrice);
                } else if (!ButtonStyler.isEmpty((CharSequence) price) && preClose > 1.0E-5) {
                    this.entrustView.setPriceAndFocusAmount(price);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Hook for replies that dispatchReply does not route, and for every reply with an error
     * number. The base version ignores them and returns false.
     */
    protected boolean handleOtherReply(ResponseMessage message) {
        return false;
    }

    protected void handleHoldListReply(ResponseMessage message) {
        TablePacket list = new TablePacket(message.getMessageBody());

        // Walks the rows backwards, so deleting a row does not shift the rows still to be visited.
        for (int index = list.getRowCount() - 1; index >= 0; --index) {
            list.setIndex(index);
            if (!list.getString("exchange_type").equals("9") && !list
                    .getString("exchange_type").equals("A")) {
                list.deleteRow(index);
                list.commitChanges();
            }
        }

        this.stockHoldResult = list;
        // Requires tradeLogic to be a TradeQueryHelper. The parsed rows and titles fill the
        // adapter, and the list view is sized to its rows or set to match parent width and wrap
        // content height when empty.
        List list1 = ((TradeQueryHelper) this.tradeLogic).parseEntrustList(
                this.stockHoldResult, message.getFunctionId());
        this.listAdapter.setItems(list1);
        this.listAdapter.setTitles(this.tradeLogic.getTitles());
        this.titleListView.refreshTitle(this.listAdapter);
        if (list1 != null && list1.size() > 0) {
            ButtonStyler.setListViewHeight(this.titleListView.getListView());
        } else {
            this.titleListView.getListView().setLayoutParams(
                    new LinearLayout.LayoutParams(-1, -2));
        }

        this.listAdapter.notifyDataSetChanged();
    }

    protected TitleListView titleListView;
    protected Context context;

    public AbstractEntrustView(Context context, TradeTabHost tabHost) {
        super(context, tabHost);
        this.context = context;

    }

    /**
     * Order matters here: bindViews must find entrustView before applyCounterType and
     * loadStockFromBundle use it. Subclasses are expected to set direction and entrustKind before
     * applyCounterType runs.
     */
    @Override
    protected void initViews() {
        this.tradeLogic = TradeFactory.createTradeRequest("");
        this.inflateEntrustView();
        this.bindViews();
        this.applyCounterType();
        this.loadStockFromBundle();
        ScrollView view = (ScrollView) this.findViewById(R.id.sv);
        if (view != null) {
            this.keyBoard.addScrollView(view);
        }
        this.entrustView.setKeyBoard(this.keyBoard);
        this.titleListView = (TitleListView) this.findViewById(R.id.trade_titlelist);
        this.listAdapter = new TitleListAdapter(this.getContext());
        if (this.titleListView != null) {
            this.titleListView.setAdapter(this.listAdapter);
            this.titleListView.setOnItemMenuClickListener(this.itemMenuClickListener);
        }

    }

    /**
     * Asks the counter for the enable amount at the given price. The shareholder account must be
     * non-empty, otherwise a toast is shown. The request always sends direction "1", and nothing
     * is sent while no stock is set.
     */
    protected void queryEnableAmount(String price) {
        if (this.stock != null) {
            String stockCode = this.entrustView.getStockAccount();
            if (stockCode != null && stockCode.length() > 0) {
                EnableAmountQuery request = new EnableAmountQuery();
                request.setStockAccount(stockCode);
                request.setExchangeType(this.entrustView.getExchangeType());
                request.setStockCode(this.stock.getStockCode());
                request.setEntrustPrice(price);
                request.setEntrustProp(this.entrustKind);
                request.setEntrustDirection("1");
                RequestSender.sendTradeRequest(request, this.tradeHandler);
            } else {
                ButtonStyler.showToast("股东代码不存在!");
            }
        }
    }

    /**
     * Refreshes the holdings on each resume and restarts push only when a stock is shown, matching
     * onPagePause.
     */
    @Override
    protected void onPageResume() {
        super.onPageResume();
        this.queryCurrentAccount();
        if (this.stock != null) {
            PushRegistry.register(this);
        }

    }

    /**
     * Reads the opening bundle and removes each key it uses, so the values are applied once.
     * Bundle.getDouble returns 0 for a missing key, which leaves pendingPrice null; 12.5 becomes
     * "12.5". A full stock object wins over a bare stock_code.
     */
    private void loadStockFromBundle() {
        Bundle bundle = this.getBundle();
        float price = (float) bundle.getDouble("stock_price_key");
        if (price > 1.0E-5) {
            this.pendingPrice = "" + price;
        } else {
            this.pendingPrice = null;
        }

        bundle.remove("stock_price_key");
        if (bundle.containsKey("stock_key")) {
            this.stock = (StockInfo2) bundle.get("stock_key");
            bundle.remove("stock_key");
            if (this.stock != null) {
                this.entrustView.setExchangeType("" + this.stock.getCodeType());
                this.entrustView.setCode(this.stock.getStockCode());
            }
        } else if (bundle.containsKey("stock_code")) {
            String code = bundle.getString("stock_code");
            bundle.remove("stock_code");
            this.entrustView.setCode(code);
        }

    }

    /**
     * Sends a holdings query for the trade manager's current account, if there is one; the reply
     * reaches handleHoldListReply through dispatchReply.
     */
    protected void queryCurrentAccount() {
        AccountInfo rights = WinnerApplication.getInstance().getTradeManager().getCurrentAccount();
        if (rights != null) {
            RequestSender.queryStockHold(this.tradeHandler,
                    null, rights.getAccountId());
        }

    }

    protected void inflateEntrustView() {
        inflate(this.context, R.layout.transfer_limit_buy_sell_page, this);
    }

    /**
     * Picking a price in the five-price panel fills the price field only when a stock is set and
     * the price parses as a number.
     */
    protected void bindViews() {
        this.entrustView = (TransferTradeNormalEntrustView) this.findViewById(R.id.tradenormalentrustview);
        this.entrustView.setBackgroundColor(this.getResources().getColor(R.color._ffffff));
        this.entrustView.setStatusChangedListener(this.statusChangedListener);
        this.fivePriceView = (FivePriceInfoView) this
                .findViewById(R.id.fiveprice_view);
        this.fivePriceView.setDarkBg(true);
        if (this.fivePriceView != null) {
            this.fivePriceView
                    .setPriceSelectedListener(new FivePriceInfoView.OnPriceSelectedListener() {
                        @Override
                        public void onPriceSelected(String price, int diff) {
                            if (AbstractEntrustView.this.stock != null) {
                                try {
                                    Double.parseDouble(price);
                                    AbstractEntrustView.this.entrustView.setPrice(price);
                                } catch (Exception ex) {
                                }

                            }
                        }
                    });
        }

        this.entrustView.getSubmitBtn().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AbstractEntrustView.this.submitEntrust();
            }
        });
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
        if (this.stock != null) {
            PushRegistry.unregister(this);
        }

    }

    /**
     * Sends one combined request for the current stock: a realtime fields packet with a fixed
     * field list, a chart packet and a quote fields packet. The reply comes back through
     * tradeHandler to handleQuoteReply. Push is registered before sending, so later updates reach
     * onPush.
     */
    private void queryStockInfo() {
        if (this.stock == null) {
            PushRegistry.unregister(this);
        } else {
            PushRegistry.register(this);
            RealtimeFieldsPacket quoteRequest = new RealtimeFieldsPacket();
            quoteRequest.setCodeInfo(this.stock.getCodeInfo());
            quoteRequest.addField((byte) 72);
            quoteRequest.addField((byte) 47);
            quoteRequest.addField((byte) 48);
            quoteRequest.addField((byte) 49);
            quoteRequest.addField((byte) 2);
            quoteRequest.addField((byte) -18);
            quoteRequest.addField((byte) 5);
            quoteRequest.addField((byte) 4);
            QuoteFieldsPacket quote = new QuoteFieldsPacket();
            quote.addCodeInfo(this.stock.getCodeInfo());
            QuoteChartPacket chart = new QuoteChartPacket();
            chart.setCodeInfo(this.stock.getCodeInfo());
            QuoteComboPacket list = new QuoteComboPacket();
            list.addPacket(quoteRequest);
            list.addPacket(chart);
            list.addPacket(quote);
            WinnerApplication.getInstance().getNetworkManager().sendQuoteRequest(list, this.tradeHandler);
        }
    }

    /**
     * Packs the latest price, previous close, refer price, matched and unmatched amounts and layer
     * name into a JSON object stored as the entry widget's tag. A JSON error leaves the old tag in
     * place.
     */
    private void setNewPrice(StockInfo2 stockInfo) {
        JsonObject2 json = new JsonObject2();

        try {
            json.put("type", "key_newprice_prevcloseprice");
            json.put("key_newprice", stockInfo.getNewPrice());
            json.put("prevcloseprice", stockInfo.getPrevClosePrice());
            json.put("refer_price", this.referPrice);
            json.put("match_amount", this.matchAmount);
            json.put("unmatch_amount", this.unmatchAmount);
            json.put("layer_name", this.stock.getLayerName());
            this.entrustView.setTag(json);
        } catch (JsonException e) {
        }
    }

    /**
     * Push arrives off the handler thread, so the work is posted, and the stock is checked again
     * because it may be cleared before the runnable runs.
     */
    @Override
    public void onPush(final PushData result) {
        if (result != null && result.getData() != null && this.stock != null) {
            this.tradeHandler.post(new Runnable() {
                public void run() {
                    if (result != null && AbstractEntrustView.this.stock != null) {
                        // Data for the current stock updates its price, clears its cached price
                        // string and refreshes the five-price panel under the same Hong Kong rule
                        // as handleQuoteReply. Other data goes to the panel's updatePushData.
                        if (result.isSameCode(AbstractEntrustView.this.stock.getCodeInfo())) {
                            AbstractEntrustView.this.stock.setNewPrice(result.getNewPrice());
                            AbstractEntrustView.this.stock.setPriceString(null);
                            boolean is_hk = WinnerApplication.getInstance().getParamConfig().getBoolean("is_support_hk_multi_level");
                            if ((!ButtonStyler.isHkStock(AbstractEntrustView.this.stock.getCodeInfo().getCodeType()) ||
                                    !is_hk) && AbstractEntrustView.this.fivePriceView != null) {
                                AbstractEntrustView.this.fivePriceView.setQuoteData(AbstractEntrustView.this.stock,
                                        (QuoteFieldsPacket) result);
                            }
                        } else {
                            AbstractEntrustView.this.fivePriceView.updatePushData(AbstractEntrustView.this.stock, result);
                        }
                    }
                }
            });
        }

    }

    /**
     * Codes this listener wants pushed: just the current stock's code, or none when no stock is
     * set.
     */
    @Override
    public List<CodeInfo> getCodeInfos() {
        ArrayList list = new ArrayList();
        if (this.stock != null && this.stock.getCodeInfo() != null) {
            list.add(this.stock.getCodeInfo());
        }

        return list;
    }

    /**
     * Checks in order: code present, price present, price not the literal "0", price numeric and
     * valid, amount present, non-zero and valid. The first failure shows its toast and returns
     * false.
     */
    protected boolean checkEntrustInput(String code, String price, String amount) {
        if (TextUtils.isEmpty(code)) {
            ButtonStyler.showToastById(R.string.codeisnull);
            return false;
        } else if (TextUtils.isEmpty(price)) {
            ButtonStyler.showToastById(R.string.priceisnull);
            return false;
        } else if (price.equals("0")) {
            ButtonStyler.showToast("委托价格不能为0");
            return false;
        } else {
            try {
                Double.parseDouble(price);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                ButtonStyler.showToastById(R.string.priceiserror);
                return false;
            }

            if (ButtonStyler.isInvalidNumber(price)) {
                ButtonStyler.showToastById(R.string.priceiserror);
                return false;
            } else if (TextUtils.isEmpty(amount)) {
                ButtonStyler.showToastById(R.string.amountisnull);
                return false;
            } else {
                try {
                    if (Double.valueOf(Double.parseDouble(amount)).doubleValue() == 0.0D) {
                        ButtonStyler.showToast("委托数量不能为0");
                        return false;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    ButtonStyler.showToastById(R.string.amountiserror);
                    return false;
                }

                if (ButtonStyler.isInvalidNumber(amount)) {
                    ButtonStyler.showToastById(R.string.amountiserror);
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    /**
     * Builds the order from the widget's fields. The order is sent only after confirmation,
     * through tradeHandler, whose reply reaches handleOtherReply. The direction label stays empty
     * when direction is neither "1" nor "2".
     */
    protected void submitEntrust() {
        String code = this.entrustView.getCode();
        String amount = this.entrustView.getAmount();
        String price = this.entrustView.getPrice();
        boolean valid = this.checkEntrustInput(code, price, amount);
        String entrustType = "";
        if (this.direction.equals("1")) {
            entrustType = "买入";
        } else if (this.direction.equals("2")) {
            entrustType = "卖出";
        }

        if (valid) {
            final EntrustPacket entrust = new EntrustPacket();
            entrust.setEntrustMode("1");
            entrust.setExchangeType(this.entrustView.getExchangeType());
            entrust.setStockCode(code);
            entrust.setEntrustAmount(amount);
            entrust.setEntrustPrice(price);
            entrust.setEntrustProp(this.entrustKind);
            entrust.setEntrustDirection(this.direction);
            entrust.setStockAccount(this.entrustView.getStockAccount());
            DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            };
            // The flag makes sure a second tap on OK cannot send the same order twice.
            DialogInterface.OnClickListener confirmClickListener = new DialogInterface.OnClickListener() {
                // 防止重复提交
                private boolean flag = false;

                public void onClick(DialogInterface dialog, int id) {
                    if (!this.flag) {
                        this.flag = true;
                        dialog.dismiss();
                        RequestSender.sendTradeRequest(entrust,
                                AbstractEntrustView.this.tradeHandler);
                    }
                }
            };
            String message = "股东代码：" + this.entrustView.getAccountSpinnner()
                    + "\n" + "证券代码：" + code
                    + "\n" + "证券名称：" + this.entrustView.getStockName()
                    + "\n" + "委托价格：" + price
                    + "\n" + "委托数量：" + amount;
            message = message + "\n" + "委托方向：" + entrustType;
            message = message + "\n";
            message = message + "\n确定要发出该委托吗?";
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            builder.setTitle(R.string.tradeconfirm_dialog_title);
            builder.setIcon(android.R.drawable.ic_menu_agenda);
            builder.setMessage(message);
            builder.setPositiveButton(R.string.dialog_ok_btn_text, confirmClickListener);
            builder.setNegativeButton(R.string.dialog_cancel_btn_text, clickListener);
            builder.show();
        }
    }

    /**
     * Push is unregistered here, since a null stock makes onPagePause skip it.
     */
    protected void clearStock() {
        this.stock = null;
        PushRegistry.unregister(this);
        if (this.fivePriceView != null) {
            this.fivePriceView.clearValues();
        }

    }
}
