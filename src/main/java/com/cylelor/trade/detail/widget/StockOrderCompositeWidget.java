/*
 * Shows the Level-2 order queues at the best sell and best buy prices. Each side gets a title line
 * with its order count and total, and below it a four-column grid of single order sizes, limited
 * to rowCount rows. Data arrives through the subscriber methods either as a pushed
 * OrderListArrCouple or as an OrderQuantityResponse. setStockData wraps it in an
 * OrderQuantityInfo, and show swaps it in and redraws on the main thread. refresh always draws
 * from the info field, so setOrderRowCount and initData redraw right away with the current or
 * empty data.
 */
package com.cylelor.trade.detail.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.trade.common.AmountFormatter;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.utilities.level2.data.item.PushDataItem;
import com.cylelor.utilities.level2.push.packers.ItemPacker;
import com.cylelor.utilities.level2.push.packers.OrderListArrCouple;
import com.cylelor.utilities.level2.subscribe.Level2StockData;
import com.cylelor.utilities.level2.subscribe.Level2Subscriber;
import com.cylelor.utilities.level2.subscribe.SubscribeSetting;
import com.drateto.core.response.OrderQuantityResponse;
import com.drateto.core.response.Response;

import java.util.List;

/**
 * Level-2 order queues: the single orders waiting at the best sell price and at the best buy
 * price, with their count and total, as many rows as set. Fed by the Level-2 dispatcher.
 */
public class StockOrderCompositeWidget extends LinearLayout implements Level2Subscriber {
    /**
     * Cells per grid row. Together with rowCount it caps the cells drawn per side, for example 3 ×
     * 4 = 12 by default.
     */
    private static final int COLUMNS = 4;
    private final TextView sellTitle, buyTitle;
    private final GridLayout sellGrid, buyGrid;
    /**
     * Starts from the empty info so refresh has data to draw before the first answer arrives.
     */
    private OrderQuantityInfo info = OrderQuantityInfo.getEmpty();
    /**
     * Number of grid rows per side. setOrderRowCount keeps it at 1 or more.
     */
    private int rowCount = 3;
    private SubscribeSetting setting;
    private Level2Subscriber parent;
    private Integer id;

    public StockOrderCompositeWidget(Context context) {
        this(context, null);
    }

    public StockOrderCompositeWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The creation order sets the layout from top to bottom: sell title, sell grid, buy title,
        // buy grid.
        sellTitle = addTitle(context);
        sellGrid = addGrid(context);
        buyTitle = addTitle(context);
        buyGrid = addGrid(context);
    }

    private TextView addTitle(Context context) {
        TextView title = new TextView(context);
        title.setPadding(16, 8, 16, 8);
        title.setTextColor(ResourceManager.getColorValue("drawable_colligate_head_view_ratio_background_normal"));
        addView(title);
        return title;
    }

    private GridLayout addGrid(Context context) {
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(COLUMNS);
        addView(grid);
        return grid;
    }

    public void initData() {
        // Goes back to the empty queues and redraws them.
        info = OrderQuantityInfo.getEmpty();
        refresh();
    }

    public void setOrderRowCount(int count) {
        // Counts of 0 or below become 1, so each side keeps at least one grid row.
        rowCount = Math.max(1, count);
        refresh();
    }

    public void setOrderWidgetClickedListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    /** Draws the queues of the latest data. */
    public void refresh() {
        sellTitle.setText(title("卖一", info.sellMaxCount, info.sellTotal));
        buyTitle.setText(title("买一", info.buyMaxCount, info.buyTotal));
        fill(sellGrid, info, true);
        fill(buyGrid, info, false);
    }

    private static String title(String side, int count, float total) {
        // A negative count shows the side with "--". Otherwise the total is cut to a whole number
        // before formatting, so count 5 and total 12345.6 give "卖一  5笔  共" followed by the
        // formatted "12345".
        return count < 0 ? side + "  --" : side + "  " + count + "笔  共" + AmountFormatter.format(String.valueOf((long) total));
    }

    private void fill(GridLayout grid, OrderQuantityInfo data, boolean sell) {
        grid.removeAllViews();
        List<Float> quantities = sell ? data.sellQuantities : data.buyQuantities;
        // Draws the smaller of the available quantities and the cap. For example, 20 queued orders
        // with rowCount 3 give 12 cells, while 7 orders give 7 cells.
        int cells = Math.min(quantities.size(), rowCount * COLUMNS);
        // Each cell is a quarter of the screen width in pixels, for example 270 px on a 1080 px
        // wide display, whatever the widget's own width.
        int width = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        for (int i = 0; i < cells; i++) {
            TextView cell = new TextView(getContext());
            float q = quantities.get(i);
            // Negative quantities show as "--". Others lose their fraction before formatting.
            cell.setText(q < 0 ? "--" : AmountFormatter.format(String.valueOf((long) q)));
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.parseColor(sell ? "#1aa829" : "#e6174e"));
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = width;
            grid.addView(cell, params);
        }
    }

    @Override
    public int subscribe(SubscribeSetting setting) {
        this.setting = setting;
        return id == null ? 0 : id;
    }

    @Override
    public void unsubscribe() {
        setting = null;
    }

    @Override
    public boolean isSubscribed() {
        return setting != null;
    }

    @Override
    public PushDataItem parsePushItem(ItemPacker packer) {
        // Accepts only packers whose item is an OrderListArrCouple, and returns null for anything
        // else.
        return packer != null && packer.getItem() instanceof OrderListArrCouple
                ? new Level2StockData(null, (OrderListArrCouple) packer.getItem(), null) : null;
    }

    @Override
    public PushDataItem parseResponse(Response response) {
        if (response instanceof OrderQuantityResponse) {
            OrderQuantityResponse orders = (OrderQuantityResponse) response;
            // The couple is built with the buy list first and the sell list second, the same order
            // in which setStockData reads them back.
            return new Level2StockData(null, new OrderListArrCouple(orders.buyList, orders.sellList), response);
        }
        return null;
    }

    @Override
    public String getMarket() {
        return setting == null ? null : setting.getMarket();
    }

    @Override
    public String getSubType() {
        return setting == null ? null : setting.getSubType();
    }

    @Override
    public void setID(Integer id) {
        this.id = id;
    }

    @Override
    public void setParent(Level2Subscriber parent) {
        this.parent = parent;
    }

    @Override
    public void setStockData(final Level2StockData data) {
        // Data without orders, such as wrappers built from other answers, is ignored.
        if (data == null || data.getOrders() == null) {
            return;
        }
        show(new OrderQuantityInfo(data.getOrders().getBuyList(), data.getOrders().getSellList()));
    }

    /** Shows new queues on the main thread. */
    void show(final OrderQuantityInfo next) {
        // Parsing can run on any thread, but info is replaced and redrawn only inside this posted
        // task, so refresh never sees a half-set value.
        post(new Runnable() {
            @Override
            public void run() {
                info = next;
                refresh();
            }
        });
    }
}
