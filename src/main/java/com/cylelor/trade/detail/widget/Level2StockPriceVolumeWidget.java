/*
 * Shows a Level-2 table of volume traded per price as one row per price, with a price label, a
 * horizontal bar and a formatted volume. The Level-2 dispatcher drives it through the subscriber
 * methods. subscribe stores the setting that isSubscribed, getMarket and getSubType read.
 * parseResponse accepts only MorePriceResponse answers, and setStockData turns their string table
 * into PriceVolumeData on the calling thread. A posted task then replaces the container's contents
 * on the main thread and calls refresh, which rebuilds every row view.
 */
package com.cylelor.trade.detail.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cylelor.trade.common.AmountFormatter;
import com.cylelor.trade.detail.model.PriceVolumeData;
import com.cylelor.trade.detail.model.PriceVolumeDataContainer;
import com.cylelor.utilities.level2.data.item.PushDataItem;
import com.cylelor.utilities.level2.push.packers.ItemPacker;
import com.cylelor.utilities.level2.subscribe.Level2StockData;
import com.cylelor.utilities.level2.subscribe.Level2Subscriber;
import com.cylelor.utilities.level2.subscribe.SubscribeSetting;
import com.drateto.core.response.MorePriceResponse;
import com.drateto.core.response.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Level-2 price-volume table (分价): the volume traded at each price today, highest price first,
 * each with a bar in proportion to the largest volume. Fed by the Level-2 dispatcher.
 */
public class Level2StockPriceVolumeWidget extends LinearLayout implements Level2Subscriber {
    /**
     * Holds the current rows and is read and written only inside the posted task and refresh, so
     * both run on the main thread.
     */
    private final PriceVolumeDataContainer container = new PriceVolumeDataContainer();
    private final LinearLayout rows;
    private SubscribeSetting setting;
    private Level2Subscriber parent;
    private Integer id;

    public Level2StockPriceVolumeWidget(Context context) {
        this(context, null);
    }

    public Level2StockPriceVolumeWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        rows = new LinearLayout(context);
        rows.setOrientation(VERTICAL);
        addView(rows);
    }

    public void setPriceVolumeListClickedListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    /** Redraws the table from the latest data, prices from high to low. */
    public void refresh() {
        // Every refresh throws away all row views and builds new ones, so the cost grows with the
        // number of prices.
        rows.removeAllViews();
        List<PriceVolumeData> byPrice = container.getPriceSortedList();
        // Starting at 1 keeps the division below away from zero when the list is empty or every
        // volume is 0.
        long max = 1;
        for (PriceVolumeData data : byPrice) {
            max = Math.max(max, data.nVolume);
        }
        // Walks the price-sorted list from its end, so rows appear in the reverse of the
        // container's order.
        for (int i = byPrice.size() - 1; i >= 0; i--) {
            PriceVolumeData data = byPrice.get(i);
            LinearLayout row = new LinearLayout(getContext());
            row.setPadding(16, 4, 16, 4);
            TextView price = new TextView(getContext());
            price.setText(String.format("%.2f", data.fPrice));
            row.addView(price, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            ProgressBar bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            // A scale of 1000 gives bars in tenths of a percent: with a largest volume of 2000, a
            // price with 500 gets 500 * 1000 / 2000 = 250, a quarter of the bar.
            bar.setMax(1000);
            bar.setProgress((int) (data.nVolume * 1000 / max));
            row.addView(bar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
            TextView volume = new TextView(getContext());
            volume.setText(AmountFormatter.format(String.valueOf(data.nVolume)));
            volume.setTextColor(Color.parseColor("#14171a"));
            volume.setPadding(16, 0, 0, 0);
            row.addView(volume, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            rows.addView(row);
        }
    }

    @Override
    public int subscribe(SubscribeSetting setting) {
        this.setting = setting;
        // Returns the id given through setID, or 0 before setID has been called.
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
        // Pushed items are not taken here; the table is filled only from MorePriceResponse
        // answers.
        return null;
    }

    @Override
    public PushDataItem parseResponse(Response response) {
        return response instanceof MorePriceResponse ? new Level2StockData(null, null, response) : null;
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

    /** Rows of the answer are price, then volume. */
    @Override
    public void setStockData(Level2StockData data) {
        // Ignores anything that is not a MorePriceResponse, so other answers routed here leave the
        // table as it is.
        if (data == null || !(data.getResponse() instanceof MorePriceResponse)) {
            return;
        }
        String[][] table = ((MorePriceResponse) data.getResponse()).strs;
        final List<PriceVolumeData> parsed = new ArrayList<>();
        // Each row is expected as [price, volume]. Null rows, rows with fewer than two cells and
        // rows that do not parse are skipped rather than failing the whole answer.
        for (int i = 0; table != null && i < table.length; i++) {
            if (table[i] == null || table[i].length < 2) {
                continue;
            }
            try {
                // The volume is parsed as a double and then truncated, so "1234.0" or "1234.9"
                // both become 1234.
                parsed.add(new PriceVolumeData(Float.parseFloat(table[i][0]), (long) Double.parseDouble(table[i][1])));
            } catch (NumberFormatException e) {
                // a row without numbers is left out
            }
        }
        // The list is built before posting and is not touched afterwards, so the main thread can
        // read it without locking.
        post(new Runnable() {
            @Override
            public void run() {
                // Each answer replaces the whole table rather than merging with the rows already
                // shown.
                container.clear();
                for (PriceVolumeData row : parsed) {
                    container.add(row);
                }
                refresh();
            }
        });
    }
}
