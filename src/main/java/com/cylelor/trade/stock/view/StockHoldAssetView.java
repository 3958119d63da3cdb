/*
 * Shows a paged set of per-money-type asset summaries in a PointFlipper and reports which money
 * type is on screen. One shared list of Assets is handed to a HoldAssetAdapter at construction.
 * That list is guarded by synchronizing on itself. Later calls change its entries in place and
 * then notify the adapter. setItemsWithPacket merges rows from a fund asset query keyed by money
 * type, while the profit setters fill either the current page or every entry looked up by money
 * type. Flipper page changes update currentPage and notify the MoneyTypeListener, which must be
 * set for either of those to happen.
 */
package com.cylelor.trade.stock.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cylelor.app.xm.R;
import com.cylelor.trade.http.data.Assets;
import com.cylelor.trade.stock.HoldAssetAdapter;
import com.cylelor.trade.stock.model.MoneyTypeListener;
import com.wellebex.armo.sdk.common.packet.trade.asset.FundAssetQueryPacket;
import com.wellebex.winner.trade.views.PointFlipper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StockHoldAssetView extends LinearLayout {

    /**
     * Passed to pagerAdapter through setItems, so in-place edits appear after
     * notifyDataSetChanged; it is also the lock object for every read and write below.
     */
    private final List<Assets> assets = new ArrayList<Assets>();
    private final Context context;
    /**
     * Index into assets of the page on screen; nothing here removes entries, so once valid it
     * stays within range.
     */
    private int currentPage = 0;
    private MoneyTypeListener moneyTypeListener;
    private HoldAssetAdapter pagerAdapter;

    public StockHoldAssetView(Context context) {
        super(context);

        this.context = context;

        init();
    }

    private void init() {
        final View root = LayoutInflater.from(context).inflate(R.layout.trade_stock_hold_asset_layout, this);
        final PointFlipper holdAssetFlipper = (PointFlipper) root.findViewById(R.id.trade_hold_asset);
        final PointFlipper.PageChangedListener pageChangedListener = new PointFlipper.PageChangedListener() {
            @Override
            public void onPageChanged(int page) {
                // Pages beyond the list are ignored, and currentPage only moves when a listener is
                // set, so without one it stays 0 even as the user flips.
                synchronized (assets) {
                    if (page < assets.size()) {
                        if (moneyTypeListener != null) {
                            currentPage = page;
                            moneyTypeListener.onMoneyTypeChanged(assets.get(currentPage).getMoneyType());
                        }
                    }
                }
            }
        };
        holdAssetFlipper.setPageChangedListener(pageChangedListener);
        final int color = getResources().getColor(R.color.bg_f5f8fa);
        holdAssetFlipper.setPointBackgroundColor(color);

        pagerAdapter = new HoldAssetAdapter(context);
        // Placeholder entry with no money type so the flipper has one page before any data
        // arrives; nothing here removes it later.
        Assets asset = new Assets();
        assets.add(asset);
        pagerAdapter.setItems(assets);

        holdAssetFlipper.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Looks up each entry's profit by its money type, so an entry whose type is absent from the
     * map gets null; e.g. map {"0":"12.5"} with entries "0" and "1" gives "12.5" and null.
     */
    public void setItemsTodayProfit(Map<String, String> profits) {
        synchronized (assets) {
            if (assets.size() > 0) {
                Iterator<Assets> iterator = assets.iterator();
                String profit;
                Assets asset;
                while (iterator.hasNext()) {
                    asset = iterator.next();
                    profit = profits.get(asset.getMoneyType());
                    asset.setProfitLoss(profit);
                }
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * For each packet row, scans assets linearly for the same money type, appends a new entry if
     * none matches, and overwrites its four balance fields; a row that throws is skipped and the
     * rest still merge.
     */
    public void setItemsWithPacket(FundAssetQueryPacket packet) {
        if (packet == null)
            return;
        synchronized (assets) {
            packet.beforeFirst();
            Assets asset = null;
            String moneyType;
            Iterator<Assets> iterator;
            while (packet.nextRow()) {
                try {
                    moneyType = packet.getMoneyType();
                    iterator = assets.iterator();
                    // Reset per row so a scan without a match leaves null and triggers creation
                    // below.
                    asset = null;
                    while (iterator.hasNext()) {
                        asset = iterator.next();
                        if (asset.getMoneyType().equals(moneyType))
                            break;
                        else
                            asset = null;
                    }
                    // Example: assets holding type "0" and rows "0","1" update the first entry and
                    // append a second, giving two pages.
                    if (asset == null) {
                        asset = new Assets();
                        asset.setMoneyType(moneyType);
                        assets.add(asset);
                    }
                    asset.setAssetBalance(packet.getAssetBalance());
                    asset.setMarketValue(packet.getMarketValue());
                    asset.setEnableBalance(packet.getEnableBalance());
                    asset.setFetchBalance(packet.getFetchBalance());
                } catch (Exception e) {
                    continue;
                }
            }

            // Re-announces the money type of the page shown so the listener sees it after the
            // merge.
            if (assets.size() > 0) {
                if (moneyTypeListener != null) {
                    moneyTypeListener.onMoneyTypeChanged(assets.get(currentPage).getMoneyType());
                }
            }
            pagerAdapter.notifyDataSetChanged();
        }
    }

    public void setMoneyTypeChangedListener(MoneyTypeListener moneyTypeListener) {
        this.moneyTypeListener = moneyTypeListener;
    }

    /**
     * Sets total profit/loss on the current page only; the size check keeps currentPage a valid
     * index.
     */
    public void setProfit(String profit) {
        synchronized (assets) {
            if (assets.size() > 0 && assets.size() > currentPage) {
                assets.get(currentPage).setTotalProfitLoss(profit);
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same guard as setProfit, but writes today's profit/loss of the current page.
     */
    public void setTodayProfit(String profit) {
        synchronized (assets) {
            if (assets.size() > 0 && assets.size() > currentPage) {
                assets.get(currentPage).setProfitLoss(profit);
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

}
