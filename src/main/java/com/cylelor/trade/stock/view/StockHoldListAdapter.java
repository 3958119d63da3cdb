/*
 * List adapter for stock holdings, filtered by a money type compared against each holding's
 * exchange type code. loadFromResponse rebuilds a keyed map from a query packet, then setStocks
 * installs the filtered list, sizes fonts to the longest text, sends a total to TotalValueListener
 * and collapses any open row. Tapping a row toggles one expanded action menu. Menu buttons
 * collapse it and pass the stock, position and an action code to the RowBinder. An empty filtered
 * list is replaced by a single placeholder HoldStock marked as empty view, shown with a button to
 * the user's stock list.
 */
package com.cylelor.trade.stock.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.trade.stock.model.HoldStock;
import com.cylelor.trade.stock.model.RowBinder;
import com.wellebex.armo.sdk.common.packet.trade.StockHoldQueryPacket;
import com.wellebex.winner.helper.ActivityRouter;
import com.wellebex.winner.helper.ButtonStyler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StockHoldListAdapter extends BaseAdapter {
    /**
     * Keyed by code plus name, so one code under two names stays two entries while a repeated
     * code+name keeps only the last row; insertion order sets list order.
     */
    private final LinkedHashMap<String, HoldStock> stockMap = new LinkedHashMap<String, HoldStock>();
    /**
     * Comma-joined codes from the last load, e.g. "600000,000001"; reset to empty on each load.
     */
    private String stockCodes = "";

    private List<HoldStock> stocks;
    private final Context context;

    private RowBinder itemClickListener;
    private TotalValueListener totalValueListener;
    private PositionListener positionListener;
    /**
     * -1 means no row is expanded; at most one row's menu shows at a time.
     */
    private int expandedPosition = -1;

    /**
     * Matched against HoldStock.getExchangeTypeCode in getFilteredStocks.
     */
    private String moneyType = "0";

    private final int smallFontSize;
    private final int smallerFontSize;
    private final int smallestFontSize;
    private int currentFontSize;
    /**
     * Sums getIncomeBalanceNumber of the listed stocks, not their market value.
     */
    private double totalMarketValue = 0;

    /**
     * Ignores views not directly inside the menu layout, collapses the menu, then maps the view id
     * to an action code: detail 2, buy 0, sell 1, anything else -1.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View actionView) {
            final int viewId = actionView.getId();
            LinearLayout parent = (LinearLayout) actionView.getParent();
            if (parent.getId() != R.id.stock_hold_list_menu_content)
                return;

            resetExpanded();

            int actionType = -1;
            if (viewId == R.id.show_detail) {
                actionType = 2;
            } else if (viewId == R.id.to_buy_tag) {
                actionType = 0;
            } else if (viewId == R.id.to_sale_tag) {
                actionType = 1;
            }

            if (itemClickListener != null) {
                parent = (LinearLayout) actionView.getParent();
                // Row position comes from the menu layout's tag, set in bindItemView.
                int position = Integer.valueOf((Integer) parent.getTag());
                itemClickListener.onBind(StockHoldListAdapter.this, stocks.get(position), position, actionType);
            }
        }
    };

    public interface TotalValueListener {
        void onTotalValue(String value);
    }

    public interface PositionListener {
        void onPositionSelected(int position);
    }

    /**
     * Pixel sizes are read once here; setStocks picks among them.
     */
    public StockHoldListAdapter(Context context) {
        this.context = context;

        smallFontSize = context.getResources().getDimensionPixelSize(R.dimen.font_small);
        smallerFontSize = context.getResources().getDimensionPixelSize(R.dimen.font_smaller);
        smallestFontSize = context.getResources().getDimensionPixelSize(R.dimen.font_smallest);
        currentFontSize = smallFontSize;
    }

    /**
     * Negative gives the down color, positive the up color, exactly zero a neutral grey.
     */
    private int colorForValue(double value) {
        if (value < 0) {
            return context.getResources().getColor(R.color.stock_down_color);
        } else if (value > 0) {
            return context.getResources().getColor(R.color.stock_up_color);
        } else {
            return context.getResources().getColor(R.color.bg_7a848a);
        }
    }

    /**
     * Reuses the given layout or inflates a row; any field whose text is null is hidden by
     * setValueText.
     */
    private View bindItemView(View layout, int position, HoldStock stock) {
        if (layout == null) {
            layout = LayoutInflater.from(context).inflate(R.layout.stock_hold_list_item, null);
        }

        TextView textView;

        int maxLength = stock.getMaxTextLength();

        textView = (TextView) layout.findViewById(R.id.stock_name);
        setValueText(textView, stock.getStockName(), 1);

        textView = (TextView) layout.findViewById(R.id.hold_stock_value_market);
        setValueText(textView, stock.getMarketValue(), maxLength);

        textView = (TextView) layout.findViewById(R.id.hold_stock_value_cost_price);
        setValueText(textView, stock.getCostPrice(), maxLength);

        textView = (TextView) layout.findViewById(R.id.hold_stock_value_present_price);
        setValueText(textView, stock.getLastPrice(), maxLength);

        textView = (TextView) layout.findViewById(R.id.hold_stock_value_position);
        setValueText(textView, stock.getCurrentAmount(), maxLength);

        textView = (TextView) layout.findViewById(R.id.hold_stock_value_enable);
        setValueText(textView, stock.getEnableAmount(), maxLength);


        textView = (TextView) layout.findViewById(R.id.stock_profit_up);
        setValueText(textView, stock.getIncomeBalance(), maxLength);
        // Color comes from the numeric income balance, while the text is its formatted string.
        setValueColor(textView, colorForValue(stock.getIncomeBalanceNumber()));

        textView = (TextView) layout.findViewById(R.id.stock_profit_rate);
        setValueText(textView, stock.getProfitRatioText(), maxLength);
        setValueColor(textView, colorForValue(stock.getProfitRatio()));


        // Tag and listener are set on every bind, so a recycled view toggles the position it now
        // shows.
        layout.setTag(position);
        layout.setClickable(true);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleExpanded((int) view.getTag());
            }
        });

        LinearLayout menuContent = (LinearLayout) layout.findViewById(R.id.stock_hold_list_menu_content);
        menuContent.setTag(position);
        // positionListener fires each time the expanded row is bound, which can happen more than
        // once per expansion.
        if (position == expandedPosition) {
            menuContent.setVisibility(View.VISIBLE);
            if (positionListener != null)
                positionListener.onPositionSelected(expandedPosition);
        } else {
            menuContent.setVisibility(View.GONE);
        }

        layout.findViewById(R.id.show_detail).setOnClickListener(menuClickListener);
        layout.findViewById(R.id.to_buy_tag).setOnClickListener(menuClickListener);
        layout.findViewById(R.id.to_sale_tag).setOnClickListener(menuClickListener);

        return layout;
    }

    /**
     * Tapping the open row closes it, tapping another moves expansion; e.g. open 2, tap 2 gives
     * -1, tap 5 gives 5.
     */
    public void toggleExpanded(int position) {
        if (expandedPosition == position) {
            expandedPosition = -1;
        } else {
            expandedPosition = position;
        }
        notifyDataSetChanged();
    }

    protected void setValueColor(TextView textView, int color) {
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    /**
     * Null text hides the view; otherwise it is shown with the pixel font size last chosen by
     * setStocks.
     */
    protected void setValueText(final TextView textView, final String text, final int maxLength) {
        if (textView != null) {
            if (text == null) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(text);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentFontSize);
            }
        }
    }

    public void setItemClickListener(RowBinder itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setTotalValueListener(TotalValueListener totalValueListener) {
        this.totalValueListener = totalValueListener;
    }

    public void setPositionListener(PositionListener positionListener) {
        this.positionListener = positionListener;
    }

    /**
     * Clears and rebuilds the map and code string from every packet row, then re-filters with the
     * current money type.
     */
    public void loadFromResponse(StockHoldQueryPacket response) {
        synchronized (stockMap) {
            stockMap.clear();
            stockCodes = "";

            response.beforeFirst();
            if (response.getRowCount() > 0) {
                // Skips the separator before the first code so the string has no leading comma.
                boolean single = true;
                final StringBuilder builder = new StringBuilder();
                while (response.nextRow()) {
                    if (single)
                        single = false;
                    else
                        builder.append(",");

                    final HoldStock stock = new HoldStock();
                    stock.populateFrom(response);
                    stockMap.put(stock.getStockCode() + stock.getStockName(), stock);

                    builder.append(stock.getStockCode());
                }
                stockCodes = builder.toString();
            }
        }
        // Called after releasing the map lock; setStocks locks the adapter instance instead.
        setStocks(getFilteredStocks(), false);
    }

    /**
     * Re-filters the stored holdings with the new type without needing a new packet.
     */
    public void setMoneyType(String moneyType) {
        boolean changed = !this.moneyType.equals(moneyType);
        this.moneyType = moneyType;
        setStocks(getFilteredStocks(), changed);
    }

    /**
     * Builds a new list each call, keeping map order and only holdings whose exchange type code
     * equals moneyType.
     */
    private List<HoldStock> getFilteredStocks() {
        List<HoldStock> filteredList = new ArrayList<HoldStock>();
        synchronized (stockMap) {
            if (stockMap.size() > 0) {
                final String moneyType = this.moneyType;
                Set<Map.Entry<String, HoldStock>> entries = stockMap.entrySet();
                for (Map.Entry<String, HoldStock> entry : entries) {
                    HoldStock stock = entry.getValue();
                    if (moneyType.equals(stock.getExchangeTypeCode())) {
                        filteredList.add(entry.getValue());
                    }
                }
            }
        }

        return filteredList;
    }

    /**
     * Inflated fresh on every call; its button opens the user's stock list.
     */
    private View createEmptyView() {
        View layout = LayoutInflater.from(context).inflate(R.layout.stock_hold_empty_view_layout, null);
        Button button = (Button) layout.findViewById(R.id.button_my_stock);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityRouter.openMyStock(context);
            }
        });
        return layout;
    }

    /**
     * Null becomes empty, and empty gets one placeholder, so the list always shows at least one
     * row.
     */
    public synchronized void setStocks(List<HoldStock> stocks, boolean forced) {
        this.stocks = stocks;
        if (this.stocks == null)
            this.stocks = new ArrayList<HoldStock>();
        if (this.stocks.size() <= 0) {
            HoldStock stock = new HoldStock();
            stock.setEmptyView(true);
            this.stocks.add(stock);
        }

        totalMarketValue = 0;
        // Starts at 8, so font shrinks only for longer text: longest 10 picks the smaller size, 13
        // or more the smallest.
        int maxLen = 8;
        for (HoldStock stock : this.stocks) {
            totalMarketValue += stock.getIncomeBalanceNumber();
            int len = stock.getMaxTextLength();
            if (maxLen < len)
                maxLen = len;
        }
        if (maxLen > 12) {
            currentFontSize = smallestFontSize;
        } else if (maxLen > 8) {
            currentFontSize = smallerFontSize;
        } else {
            currentFontSize = smallFontSize;
        }
        if (totalValueListener != null) {
            // Only the placeholder present reports "--" instead of a number.
            if (hasStocks(this.stocks)) {
                totalValueListener.onTotalValue(formatTotalMarketValue());
            } else {
                totalValueListener.onTotalValue("--");
            }
        }
        // Positions may now point at other stocks, so any open menu is closed.
        expandedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Checking the first entry is enough because the placeholder only ever appears alone.
     */
    private boolean hasStocks(List<HoldStock> stocks) {
        return stocks != null && stocks.size() > 0 && !stocks.get(0).isEmptyView();
    }

    /**
     * Reads the unfiltered map, so it is true even when the current filter leaves only the
     * placeholder.
     */
    public boolean hasItems() {
        return stockMap.size() > 0;
    }

    public String formatTotalMarketValue() {
        return ButtonStyler.formatNumber(totalMarketValue);
    }

    @Override
    public int getCount() {
        // Returns 0 until setStocks runs, so getView never sees a null list.
        return stocks == null ? 0 : stocks.size();
    }

    @Override
    public Object getItem(int position) {
        return (stocks == null) ? null : stocks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void resetExpanded() {
        expandedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup root) {
        final HoldStock stock = stocks.get(position);
        if (stock.isEmptyView()) {
            return createEmptyView();
        } else {
            // A recycled empty-view layout has no row fields, so it is dropped and bindItemView
            // inflates a row layout.
            if (convertView != null && convertView.getId() == R.id.hold_list_empty_layout)
                convertView = null;
            return bindItemView(convertView, position, stock);
        }
    }
}
