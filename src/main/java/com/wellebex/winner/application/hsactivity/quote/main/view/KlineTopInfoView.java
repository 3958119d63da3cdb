/*
 * A horizontal row of seven equally weighted small labels, followed by a square brush icon.
 * showKlineInfo fills open, high, low, close, change and volume from a picked bar and colors each
 * price by the sign of its compare value. setAutoPushData overwrites only close and change, and
 * only from a push for the stock given to setCodeInfo. clear resets the six value labels to
 * placeholders; the adjustment label is set only through setCurrentFuquanType.
 */
package com.wellebex.winner.application.hsactivity.quote.main.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.quote.kline.model.FuquanType;
import com.cylelor.quote.kline.model.KlineInfo;
import com.wellebex.armo.sdk.common.packet.quote.PushData;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.model.StockInfo2;

/**
 * The line over the landscape k-line: open, high, low, close, change and volume of the bar picked (or the latest
 * push), the adjustment shown, and the brush button (brush_iv).
 */
public class KlineTopInfoView extends LinearLayout {
    /**
     * color() maps a positive comparison to RED, a negative one to GREEN and zero to gray.
     */
    private static final int RED = 0xFFD80C18, GREEN = 0xFF149614;
    private final TextView open, high, low, close, change, volume, fuquan;
    private StockInfo2 stock;

    public KlineTopInfoView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The padding is converted from dp to pixels so it scales with screen density.
        int pad = ButtonStyler.dpToPx(4);
        setPadding(pad, 0, pad, 0);
        open = add();
        high = add();
        low = add();
        close = add();
        change = add();
        volume = add();
        fuquan = add();
        ImageView brush = new ImageView(context);
        // The fixed id lets the brush icon be found with R.id.brush_iv.
        brush.setId(R.id.brush_iv);
        addView(brush, new LayoutParams(ButtonStyler.dpToPx(24), ButtonStyler.dpToPx(24)));
        // The labels show placeholders until a bar or a push arrives.
        clear();
    }

    private TextView add() {
        TextView t = new TextView(getContext());
        t.setTextSize(11);
        t.setTextColor(Color.GRAY);
        t.setSingleLine(true);
        addView(t, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return t;
    }

    /**
     * Only the sign matters; for example, 3 gives RED, -1 gives GREEN and 0 gives gray.
     */
    private static int color(int compare) {
        return compare > 0 ? RED : compare < 0 ? GREEN : Color.GRAY;
    }

    public void setCodeInfo(StockInfo2 stock) {
        this.stock = stock;
    }

    public void setCurrentFuquanType(FuquanType type) {
        fuquan.setText(type == null ? "" : type.getName());
    }

    public void showKlineInfo(KlineInfo info) {
        if (info == null) {
            clear();
            return;
        }
        open.setText("开 " + info.getOpenPriceText());
        open.setTextColor(color(info.getOpenPriceCompare()));
        high.setText("高 " + info.getHighPriceText());
        high.setTextColor(color(info.getHighPriceCompare()));
        low.setText("低 " + info.getLowPriceText());
        low.setTextColor(color(info.getLowPriceCompare()));
        close.setText("收 " + info.getLastPriceText());
        close.setTextColor(color(info.getLastPriceCompare()));
        change.setText(info.getChangePercentText());
        // The change percent takes the close's color because both use the last-price comparison.
        change.setTextColor(color(info.getLastPriceCompare()));
        volume.setText("量 " + info.getVolumeText());
    }

    /** Shows the latest price of a push for the stock. */
    public void setAutoPushData(PushData data) {
        // Pushes without the stock's code are ignored, and so is every push before setCodeInfo.
        if (data == null || stock == null || !data.containsCode(stock.getCodeInfo())) return;
        float last = data.getLastPrice(), pre = stock.getPrevClosePrice();
        close.setText("收 " + ButtonStyler.formatPrice(stock.getCodeInfo(), last));
        // For example, a last price of 10.5 against a previous close of 10.0 compares positive, so
        // both close and change turn red.
        int c = Float.compare(last, pre);
        close.setTextColor(color(c));
        change.setText(ButtonStyler.getChangePercentText(last, pre));
        change.setTextColor(color(c));
    }

    /**
     * Colors and the adjustment label keep their current values; only the texts are reset.
     */
    public void clear() {
        open.setText("开 --");
        high.setText("高 --");
        low.setText("低 --");
        close.setText("收 --");
        change.setText("--");
        volume.setText("量 --");
    }
}
