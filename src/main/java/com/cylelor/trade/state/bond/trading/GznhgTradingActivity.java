/*
 * Runs the treasury reverse repo trading screen. It takes the bond and occupancy data from the
 * launching Intent, builds the five-level quote view, the lending operations view and the lending
 * time view, and asks the presenter for home data, trade info, funds and positions. The presenter
 * answers through the View2 callbacks, which fill the quote view and the order price, set usable
 * funds, and rebuild the position list. Positions are resolved in a three-step chain:
 * showPositions requests quotes, showQuote requests one settlement per position, and
 * showSettlement draws the rows. Each step waits until its answers match the count from the step
 * before.
 */
package com.cylelor.trade.state.bond.trading;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.trade.state.bond.BondDateUtil;
import com.cylelor.trade.state.bond.BondUtil;
import com.cylelor.trade.state.bond.activity.BondBaseActivity;
import com.cylelor.trade.state.bond.data.BondCodeRepository;
import com.cylelor.trade.state.bond.task.BondRefreshTask;
import com.cylelor.trade.state.bond.home.BondItem;
import com.cylelor.trade.state.bond.item.PositionItemView;
import com.cylelor.trade.state.bond.position.PositionItem;
import com.cylelor.trade.state.bond.view.BuyAndSellFiveView;
import com.cylelor.trade.state.bond.view.LendTimeView;
import com.cylelor.trade.state.bond.view.LendingOperationsView;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.common.business.quote.QuoteData;
import com.wellebex.armo.sdk.common.packet.quote.QuoteRecord;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.StockDetailActivity;
import com.wellebex.winner.model.StockInfo2;
import com.wellebex.winner.helper.ButtonStyler;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 国债逆回购交易页面
 */

public class GznhgTradingActivity extends BondBaseActivity implements View.OnClickListener, BondTradingContract.View2 {
    private BondItem bondInfo;
    private BondTradingContract.Presenter presenter;
    /**
     * Handed to the operations view; its refresh only re-queries funds through the presenter.
     */
    private RefreshTask refreshTask;
    private List<PositionItem> positionList;
    private BuyAndSellFiveView quoteView;
    private LendingOperationsView operationsView;
    private LendTimeView lendTimeView;
    private String tradeDate;
    private LinearLayout positionContainer;
    /**
     * These three lists are batch state for the position chain. occupyList gets one entry per
     * position, while codeInfoList and occupyResults fill one item per answer. Each step fires
     * only when its list reaches the size of the list it depends on.
     */
    private List<CodeInfo> codeInfoList;
    private List<OccupyData> occupyList;
    private List<OccupyData> occupyResults;
    private OccupyData occupyData;
    /**
     * Set when the detail screen is opened so that onResume resets and reloads. It is cleared at
     * the end of every onResume.
     */
    private boolean returnedFromDetail;
    /**
     * Becomes true once the order price is non-zero. After that, pushed trade info no longer
     * writes the price.
     */
    private boolean hasPriceSet;
    /**
     * Chosen in showRecord and stamped onto every pushed order in showTradeInfo, so pushes
     * arriving before the first record carry a null account.
     */
    private String account;

    /**
     * Requests home data, trade info and funds, then starts the presenter. It runs from onCreate,
     * after returning from the detail screen, and on each status change, so every call sends all
     * requests again and replaces the lend-over listener.
     */
    private void initData() {
        presenter.loadHomeData(bondInfo);
        presenter.queryTradeInfo(bondInfo.getDetail());
        presenter.queryFunds();
        presenter.start();

        // occupyData can be null here, because onCreate's fallback path replaces only bondInfo.
        lendTimeView.setLendTime(occupyData);
        operationsView.setShijiZhankuanDateNum(occupyData);
        operationsView.setlendOverListener(new LendingOperationsView.OnLendOverListener() {
            @Override
            public void onLendOver() {
                // When lending is over, the order price is set back to whatever price the quote
                // view currently holds.
                operationsView.setPrice(quoteView.getPrice());
            }
        });
    }

