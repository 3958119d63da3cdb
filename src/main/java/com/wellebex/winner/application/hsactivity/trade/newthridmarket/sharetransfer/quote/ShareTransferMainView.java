/*
 * Shows share-transfer market quotes: an index panel for two index codes, two listing buttons, two
 * radio-button rows that pick a category, and an expandable list of three rank tables. A category
 * choice looks up its CategoryParams in categoryMap and sends up to three rank requests, each
 * answered on dataHandler, matched back by sequence id, stored in rankData and pushed to the list.
 * onResume starts the count, rank, index and trade-day requests. The trade-day server time then
 * drives updateTimer, which starts or stops a Timer whose task re-requests only the expanded
 * tables. onPause cancels the timer and clears the handler queue, which ends the recheck loop.
 */
package com.wellebex.winner.application.hsactivity.trade.newthridmarket.sharetransfer.quote;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cylelor.app.xm.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.model.SequenceHelper;
import com.wellebex.armo.sdk.net.event.ResponseMessage;
import com.wellebex.armo.sdk.common.business.quote.request.QuoteRequest2;
import com.wellebex.armo.sdk.common.packet.market.MarketCountRequest;
import com.wellebex.armo.sdk.common.data.quote.RankData;
import com.wellebex.armo.sdk.common.busi.quote.TradeDayRequest;
import com.wellebex.armo.sdk.common.config.ProtocolConfig;
import com.wellebex.winner.application.events.logging.ClickLogger;
import com.wellebex.winner.application.frame.page.PageTitleManager;
import com.wellebex.winner.application.base.BaseView;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.request.RequestSender;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.helper.MessageCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The constructor inflates the views and builds categoryMap through initView, so onResume can send
 * requests right away. onResume and onPause pair up to start and stop all network and timer
 * activity.
 */
public class ShareTransferMainView extends BaseView {
    private Timer refreshTimer;
    /**
     * Keyed by the three rank names used in rankTypeNames. Each response overwrites its key and
     * nothing removes entries, so once all three ranks have answered the map keeps three entries.
     */
    private Map<String, RankData> rankData = new HashMap<String, RankData>();
    private boolean loaded = false;
    /**
     * Row counts for markets "7409" and "7410" from the market-count response. They stay 0 until
     * that response arrives and are only read when a listing button is clicked.
     */
    private int numFirst = 0;
    private int numIncrease = 0;
    /**
     * Key into categoryMap. The radio listener sets it to an empty string when no branch matches,
     * and then no request is sent.
     */
    private String currentCategory;
    /**
     * Sequence ids returned by the latest request for each rank table; dataHandler compares a
     * response's sequence id against these to pick the rankData key.
     */
    private int risingSequence;
    private int fallingSequence;
    private int turnoverSequence;
    /**
     * Tracks whether the Timer currently has a RefreshTask scheduled, so updateTimer only starts
     * or cancels it when the trading state changes.
     */
    private boolean timerRunning;

