/*
 * Builds seven label-value rows in code and keeps their values current for one stock. start posts
 * the loader runnable at once, and the runnable reposts itself every 30 seconds until stop removes
 * it. setStock swaps the stock, blanks the values and loads straight away while started. Each load
 * sends one request and hands the first model of a non-empty answer to the main thread, where show
 * writes and colours the figures only if the stock has not changed meanwhile.
 */
package com.cylelor.trade.stock.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.trade.common.AmountFormatter;
import com.cylelor.trade.detail.model.ResourceKeys;
import com.cylelor.trade.detail.model.ResourceManager;
import com.drateto.core.AddValueModel;
import com.drateto.core.request.AddValueRequest;
import com.drateto.core.response.AddValueResponse;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.Response;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.model.StockInfo2;

/**
 * The fund tab of the stock detail: today's net inflow of ultra-large, large, medium and small
 * orders and the DDX / DDY / DDZ figures, reloaded every 30 seconds while started.
 */
public class StockFundView {
    private static final long REFRESH_INTERVAL = 30 * 1000L;
    private static final String[] LABELS = {"超大单净流入", "大单净流入", "中单净流入", "小单净流入", "DDX", "DDY", "DDZ"};
    private final LinearLayout rootView;
    /**
     * One value view per label, in LABELS order, which show relies on when it fills figures by
     * index.
     */
    private final TextView[] values = new TextView[LABELS.length];
    private final Handler handler = new Handler(Looper.getMainLooper());
    private StockInfo2 stock;
    /**
     * Guards start against posting the loader twice, which would double the reload rate.
     */
    private boolean started;
    private final Runnable loader = new Runnable() {
        @Override
        public void run() {
            load();
            // Reposting from inside run keeps one pending callback at a time, so removeCallbacks
            // in stop ends the cycle.
            handler.postDelayed(this, REFRESH_INTERVAL);
        }
    };

    public StockFundView(Context context, StockInfo2 stock) {
        this.stock = stock;
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setPadding(30, 20, 30, 20);
        rootView.setBackgroundColor(ResourceManager.getColorValue(ResourceKeys.bgStockDDE));
        for (int i = 0; i < LABELS.length; i++) {
            LinearLayout row = new LinearLayout(context);
            row.setPadding(0, 10, 0, 10);
            TextView label = new TextView(context);
            label.setText(LABELS[i]);
            label.setTextColor(ResourceManager.getColorValue(ResourceKeys.stockDDETitleColor));
            row.addView(label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            values[i] = new TextView(context);
            values[i].setText("--");
            values[i].setTextColor(ResourceManager.getColorValue(ResourceKeys.stockDDENormalDataColor));
            row.addView(values[i]);
            rootView.addView(row);
        }
    }

    public LinearLayout getView() {
        return rootView;
    }

    public void setStock(StockInfo2 stock) {
        this.stock = stock;
        for (TextView value : values) {
            value.setText("--");
        }
        // This immediate load does not reset the 30-second timer, so the next periodic load may
        // come sooner than 30 seconds later.
        if (started) {
            load();
        }
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(loader);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(loader);
    }

    private void load() {
        // Without a stock or its code info, no request is sent and the values keep showing --.
        if (stock == null || stock.getCodeInfo() == null) {
            return;
        }
        // Captured so that an answer for a stock replaced before the answer arrives is dropped by
        // the identity check on the main thread.
        final StockInfo2 requested = stock;
        String code = stock.getCode() + "." + ButtonStyler.getMarketSuffix(stock.getCodeInfo());
        new AddValueRequest().send(code, new IResponseCallback() {
            @Override
            public void callback(Response response) {
                if (response instanceof AddValueResponse && ((AddValueResponse) response).list != null
                        && !((AddValueResponse) response).list.isEmpty()) {
                    final AddValueModel model = ((AddValueResponse) response).list.get(0);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (requested == stock) {
                                show(model);
                            }
                        }
                    });
                }
            }

            @Override
            public void exception(int code, String message) {
                // the figures shown stay until the next load
            }
        });
    }

    private void show(AddValueModel model) {
        String[] figures = {model.getUltraLargeNetInflow(), model.getLargeNetInflow(), model.getMediumNetInflow(),
                model.getSmallNetInflow(), model.getDDX(), model.getDDY(), model.getDDZ()};
        for (int i = 0; i < figures.length; i++) {
            String figure = figures[i];
            // The first four figures are inflow amounts and go through AmountFormatter; DDX, DDY
            // and DDZ are shown as received.
            boolean amount = i < 4;
            values[i].setText(figure == null || figure.length() == 0 ? "--" : amount ? AmountFormatter.format(figure) : figure);
            double v = 0;
            try {
                v = Double.parseDouble(figure);
            } catch (NumberFormatException | NullPointerException e) {
                v = 0;
            }
            // The sign picks the colour: "-2.5" gives the green key, "3" the red key, and 0 or
            // unparseable text the normal key.
            values[i].setTextColor(ResourceManager.getColorValue(v > 0 ? ResourceKeys.stockDDERedDataColor : v < 0 ? ResourceKeys.stockDDEGreenDataColor
                    : ResourceKeys.stockDDENormalDataColor));
        }
    }
}