    /**
     * Must run after setContentView and before operationsView.init and initData, which use the
     * views found here. The four lists are created here so the presenter callbacks never see them
     * as null.
     */
    private void initViews() {
        occupyList = new ArrayList<>();
        codeInfoList = new ArrayList<>();
        positionList = new ArrayList<>();
        occupyResults = new ArrayList<>();

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        ImageView ivAtBack = (ImageView) findViewById(R.id.at_back);
        ivAtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView treasuryCode = (TextView) findViewById(R.id.tv_treasury_code);
        treasuryCode.setText("国债逆回购(" + bondInfo.getName() + ")");
        lendTimeView = (LendTimeView) findViewById(R.id.lendTimeView);
        operationsView = (LendingOperationsView) findViewById(R.id.lendingoperView);
        operationsView.setData(bondInfo);

        quoteView = (BuyAndSellFiveView) findViewById(R.id.buyandsellfiveview);
        positionContainer = (LinearLayout) findViewById(R.id.ll_position_content);
        tvTitle.setText(bondInfo.getTerm());
        treasuryCode.setOnClickListener(this);
        // Tapping any price level in the quote view copies that price into the order.
        quoteView.setOnItemClickListener(new BuyAndSellFiveView.PriceClickListener() {
            @Override
            public void onPriceClick(double price) {
                operationsView.setPrice(price);
            }
        });

        // Remark "0" selects the 深市 unit label and "1" selects the 沪市 label. Any other value,
        // including null, leaves the unit as the view already had it, because TextUtils.equals
        // tolerates null.
        String remark = bondInfo.getRemark();
        if (TextUtils.equals(remark, "0"))
            operationsView.setNumberUnit("深市");
        else if (TextUtils.equals(remark, "1"))
            operationsView.setNumberUnit("沪市");
    }

