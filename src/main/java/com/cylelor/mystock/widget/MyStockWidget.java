/*
 * onCreateView builds the title row, a ListView of StockQuote rows and an empty-list hint.
 * onRefresh rebuilds the quotes from the stock manager's holdings and sends one realtime request
 * for all of them, and quoteHandler fills each matching quote from the answer and redraws.
 * onCreateView must run before onRefresh, which uses the adapter, list and hint that onCreateView
 * creates. The public static sizes and toggleColumn are read by other classes, so changing them
 * affects whatever reads them afterwards.
 */
package com.cylelor.mystock.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.mystock.quote.StockQuote;
import com.cylelor.mystock.quote.StockQuoteAdapter;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.common.business.quote.market.info.MarketInfo;
import com.wellebex.armo.sdk.common.packet.quote.RealtimeData;
import com.wellebex.armo.sdk.net.event.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.home.components.HomeComponent;
import com.wellebex.winner.helper.ActivityRouter;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.model.StockInfo2;
import com.wellebex.winner.request.RequestSender;

import java.util.ArrayList;
import java.util.List;

/**
 * The my-stock list of the 自选 page: the user's stocks (newest first) with their quotes, one StockQuote row each
 * under the column titles; a row opens the stock's detail. Its static layout values are shared by the list rows and
 * the market detail lists (widths and paddings in dp), with the change column the list currently shows.
 */
public class MyStockWidget extends HomeComponent {
    /**
     * The codes toggleColumn can hold; toggleChangeColumn switches between these two.
     */
    public static final int COLUMN_CHANGE_RATIO = 2;
    public static final int COLUMN_CHANGE_AMOUNT = 3;

    /**
     * Sizes in dp; every user converts them with ButtonStyler.dpToPx.
     */
    public static int nameColumnWidth = 110;
    public static int nameColumnPadding = 12;
    public static int valueColumnWidth = 88;
    public static int valuePaddingRight = 12;
    public static int titlePaddingRight = 12;
    public static int rowHeight = 56;

    /** Which change column is shown: COLUMN_CHANGE_RATIO or COLUMN_CHANGE_AMOUNT. */
    public static int toggleColumn = COLUMN_CHANGE_RATIO;

    /**
     * Column titles in display order. The same array goes to the adapter, so each title's position
     * matches its row cells.
     */
    private static final String[] COLUMNS = {"最新", "涨跌幅", "涨跌额", "成交量", "今开", "昨收"};

    private final List<StockQuote> quotes = new ArrayList<StockQuote>();
    private StockQuoteAdapter adapter;
    private ListView listView;
    private TextView emptyView;
    /**
     * Event id of the latest quote request; quoteHandler drops answers that carry any other id.
     */
    private int requestId;

    private final Handler quoteHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only the answer to the latest request is used, so a late answer to an earlier
            // refresh cannot fill the current list.
            if (!(msg.obj instanceof ResponseMessage) || ((ResponseMessage) msg.obj).getEventId() != requestId) {
                return;
            }
            RealtimeData data = new RealtimeData(((ResponseMessage) msg.obj).getData());
            for (StockQuote quote : quotes) {
                // seekCode positions the realtime data on a quote's stock; quotes that are missing
                // from the answer are left as they are.
                if (!data.seekCode(quote.getStockInfo())) {
                    continue;
                }
                quote.applyMarketStatus(data);
                quote.setStockName(data.getStockName());
                quote.setPrevClose(data.getPreClosePrice());
                quote.applyQuote(data);
                // the realtime price comes in the market's price unit, as on the detail
                quote.setLatestPrice(data.getNewPrice() / MarketInfo.get(quote.getMarketType()).priceUnit);
                quote.updateChangeRatio();
            }
            // The list is redrawn once per answer, after every matching quote has been updated.
            adapter.notifyDataSetChanged();
        }
    };

    public MyStockWidget(Activity activity, Handler handler) {
        super(activity, handler);
    }

    /** Switches the change column between ratio and amount, as a tap on its title does. */
    public static int toggleChangeColumn() {
        // Any value other than COLUMN_CHANGE_RATIO becomes COLUMN_CHANGE_RATIO, so two calls
        // return to the starting column.
        toggleColumn = toggleColumn == COLUMN_CHANGE_RATIO ? COLUMN_CHANGE_AMOUNT : COLUMN_CHANGE_RATIO;
        return toggleColumn;
    }

    @Override
    public void onCreateView(ViewGroup parent) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout titles = new LinearLayout(context);
        // The first title uses the name column's width and each other title uses the value
        // column's width, the same sizes the row cells use.
        titles.addView(title("自选股", Gravity.CENTER_VERTICAL | Gravity.LEFT), new LinearLayout.LayoutParams(ButtonStyler.dpToPx(nameColumnWidth), ViewGroup.LayoutParams.WRAP_CONTENT));
        for (String column : COLUMNS) {
            titles.addView(title(column, Gravity.CENTER_VERTICAL | Gravity.RIGHT), new LinearLayout.LayoutParams(ButtonStyler.dpToPx(valueColumnWidth), ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        root.addView(titles);
        adapter = new StockQuoteAdapter(context, COLUMNS);
        adapter.setQuotes(quotes);
        listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes quotes directly; this works because the list adds no header
                // views.
                ActivityRouter.openStock(context, new StockInfo2(quotes.get(position).getStockInfo()));
            }
        });
        root.addView(listView);
        emptyView = title("暂无自选股, 在个股详情里点加自选", Gravity.CENTER);
        root.addView(emptyView);
        root.setBackgroundColor(ResourceManager.getColorValue("fenshi_and_kline_background"));
        parent.addView(root);
    }

    private TextView title(String text, int gravity) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(gravity);
        view.setPadding(ButtonStyler.dpToPx(nameColumnPadding), ButtonStyler.dpToPx(8), ButtonStyler.dpToPx(valuePaddingRight), ButtonStyler.dpToPx(8));
        view.setTextColor(ResourceManager.getValueNormalColor());
        return view;
    }

    /** Lists the user's stocks as they are now and asks for their quotes. */
    @Override
    public void onRefresh() {
        // New StockQuote objects replace the old ones on every refresh, so earlier quote values
        // are dropped until the new answer fills them in.
        List<CodeInfo> codes = WinnerApplication.getInstance().getMyStockManager().getHoldings();
        quotes.clear();
        for (CodeInfo code : codes) {
            quotes.add(new StockQuote(code));
        }
        adapter.notifyDataSetChanged();
        // Called after notifyDataSetChanged, so it works with the new row count.
        ButtonStyler.setListViewHeight(listView);
        emptyView.setVisibility(quotes.isEmpty() ? View.VISIBLE : View.GONE);
        // With no holdings no request is sent, and requestId keeps its old value.
        if (!codes.isEmpty()) {
            requestId = RequestSender.requestRealtimeQuote(codes, new byte[0], quoteHandler);
        }
    }
}