    private ShareTransferMainQuoteExpandList expandList;
    private View topLayout;
    private RadioGroup mainTitleGroup;
    private RadioGroup secondTitleGroup;
    private RadioButton innovationLayerRadio;
    private RadioButton basicLayerRadio;
    private RadioButton auctionTransferRadio;
    private RadioButton marketMakingRadio;
    private RadioButton delistedRadio;
    private RadioButton subTitle1Radio;
    private RadioButton subTitle2Radio;
    private RadioButton subTitle3Radio;
    private Button firstButton;
    private Button increaseButton;
    private ShareTransferZhiShuQutoView indexView;
    /**
     * Only logs the click under event "1-48" with a bundle carrying the market name, market type
     * and the count fetched by requestMarketCounts.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.first_button) {
                Bundle bundle = new Bundle();
                bundle.putString("market_name", "首日挂牌");
                bundle.putInt("market_type", 7409);
                bundle.putInt("num_first", numFirst);
                ClickLogger.getInstance().log("1-48", bundle);
            } else if (v.getId() == R.id.increase_button) {
                Bundle bundle = new Bundle();
                bundle.putString("market_name", "增发挂牌");
                bundle.putInt("market_type", 7410);
                bundle.putInt("num_increase", numIncrease);
                ClickLogger.getInstance().log("1-48", bundle);
            }
        }
    };

    /**
     * Fills numFirst and numIncrease from a market-count response. A non-zero return code or an
     * unknown function id leaves both counts unchanged, and timeouts are ignored.
     */
    private MessageCallback marketCountListener = new MessageCallback() {

        @Override
        public void onTimeout() {

        }

        @Override
        public void onResponse(Message msg) {

            ResponseMessage message = (ResponseMessage) msg.obj;
            switch (message.getFunctionId()) {
                case MarketCountRequest.FUNCTION_ID:
                    if (message.getReturnCode() == 0) {
                        MarketCountRequest countRequest = new MarketCountRequest(message.getMessageBody());
                        // Each row carries a market code and its code count; rows for markets
                        // other than "7409" and "7410" are skipped.
                        for (int i = 0; i < countRequest.getRowCount(); i++) {
                            countRequest.setIndex(i);
                            // Integer.parseInt throws NumberFormatException if "code_num" is not a
                            // decimal integer.
                            if (countRequest.getString("market").equals("7409"))
                                numFirst = Integer.parseInt(countRequest.getString("code_num"));
                            else if (countRequest.getString("market").equals("7410"))
                                numIncrease = Integer.parseInt(countRequest.getString("code_num"));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sent on each onResume so the listing counts are refreshed every time the page is shown.
     */
    private void requestMarketCounts() {
        MarketCountRequest request = new MarketCountRequest(MarketCountRequest.FUNCTION_ID);
        WinnerApplication.getInstance().getRequestClient().sendRequest(request, marketCountListener);
    }

    /**
     * One listener serves both radio groups, told apart by group id. The main row sets the
     * category and the sub-titles. The second row combines the checked main button with the
     * sub-title text to build a compound key such as "创新层竞价转让".
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            int rbId = group.getCheckedRadioButtonId();
            // Starting from an empty key means any unmatched combination falls through to no
            // request at the end.
            currentCategory = "";
            if (group.getId() == R.id.share_transfer_main_title) {
                // If title1 was not already checked, this call fires this same listener for the
                // second group before the lines below run. The nested call then computes a
                // category from the newly checked main button and may send its own request.
                subTitle1Radio.setChecked(true);
                if (rbId == R.id.main_title1) {
                    setSecondTitles("全部", "竞价", "做市");
                    currentCategory = "创新层";
                    secondTitleGroup.setVisibility(View.VISIBLE);
                    emphasizeButton(innovationLayerRadio);
                } else if (rbId == R.id.main_title2) {
                    setSecondTitles("全部", "竞价", "做市");
                    currentCategory = "基础层";
                    secondTitleGroup.setVisibility(View.VISIBLE);
                    emphasizeButton(basicLayerRadio);
                } else if (rbId == R.id.main_title3) {
                    currentCategory = "竞价转让";
                    setSecondTitles("全部", "创新", "基础");
                    secondTitleGroup.setVisibility(View.VISIBLE);
                    emphasizeButton(auctionTransferRadio);
                } else if (rbId == R.id.main_title4) {
                    currentCategory = "做市转让";
                    setSecondTitles("全部", "创新", "基础");
                    secondTitleGroup.setVisibility(View.VISIBLE);
                    emphasizeButton(marketMakingRadio);
                } else if (rbId == R.id.main_title6) {
                    currentCategory = "两网及退市";
                    // This category has no sub-titles, so the second row is hidden. Any title
                    // click while it is selected matches no branch and sends nothing.
                    secondTitleGroup.setVisibility(View.GONE);
                    emphasizeButton(delistedRadio);
                }
            } else if (group.getId() == R.id.second_title) {
                // "All" under the current main button maps back to the main category itself, for
                // example the auction main button gives "竞价转让".
                if (rbId == R.id.title1) {
                    if (innovationLayerRadio.isChecked()) {
                        currentCategory = "创新层";
                        secondTitleGroup.setVisibility(View.VISIBLE);
                    } else if (basicLayerRadio.isChecked()) {
                        currentCategory = "基础层";
                        secondTitleGroup.setVisibility(View.VISIBLE);
                    } else if (auctionTransferRadio.isChecked()) {
                        currentCategory = "竞价转让";
                        setSecondTitles("全部", "创新", "基础");
                        secondTitleGroup.setVisibility(View.VISIBLE);
                    } else if (marketMakingRadio.isChecked()) {
                        currentCategory = "做市转让";
                        setSecondTitles("全部", "创新", "基础");
                        secondTitleGroup.setVisibility(View.VISIBLE);
                    }
                } else if (rbId == R.id.title2) {
                    // The sub-title text is checked so a stale label cannot pair with the wrong
                    // main button. For example, the innovation main button with title2 only maps
                    // when title2 reads "竞价".
                    if (innovationLayerRadio.isChecked() && subTitle2Radio.getText().toString().equals("竞价")) {
                        currentCategory = "创新层竞价转让";
                        secondTitleGroup.setVisibility(View.VISIBLE);
                    } else if (basicLayerRadio.isChecked() && subTitle2Radio.getText().toString().equals("竞价")) {
                        currentCategory = "基础层竞价转让";
                        secondTitleGroup.setVisibility(View.VISIBLE);
                    } else if (auctionTransferRadio.isChecked() && subTitle2Radio.getText().toString().equals("创新")) {
                        currentCategory = "创新层竞价转让";
                        secondTitleGroup.setVisibility(View.VISIBLE);
                    } else if (marketMakingRadio.isChecked() && subTitle2Radio.getText().toString().equals("创新")) {
                        currentCategory = "创新层做市转让";
                        secondTitleGroup.setVisibility(View.VISIBLE);
                    }
                } else if (rbId == R.id.title3) {
                    if (innovationLayerRadio.isChecked() && subTitle3Radio.getText().toString().equals("做市")) {
                        currentCategory = "创新层做市转让";
                        secondTitleGroup.setVisibility(View.VISIBLE);
                    } else if (basicLayerRadio.isChecked() && subTitle3Radio.getText().toString().equals("做市")) {
                        currentCategory = "基础层做市转让";
                        secondTitleGroup.setVisibility(View.VISIBLE);
                    } else if (auctionTransferRadio.isChecked() && subTitle3Radio.getText().toString().equals("基础")) {
                        currentCategory = "基础层竞价转让";
                        secondTitleGroup.setVisibility(View.VISIBLE);
                    } else if (marketMakingRadio.isChecked() && subTitle3Radio.getText().toString().equals("基础")) {
                        currentCategory = "基础层做市转让";
                        secondTitleGroup.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Sends all three rank tables (onlyExpanded false) for the new category. categoryMap
            // holds every key this listener can assign.
            if (!ButtonStyler.isEmpty(currentCategory)) requestCategoryData(categoryMap.get(currentCategory), false);
        }
    };

    /**
     * Bolds the chosen main button and clears bold on the other four by comparing references.
     */
    private void emphasizeButton(RadioButton button) {
        RadioButton[] buttons = {innovationLayerRadio, basicLayerRadio, auctionTransferRadio, marketMakingRadio, delistedRadio};
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i] == button) button.getPaint().setFakeBoldText(true);
            else buttons[i].getPaint().setFakeBoldText(false);
        }
    }

    /**
     * showFields is passed to the list as its displayed columns; fieldIds is the field list sent
     * with each rank request.
     */
    protected byte[] showFields;
    protected byte[] fieldIds;

    private HashMap<String, CategoryParams> categoryMap;

    /**
     * Request parameters for one category. A marketFlag above 0 makes sendRequest query by market
     * flag with all fieldCodes; with 0 it queries by market type using only the first field code.
     */
    private class CategoryParams {
        String name;
        long marketFlag;

        List<Short> fieldCodes;

        CategoryParams(String name, long marketFlag, List<Short> fieldCodes) {
            this.name = name;
            this.marketFlag = marketFlag;
            this.fieldCodes = fieldCodes;
        }

        /**
         * Wraps a single market-type code in a one-element list, so fieldCodes.get(0) works for
         * both constructors.
         */
        CategoryParams(String name, long marketFlag, short fieldCode) {
            this.name = name;
            this.marketFlag = marketFlag;
            this.fieldCodes = new ArrayList<Short>();
            fieldCodes.add(fieldCode);
        }
    }

    private List<String> rankTypeNames;

    private void setSecondTitles(String title1, String title2, String title3) {
        subTitle1Radio.setText(title1);
        subTitle2Radio.setText(title2);
        subTitle3Radio.setText(title3);
    }

    private String tradeDayFlag;

    /**
     * Stops or starts the refresh Timer from the given time, then re-posts itself one interval
     * later. An istrade_day of "false" from the 306 response stops the timer and returns without
     * re-posting, so checking stays off until the next onResume. On the first call after resume
     * tradeDayFlag may still be null, and the trading-time check alone decides.
     */
    private void updateTimer(final Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));

        if (tradeDayFlag != null && tradeDayFlag.equals("false")) {
            if (timerRunning) {
                refreshTimer.cancel();
                refreshTimer.purge();
                timerRunning = false;
            }
            return;
        }

        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
        dayFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // The date is formatted in GMT+8 as yyyyMMdd and checked against the first index code
        // (899001, type 7168).
        if (!ButtonStyler.isTradingTime(dayFormat.format(date), indexView.getCodeInfos().get(0))) {
            if (timerRunning) {
                refreshTimer.cancel();
                refreshTimer.purge();
                timerRunning = false;
            }
        } else {
            if (!timerRunning) {
                timerRunning = true;
                // A cancelled java.util.Timer cannot schedule again, so a fresh Timer is created
                // before scheduling RefreshTask with refreshInterval as both delay and period in
                // milliseconds.
                refreshTimer.cancel();
                refreshTimer = new Timer();
                refreshTimer.schedule(new RefreshTask(), refreshInterval, refreshInterval);
            }
        }

        // re-check the trading state after one refresh interval
        final Calendar calendar = Calendar.getInstance();
        // The next check uses this date plus refreshInterval milliseconds, not a new server time.
        // With refresh_time 5000, each recheck moves the clock forward 5 s while the handler also
        // waits 5 s.
        calendar.setTime(date);
        calendar.add(Calendar.MILLISECOND, refreshInterval);
        dataHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                updateTimer(calendar.getTime());
            }
        }, refreshInterval);
    }

    /**
     * Index 0, 1 and 2 of the expand array line up with rise, fall and turnover in rankTypeNames.
     * With onlyExpanded true, collapsed tables are skipped and keep their old sequence ids. Rise
     * and fall both use sequence 10057 and differ only in sign 1 or 0; turnover uses 10067 with
     * sign 1.
     */
    private void requestCategoryData(CategoryParams category, boolean onlyExpanded) {
        boolean[] isExpandArray = expandList.getIsExpandArray();
        if (!onlyExpanded || isExpandArray[0]) {
            this.risingSequence = sendRequest(category, 10057, (byte) 1);
        }

        if (!onlyExpanded || isExpandArray[1]) {
            this.fallingSequence = sendRequest(category, 10057, (byte) 0);
        }

        if (!onlyExpanded || isExpandArray[2]) {
            this.turnoverSequence = sendRequest(category, 10067, (byte) 1);
        }
    }

    // categories with a market flag are requested by flag, the others by their market type
    private int sendRequest(CategoryParams category, int sequence, byte sign) {
        // Both paths request rows from offset 0 with a count of 10. For example, "创新层竞价转让" has
        // flag 131072 and codes [7176], so it goes by flag, while "做市转让" has flag 0 and goes by
        // market type 7174.
        if (category.marketFlag > 0) {
            return RequestSender.requestRankByMarketFlag(fieldIds, (short) 0, (short) 10, SequenceHelper.convert(sequence), sign, category.marketFlag, category.fieldCodes, dataHandler);
        }
        return RequestSender.requestRankByMarketType(category.fieldCodes.get(0), (short) 0, (short) 10, sequence, sign, fieldIds, null, dataHandler);

    }

    /**
     * Runs on the Timer's thread and hands the work to dataHandler, so requests are built on the
     * handler's thread. It re-requests only expanded tables for whatever category is current at
     * that moment.
     */
    class RefreshTask extends TimerTask {
        @Override
        public void run() {
            dataHandler.post(new Runnable() {
                @Override
                public void run() {
                    requestCategoryData(categoryMap.get(currentCategory), true);
                }
            });
        }
    }

    /**
     * Handles every response this view requests except market counts: the trade-day time, the 306
     * trading-day flag and the 5009/5021 rank data. Error responses are shown as a toast.
     */
    Handler dataHandler = new MessageCallback() {

        @Override
        public void onTimeout() {

        }

        @Override
        public void onResponse(Message msg) {
            if (msg != null) {
                ResponseMessage message = (ResponseMessage) msg.obj;
                switch (message.getFunctionId()) {
                    // Only a response whose market_type equals the first index code's type updates
                    // tradeDayFlag, which the next updateTimer call reads.
                    case 306: {
                        QuoteRequest2 request = new QuoteRequest2(message.getMessageBody());
                        String market_type = request.getString("market_type");
                        String istrade_day = request.getString("istrade_day");
                        if (market_type.equals(String.valueOf(indexView.getCodeInfos().get(0).getCodeType()))) {
                            tradeDayFlag = istrade_day;
                        }
                        break;
                    }
                    // The server time drives the timer at once, and the same day is then used to
                    // ask, via request 104/306, whether it is a trading day for the index market.
                    case TradeDayRequest.FUNCTION_ID: {
                        TradeDayRequest trade = new TradeDayRequest(message.getMessageBody());
                        long j = trade.getServerTime();
                        // The server time is in seconds, so it is multiplied by 1000 for Date.
                        final Date date = new Date(j * 1000);
                        updateTimer(date);

                        QuoteRequest2 request2 = new QuoteRequest2(104, 306);
                        SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMdd");
                        dateformat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                        request2.setString("q_day", dateformat.format(date));
                        request2.setString("market_type", String.valueOf(indexView.getCodeInfos().get(0).getCodeType()));
                        RequestSender.sendQuoteRequest(request2, dataHandler);
                        break;
                    }
                    case 5009:
                    case 5021:
                        // the 5009 answer is parsed with protocol type 32, then the previous type is restored
                        short type = -1;
                        if (message.getFunctionId() == 5009) {
                            type = ProtocolConfig.getInstance().getProtocolType();
                            ProtocolConfig.getInstance().setProtocolType((short) 32);
                        }

                        RankData data = null;
                        if (message.getFunctionId() == 5021) {
                            data = new RankData(message.getMessageBody(), 5021, 64);
                        } else if (message.getFunctionId() == 5009) {
                            data = new RankData(message.getMessageBody());
                        }

                        if (message.getFunctionId() == 5009) ProtocolConfig.getInstance().setProtocolType(type);

                        // A response whose sequence id matches none of the three stored ids is
                        // parsed but not stored. Only the latest request per table is accepted.
                        if (risingSequence == message.getSequenceId()) {
                            rankData.put("涨幅榜", data);
                        } else if (fallingSequence == message.getSequenceId()) {
                            rankData.put("跌幅榜", data);
                        } else if (turnoverSequence == message.getSequenceId()) {
                            rankData.put("成交额榜", data);
                        }

                        // The list update is posted to run after this message is handled. Once all
                        // three names are present in rankData, every later update also calls
                        // setIsExpand(false).
                        post(new Runnable() {
                            @Override
                            public void run() {
                                refreshRankList();
                                if (rankData.size() == rankTypeNames.size()) {
                                    expandList.setIsExpand(false);
                                }
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onError(ResponseMessage msg) {
            ButtonStyler.showToast(msg.getErrorInfo());
        }
    };

    private int refreshInterval;
    private int refreshSeconds;

    /**
     * Hands the whole rankData map to the list and redraws, so each response repaints all three
     * tables.
     */
    public void refreshRankList() {
        expandList.setMap(rankData);
        expandList.refreshList();
    }

    public ShareTransferMainView(Context context, String currentPageId, Bundle bundle) {
        super(context, currentPageId, bundle);
        initView();
    }

    /**
     * Cancelling the timer and removing every pending handler message stops both RefreshTask posts
     * and the self-reposting updateTimer loop. timerRunning is reset later in onResume.
     */
    @Override
    public void onPause() {
        this.indexView.unregister();
        this.refreshTimer.cancel();
        this.refreshTimer.purge();
        this.dataHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Order matters: timerRunning is cleared and a new Timer is created before the trade-day
     * request is sent, because its response calls updateTimer, which cancels or replaces
     * refreshTimer. The title comes from the "market_name" extra, defaulting to "股转行情".
     */
    @Override
    public void onResume() {
        requestMarketCounts();
        this.timerRunning = false;
        this.refreshInterval = WinnerApplication.getInstance().getConfig().getInt("refresh_time");
        this.refreshTimer = new Timer();
        requestCategoryData(categoryMap.get(currentCategory), false);
        this.indexView.startQuote();

        TradeDayRequest tradeRequest = new TradeDayRequest();
        tradeRequest.setCodeInfo(indexView.getCodeInfos().get(0));
        WinnerApplication.getInstance().getRequestClient().sendRequest(tradeRequest, dataHandler);

        String title = extras.getString("market_name", "股转行情");
        PageTitleManager.getInstance().setTitle(title);
    }

    /**
     * Re-applies the same colours and backgrounds that initView and initTitleGroups set, then
     * tells the index view and list to restyle themselves.
     */
    @Override
    public void applyTheme() {
        rootView.setBackgroundColor(ResourceManager.getColorValue("marketMainViewBg"));
        topLayout.setBackgroundColor(ResourceManager.getColorValue("home_news_background"));
        firstButton.setTextColor(ResourceManager.getColorValue("transferMainQuoteBtnText"));
        increaseButton.setTextColor(ResourceManager.getColorValue("transferMainQuoteBtnText"));
        firstButton.setBackgroundResource(ResourceManager.getResourceId("transferMainQuoteBtnBg"));
        increaseButton.setBackgroundResource(ResourceManager.getResourceId("transferMainQuoteBtnBg"));
        mainTitleGroup.setBackgroundColor(ResourceManager.getColorValue("home_news_background"));
        secondTitleGroup.setBackgroundColor(ResourceManager.getColorValue("home_news_background"));
        for (int index = 0; index < mainTitleGroup.getChildCount(); index++) {
            if (mainTitleGroup.getChildAt(index) instanceof RadioButton) {
                ((RadioButton) mainTitleGroup.getChildAt(index)).setTextColor(context.getResources().getColorStateList(ResourceManager.getResourceId("transferMainQuoteRadioText")));
            }
        }
        for (int index = 0; index < secondTitleGroup.getChildCount(); index++) {
            if (secondTitleGroup.getChildAt(index) instanceof RadioButton) {
                ((RadioButton) secondTitleGroup.getChildAt(index)).setTextColor(context.getResources().getColorStateList(ResourceManager.getResourceId("transferMainQuoteRadio2Text")));
                ((RadioButton) secondTitleGroup.getChildAt(index)).setBackgroundResource(ResourceManager.getResourceId("transferMainQuoteRadio2Bg"));
            }
        }
        indexView.updateTextColors();
        expandList.applyTheme();
    }

    /**
     * Binds both radio rows to the shared listener and styles them. The initial sub-titles and
     * bold main button match the "创新层" category that initData selects.
     */
    private void initTitleGroups() {
        mainTitleGroup = (RadioGroup) findView(R.id.share_transfer_main_title);
        secondTitleGroup = (RadioGroup) findView(R.id.second_title);
        mainTitleGroup.setOnCheckedChangeListener(checkedChangeListener);
        secondTitleGroup.setOnCheckedChangeListener(checkedChangeListener);

        innovationLayerRadio = (RadioButton) findView(R.id.main_title1);
        basicLayerRadio = (RadioButton) findView(R.id.main_title2);
        auctionTransferRadio = (RadioButton) findView(R.id.main_title3);
        marketMakingRadio = (RadioButton) findView(R.id.main_title4);
        delistedRadio = (RadioButton) findView(R.id.main_title6);
        subTitle1Radio = (RadioButton) findView(R.id.title1);
        subTitle2Radio = (RadioButton) findView(R.id.title2);
        subTitle3Radio = (RadioButton) findView(R.id.title3);
        mainTitleGroup.setBackgroundColor(ResourceManager.getColorValue("home_news_background"));
        secondTitleGroup.setBackgroundColor(ResourceManager.getColorValue("home_news_background"));
        for (int index = 0; index < mainTitleGroup.getChildCount(); index++) {
            if (mainTitleGroup.getChildAt(index) instanceof RadioButton) {
                ((RadioButton) mainTitleGroup.getChildAt(index)).setTextColor(context.getResources().getColorStateList(ResourceManager.getResourceId("transferMainQuoteRadioText")));
            }
        }
        for (int index = 0; index < secondTitleGroup.getChildCount(); index++) {
            if (secondTitleGroup.getChildAt(index) instanceof RadioButton) {
                ((RadioButton) secondTitleGroup.getChildAt(index)).setTextColor(context.getResources().getColorStateList(ResourceManager.getResourceId("transferMainQuoteRadio2Text")));
                ((RadioButton) secondTitleGroup.getChildAt(index)).setBackgroundResource(ResourceManager.getResourceId("transferMainQuoteRadio2Bg"));
            }
        }
        setSecondTitles("全部", "竞价", "做市");
        innovationLayerRadio.getPaint().setFakeBoldText(true);
    }

    @Override
    public void initView() {
        // The layout is inflated with no parent, and every findView below depends on rootView
        // being set first.
        rootView = (ViewGroup) inflater.inflate(R.layout.share_transfer_quote_main_layout, null);
        rootView.setBackgroundColor(ResourceManager.getColorValue("marketMainViewBg"));

        firstButton = (Button) findView(R.id.first_button);
        increaseButton = (Button) findView(R.id.increase_button);
        firstButton.setTextColor(ResourceManager.getColorValue("transferMainQuoteBtnText"));
        increaseButton.setTextColor(ResourceManager.getColorValue("transferMainQuoteBtnText"));
        firstButton.setBackgroundResource(ResourceManager.getResourceId("transferMainQuoteBtnBg"));
        increaseButton.setBackgroundResource(ResourceManager.getResourceId("transferMainQuoteBtnBg"));
        firstButton.setOnClickListener(buttonClickListener);
        increaseButton.setOnClickListener(buttonClickListener);

        this.refreshSeconds = (WinnerApplication.getInstance().getConfig().getInt("refresh_time"));
        if (this.refreshSeconds <= 0)
            this.refreshSeconds = 5;

        topLayout = findView(R.id.top_layout);
        topLayout.setBackgroundColor(ResourceManager.getColorValue("home_news_background"));
        indexView = (ShareTransferZhiShuQutoView) findView(R.id.zhi_shu_layout);
        indexView.setFocusable(true);
        indexView.setFocusableInTouchMode(true);
        indexView.requestFocus();
        expandList = (ShareTransferMainQuoteExpandList) findView(R.id.main_expand_list);

        // Both index codes use type 7168. Only the first drives the trading-time check and the
        // trade-day requests.
        ArrayList<CodeInfo> infos = new ArrayList<CodeInfo>();
        CodeInfo code1 = new CodeInfo();
        code1.setCode("899001");
        code1.setCodeType((short) 7168);
        infos.add(code1);

        CodeInfo code2 = new CodeInfo();
        code2.setCode("899002");
        code2.setCodeType((short) 7168);
        infos.add(code2);

        indexView.setCodeInfos(infos);

        // initTitleGroups runs before initData, so the listener exists before categoryMap does.
        // Nothing triggers it until the user clicks.
        initTitleGroups();
        initData();
    }

    @Override
    protected void onInit() {
    }

    /**
     * Selects "创新层" as the starting category and fills categoryMap with every key the radio
     * listener can produce. It also wires the list's groups, columns and load-more callback.
     */
    public void initData() {
        currentCategory = "创新层";

        // columns shown in the rank lists
        showFields = new byte[]{0, 1, 2, 4, 7};

        fieldIds = new byte[]{1, 49, 2, 50, 51, 47, 48, 7, 40, 41, 14, 12, 3, 93, 72};

        List<Short> fieldList = new ArrayList<Short>();
        fieldList.add((short) 7174);
        fieldList.add((short) 7176);

        List<Long> marketList = new ArrayList<Long>();
        marketList.add(131072L);
        marketList.add(65536L);

        categoryMap = new HashMap<String, CategoryParams>();

        // The innovation and basic layers differ only in market flag (131072 vs 65536). Their
        // "all" entries share one list of both codes [7174, 7176], while their sub-entries take a
        // single code each.
        categoryMap.put("创新层", new CategoryParams("创新层", marketList.get(0), fieldList));
        categoryMap.put("创新层做市转让", new CategoryParams("创新层做市转让", marketList.get(0), fieldList.get(0)));
        categoryMap.put("创新层竞价转让", new CategoryParams("创新层竞价转让", marketList.get(0), fieldList.get(1)));
        categoryMap.put("基础层", new CategoryParams("基础层", marketList.get(1), fieldList));
        categoryMap.put("基础层做市转让", new CategoryParams("基础层做市转让", marketList.get(1), fieldList.get(0)));
        categoryMap.put("基础层竞价转让", new CategoryParams("基础层竞价转让", marketList.get(1), fieldList.get(1)));
        // These three have flag 0, so sendRequest queries them by market type: 7174, 7176 or 7175.
        categoryMap.put("做市转让", new CategoryParams("做市转让", 0, fieldList.get(0)));
        categoryMap.put("竞价转让", new CategoryParams("竞价转让", 0, fieldList.get(1)));
        categoryMap.put("两网及退市", new CategoryParams("两网及退市", 0, (short) 7175));

        rankTypeNames = new ArrayList<String>();
        rankTypeNames.add("涨幅榜");
        rankTypeNames.add("跌幅榜");
        rankTypeNames.add("成交额榜");

        expandList.setGroup(rankTypeNames);
        expandList.setShowFields(showFields);
        // Maps the tapped group to a sequence id and direction: rise is 10057 with 1, fall is
        // 10057 with 0, turnover is 10067 keeping the default 1. It then logs event "1-21-31_1"
        // with them.
        expandList.setOnLoadMoreClickListener(new ShareTransferMainQuoteExpandList.OnLoadMoreClickListener() {
            @Override
            public void onLoadMore(int groupPosition) {
                int sequenceId = 10057;
                int upDown = 1;
                if (rankTypeNames.get(groupPosition).equals("涨幅榜")) {
                    upDown = 1;
                } else if (rankTypeNames.get(groupPosition).equals("跌幅榜")) {
                    upDown = 0;
                } else if (rankTypeNames.get(groupPosition).equals("成交额榜")) {
                    sequenceId = 10067;
                }
                CategoryParams category = categoryMap.get(currentCategory);

                Bundle bundle = new Bundle();
                bundle.putInt("TITLE_TYPE", 0);
                bundle.putString("market_name", currentCategory);
                // For categories with several codes this takes the first; for example, "基础层" logs
                // 7174.
                bundle.putInt("market_type", category.fieldCodes.get(0).shortValue());
                bundle.putByte("upDownType", (byte) upDown);
                bundle.putInt("sequenceId", sequenceId);
                ClickLogger.getInstance().log("1-21-31_1", bundle);
            }
        });
        // Read again in onResume before the Timer is created, so a changed refresh_time takes
        // effect on each resume.
        this.refreshInterval = WinnerApplication.getInstance().getConfig().getInt("refresh_time");
    }
}