    @Override
    public void showTradeInfo(final BondOrderInfo order) {
        if (order != null)
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Stamps the account chosen in showRecord onto the pushed order before it is
                    // shown.
                    order.setAccount(account);
                    quoteView.setData(order, false);
                    if (!hasPriceSet && operationsView.getPrice() == 0) {
                        if (operationsView.getPrice() != 0)
                            hasPriceSet = true;
                        // Pushed prices arrive in thousandths, so dividing by 1000.0 restores the
                        // quote: "2535" becomes 2.535. This only happens while no price has been
                        // set and the current price is 0, so a price already entered is never
                        // overwritten here.
                        operationsView.setPrice(BondUtil.toDouble(order.getPrice()) / 1000.0);
                    }
                }
            });
    }

    @Override
    public void showSettlement(OccupyData data, BondItem item) {
        occupyResults.add(data);
        List<PositionItem> currentList = new ArrayList<PositionItem>();
        if (occupyResults.size() == positionList.size()) {
            for (int i = 0; i < positionList.size(); i++) {
                // Today's date as an eight-digit yyyyMMdd string. It is compared with each
                // position's settle date, and only positions that checkDate accepts are listed.
                tradeDate = BondDateUtil.format(new Date(), "yyyyMMdd");
                positionList.get(i).setSettleDate(occupyResults.get(i).getSettleDate());
                if (BondDateUtil.checkDate(positionList.get(i).getSettleDate(), tradeDate)) {
                    currentList.add(positionList.get(i));
                }
            }
            // The old rows are removed first, so a repeated batch does not duplicate them. Each
            // row is followed by a 1-pixel divider in the line colour.
            positionContainer.removeAllViews();
            for (int i = 0; i < currentList.size(); i++) {
                PositionItemView itemView = new PositionItemView(this);
                itemView.bindData(currentList.get(i));
                final TextView tv = new TextView(this);
                tv.setBackgroundColor(getResources().getColor(R.color.line));
                tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                positionContainer.addView(itemView.getView());
                positionContainer.addView(tv);


            }
        }

    }

    @Override
    public void showQuote(CodeInfo info) {
        // A null info is not counted. If any quote comes back null, the count never reaches
        // occupyList's size and no settlement is queried for this batch.
        if (info != null) {
            codeInfoList.add(info);
        }
        if (codeInfoList.size() == occupyList.size()) {
            for (int i = 0; i < codeInfoList.size(); i++) {
                // Pairs the i-th code with the i-th occupy entry, so the quote answers are assumed
                // to arrive in the same order the positions were listed.
                presenter.queryBondSettlement(occupyList.get(i).getType(), codeInfoList.get(i).getCode(), occupyList.get(i).getDate());
            }
        }

    }

    @Override
    public void showRecord(QuoteRecord record) {
        // The record is pointed at this bond's code before any value is read from it.
        record.selectCode(bondInfo.getDetail());
        // The price is copied into the order only when it formats to something other than "--".
        if (!TextUtils.equals(BondUtil.formatValue("" + record.getPrice()), "--")) {
            operationsView.setPrice(record.getPrice());
        }
        if (operationsView.getPrice() != 0) {
            hasPriceSet = true;
        }
        BondOrderInfo order = new BondOrderInfo();
        // The account text defaults to the bond's formatted market value, and switches to its
        // formatted price when checkCode accepts the bond's code.
        account = bondInfo.getFormattedMarketValue();
        if (ButtonStyler.checkCode(bondInfo.getDetail().getCode())) {
            account = bondInfo.getFormattedPrice();
        }
        order.setAccount(account);
        order.setPrice("" + record.getPrice());
        order.setAmount("" + record.getAmount());
        order.setBidPrice("" + record.getBidPrice());
        order.setAskPrice("" + record.getAskPrice());
        order.setHigh("" + record.getHigh());
        order.setChangeRate("" + record.getChangeRate());
        order.setVolume("" + record.getVolume());
        order.setTurnover("" + record.getTurnover());
        order.setHoldings("" + record.getHoldings());
        order.setAvailable("" + record.getAvailable());
        order.setName("" + record.getName());
        order.setCode("" + record.getCode());
        order.setMarket("" + record.getMarket());
        order.setDirection("" + record.getDirection());
        order.setStatus("" + record.getStatus());
        order.setLow("" + record.getLow());
        order.setOpen("" + record.getOpen());
        order.setPreClose("" + record.getPreClose());
        order.setLastPrice("" + record.getLastPrice());
        order.setChange("" + record.getChange());
        // The five levels come from the record's raw data, wrapped in a QuoteData and located on
        // this bond's code.
        order.setLevels(new QuoteData(record.getData()), bondInfo.getDetail());
        // Records pass true here, while pushed trade info in showTradeInfo passes false.
        quoteView.setData(order, true);
    }

    @Override
    public void showFunds(Double formatMoney) {
        operationsView.setUsableMoney(formatMoney);
    }

    @Override
    public void showPositions(ArrayList<PositionItem> list) {
        positionList.clear();
        positionList.addAll(list);
        occupyList.clear();
        codeInfoList.clear();
        occupyResults.clear();

        StringBuilder querySub = new StringBuilder();
        for (PositionItem item : list) {
            querySub.append(item.getStockCode()).append(",");

            OccupyData data = new OccupyData();
            // Each position's code is looked up in the shared BondCodeRepository by its stock
            // code, and its date is kept for the settlement query.
            data.setCode(BondCodeRepository.getInstance().find(item.getStockCode()));
            data.setDate(item.getDate());
            occupyList.add(data);
        }
        String query = querySub.toString();
        if (query.isEmpty()) {
            return;
        }
        // Drops the trailing comma, so codes A and B build "A,B," and are sent as "A,B". An empty
        // list has already returned, so this substring never runs on an empty string.
        query = query.substring(0, query.length() - 1);
        presenter.requestQuotes(query);
    }

    @Override
    protected void onMacsStatusChanged() {
        super.onMacsStatusChanged();

        // A status change repeats the whole initial load.
        initData();
    }

    @Override
    public void registerMacsListener() {
        positionContainer.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        returnedFromDetail = true;
        StockInfo2 stock = new StockInfo2();
        stock.setCodeInfo(bondInfo.getDetail());
        Intent stockDetailIntent = new Intent(this, StockDetailActivity.class);
        stockDetailIntent.putExtra("stock_key", stock);
        stockDetailIntent.putExtra("info_site", "FA");
        stockDetailIntent.putExtra("activity_id", "1-6");
        startActivity(stockDetailIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_trading);
        addStatusView();

        Intent intent = getIntent();
        Bundle mbundle = intent.getBundleExtra("GOVERNSECREPENTITY");
        // A missing bundle or a wrong type throws here. Any failure replaces bondInfo with an
        // empty BondItem, while occupyData keeps whatever was assigned before the failure, or null
        // if nothing was.
        try {
            bondInfo = (BondItem) mbundle.get("GOVERNSECREPENTITY");
            occupyData = (OccupyData) mbundle.get("occupydata");
        } catch (Exception e) {
            bondInfo = new BondItem();
        }
        // Created before initData, which calls it. The presenter receives this activity as its
        // view.
        presenter = new BondTradingPresenter(this);
        initViews();

        // Called only after initViews has assigned operationsView.
        operationsView.init();

        refreshTask = new RefreshTask();
        // The task is handed over before initData starts the presenter.
        operationsView.setRefreshTask(refreshTask);

        initData();
    }

    class RefreshTask extends BondRefreshTask {

        @Override
        public void refresh() {
            presenter.queryFunds();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a visit to the detail screen, the operations view is reset and the whole initial
        // load runs again.
        if (returnedFromDetail) {
            operationsView.reset();
            initData();
        }
        // Trade info is requested again on every resume unless the presenter reports that it is
        // loading.
        if (!presenter.isLoading())
            presenter.queryTradeInfo(bondInfo.getDetail());
        // Cleared last, so a later resume that did not pass through the detail screen skips the
        // reload.
        returnedFromDetail = false;
    }
}
