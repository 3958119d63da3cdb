/*
 * Fragment that shows one held stock's details, read from a serialized HoldStock in its arguments,
 * and opens that stock's quote screen on a button tap. The tap logs an analytics event and starts
 * a stock search by code. Replies arrive through ResultHandler, which forwards only function id
 * 200 responses with at least one row to the listener. The listener picks a market type,
 * preferring the row whose name matches the held stock when several come back. It then routes to
 * the stock detail screen.
 */
package com.cylelor.trade.stock.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.trade.stock.callback.StockResultListener;
import com.cylelor.trade.stock.model.HoldStock;
import com.cylelor.utilities.analytics.Analytics;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.common.packet.quote.StockSearchPacket;
import com.wellebex.armo.sdk.net.event.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.colligate.QuoteFormatter;
import com.wellebex.winner.model.StockInfo2;
import com.wellebex.winner.request.RequestSender;
import com.wellebex.winner.helper.ActivityRouter;

public class StockHoldDetailFragment extends android.support.v4.app.Fragment {

    /**
     * Filled lazily from getContext() on the first search result; if still null, as after the
     * fragment is detached, navigation is skipped.
     */
    private Context context;

    private void requestQuote(final String code, final String name) {
        StockResultListener listener = new StockResultListener<StockSearchPacket>() {
            // Null becomes an empty string so equals never throws, and spaces are stripped so "AB
            // C" matches "ABC".
            private String removeSpaces(String string) {
                if (string != null) {
                    return string.replace(" ", "");
                }

                return "";
            }

            @Override
            public void onResult(StockSearchPacket result) {
                //最好是通过名称判断是不是同一只股票
                int marketType = result.getMarketType();

                // Only disambiguates with several rows; e.g. two markets list the same code, held
                // name "AB C" matches row "ABC", so that row's market type wins over the default
                // read above.
                if (name != null && result.getRowCount() > 1) {
                    result.beforeFirst();
                    while (result.nextRow()) {
                        if (removeSpaces(name).equals(removeSpaces(result.getStockName()))) {
                            marketType = result.getMarketType();
                            break;
                        }
                    }
                }

                // The held stock's own name is used for display, not the name from the search row.
                StockInfo2 stockInfo2 = new StockInfo2(new CodeInfo(code, marketType));
                stockInfo2.setStockName(name);
                if (context == null)
                    context = getContext();
                if (context != null) {
                    ActivityRouter.openStockDetail(context, stockInfo2);
                }
            }
        };

        // The Handler is created on the clicking thread, so replies are handled on that thread's
        // Looper.
        RequestSender.requestStockSearch(new ResultHandler(listener), 0L, code);
    }


    /**
     * Sets text only when both view and text are non-null, so a null text leaves the view as
     * inflated; only the profit-rate view is tinted, down color for a leading '-', up color
     * otherwise.
     */
    protected void setColoredText(final TextView textView, final String text) {
        if (textView != null && text != null) {
            if (textView.getId() == R.id.stock_hold_profit_rate && !TextUtils.isEmpty(text)) {
                int colorRes = text.charAt(0) == '-' ? R.color.stock_down_color : R.color.stock_up_color;
                textView.setTextColor(WinnerApplication.getInstance().getResources().getColor(colorRes));
            }
            textView.setText(text);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.stock_hold_detail,
                container, false);

        // Requires arguments carrying a HoldStock under "stock", as StockHoldPagerAdapter.getItem
        // sets.
        Bundle data = getArguments();
        final HoldStock stock = (HoldStock) data.getSerializable("stock");

        TextView textView = (TextView) root.findViewById(R.id.stock_hold_name);
        setColoredText(textView, stock.getStockName());

        textView = (TextView) root.findViewById(R.id.stock_hold_code);
        setColoredText(textView, stock.getStockCode());

        textView = (TextView) root.findViewById(R.id.stock_hold_profit_rate);
        setColoredText(textView, stock.getProfitRatioText());

        textView = (TextView) root.findViewById(R.id.stock_hold_profit);
        setColoredText(textView, QuoteFormatter.formatProfit(stock.getIncomeBalance()));

        textView = (TextView) root.findViewById(R.id.stock_hold_market);
        setColoredText(textView, QuoteFormatter.formatAmount(stock.getMarketValue()));

        textView = (TextView) root.findViewById(R.id.stock_hold_last_price);
        setColoredText(textView, stock.getLastPrice());

        textView = (TextView) root.findViewById(R.id.stock_hold_cost_price);
        setColoredText(textView, stock.getCostPrice());

        textView = (TextView) root.findViewById(R.id.stock_hold_position);
        setColoredText(textView, QuoteFormatter.formatAmount(stock.getCurrentAmount()));

        textView = (TextView) root.findViewById(R.id.stock_hold_enable);
        setColoredText(textView, QuoteFormatter.formatAmount(stock.getEnableAmount()));

        textView = (TextView) root.findViewById(R.id.stock_hold_account);
        setColoredText(textView, stock.getStockAccount());

        textView = (TextView) root.findViewById(R.id.stock_hold_exchange_type);
        setColoredText(textView, stock.getExchangeTypeName());

        // The click captures the final stock so the search uses this page's code and name.
        final Button stockMarket = (Button) root.findViewById(R.id.stock_market_button);
        stockMarket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent(v.getContext(), "trade_position_detail_quotation_click_count");
                requestQuote(stock.getStockCode(), stock.getStockName());
            }
        });

        return root;
    }

    /**
     * Filters raw handler messages down to usable search packets before calling back.
     */
    class ResultHandler extends Handler {
        private final StockResultListener callback;

        public ResultHandler(StockResultListener callback) {
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The instanceof test alone already rejects null.
            if (msg.obj == null || !(msg.obj instanceof ResponseMessage))
                return;
            final ResponseMessage message = (ResponseMessage) msg.obj;
            switch (message.getFunctionId()) {
                // Only search replies are handled; a reply with zero rows is dropped, so the tap
                // then does nothing.
                case 200:
                    final StockSearchPacket result = new StockSearchPacket(message.getData());
                    if (result.getRowCount() > 0) {
                        callback.onResult(result);
                    }
                    break;
            }
        }
    }
}
