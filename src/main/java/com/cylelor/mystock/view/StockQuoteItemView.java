/*
 * Builds one table row in code: a fixed-width name/code column, then a HorizontalScrollView strip
 * with one right-aligned cell per column name. bindData fills the cells from a StockQuote, colours
 * each by its sign suffix and moves the strip to the shared offset. When the user lifts a finger,
 * the row polls the strip's position on each animation frame until it stops, then reports it
 * through the listener so the adapter can move the other rows. applyTheme recolours the row and
 * rebinds the current quote at the row's own scroll position.
 */
package com.cylelor.mystock.view;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.mystock.quote.StockListAdapterBase;
import com.cylelor.mystock.quote.StockQuote;
import com.cylelor.mystock.widget.MyStockWidget;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.winner.helper.ButtonStyler;

/**
 * One row of the my-stock table: the name over the code in a fixed first column, then one cell per column name
 * in a strip that scrolls sideways with the other rows.
 */
public class StockQuoteItemView extends LinearLayout {
    private final TextView codeView;
    private final TextView[] cells;
    private final String[] columns;
    private final HorizontalScrollView scroller;
    private final StockListAdapterBase.ColumnScrollListener scrollListener;
    /**
     * The last bound quote; it stays null until bindData runs, and applyTheme checks it before
     * rebinding.
     */
    private StockQuote quote;

    public StockQuoteItemView(Context context, int rowHeight, int firstColumnWidth, int columnWidth, String[] columns,
                              StockListAdapterBase.ColumnScrollListener scrollListener) {
        super(context);
        this.columns = columns;
        this.scrollListener = scrollListener;
        setOrientation(HORIZONTAL);
        setMinimumHeight(rowHeight);
        setGravity(Gravity.CENTER_VERTICAL);

        codeView = new TextView(context);
        codeView.setGravity(Gravity.CENTER_VERTICAL);
        codeView.setPadding(ButtonStyler.dpToPx(MyStockWidget.nameColumnPadding), 0, 0, 0);
        addView(codeView, new LayoutParams(firstColumnWidth, rowHeight));

        scroller = new HorizontalScrollView(context);
        scroller.setHorizontalScrollBarEnabled(false);
        LinearLayout strip = new LinearLayout(context);
        strip.setOrientation(HORIZONTAL);
        // Cells are built in the order of columns, and bindData walks the same array, so cell i
        // always shows columns[i].
        cells = new TextView[columns.length];
        for (int i = 0; i < columns.length; i++) {
            cells[i] = new TextView(context);
            cells[i].setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            cells[i].setPadding(0, 0, ButtonStyler.dpToPx(MyStockWidget.valuePaddingRight), 0);
            strip.addView(cells[i], new LayoutParams(columnWidth, rowHeight));
        }
        scroller.addView(strip);
        scroller.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                        && StockQuoteItemView.this.scrollListener != null) {
                    // A fling moves the strip only from the next drawn frame on, so the first check
                    // just takes the position to compare against.
                    reportWhenSettled(Integer.MIN_VALUE);
                }
                // Returning false leaves the event to the scroll view, so dragging and flinging
                // work as usual while the listener only watches.
                return false;
            }
        });
        // Zero width with weight 1 gives the strip all the space left after the first column; the
        // cell strip inside it can be wider and scrolls.
        addView(scroller, new LayoutParams(0, rowHeight, 1));
        applyTheme();
    }

    public StockQuote getQuote() {
        return quote;
    }

    /**
     * Compares the strip's position from one frame to the next: while it still changes, the method
     * schedules itself again with the new value, and once two frames agree it reports that resting
     * position. For example, a fling read as 120, 180, 200, 200 reports 200. The first call passes
     * Integer.MIN_VALUE, so it never counts as settled.
     */
    private void reportWhenSettled(final int lastX) {
        scroller.postOnAnimation(new Runnable() {
            @Override
            public void run() {
                int x = scroller.getScrollX();
                if (x != lastX) {
                    reportWhenSettled(x);
                } else if (scrollListener != null) {
                    scrollListener.onColumnsScrolled(x);
                }
            }
        });
    }

    /** Shows the quote's column values, each coloured by its sign, and scrolls to offset. */
    public void bindData(StockQuote quote, final int offset) {
        this.quote = quote;
        // Without stock info the code shows as "--"; without a name only the code is shown, on a
        // single line.
        String code = quote.getStockInfo() == null ? "--" : quote.getStockInfo().getCode();
        codeView.setText(quote.getStockName() == null ? code : quote.getStockName() + "\n" + code);
        for (int i = 0; i < columns.length; i++) {
            String value = quote.getColumnValue(columns[i]);
            String text = value == null ? "--" : value;
            // A value may end in ';' plus a sign: "1" gives red, "0" gives green, and any other
            // sign or no suffix gives the normal colour. For example, "3.25%;1" shows "3.25%" in
            // red. The last ';' is the one used.
            String sign = "-1";
            int split = text.lastIndexOf(';');
            if (split >= 0) {
                sign = text.substring(split + 1);
                text = text.substring(0, split);
            }
            cells[i].setText(text);
            cells[i].setTextColor("1".equals(sign) ? ResourceManager.getValueRedColor()
                    : "0".equals(sign) ? ResourceManager.getValueGreenColor() : ResourceManager.getValueNormalColor());
        }
        // Skipped when the strip is already there. Otherwise the scroll is posted so it runs after
        // pending layout, since HorizontalScrollView clamps scrollTo to its child's measured
        // width.
        if (scroller.getScrollX() != offset) {
            scroller.post(new Runnable() {
                @Override
                public void run() {
                    scroller.scrollTo(offset, 0);
                }
            });
        }
    }

    public void applyTheme() {
        codeView.setTextColor(ResourceManager.getValueNormalColor());
        setBackgroundColor(ResourceManager.getColorValue("fenshi_and_kline_background"));
        if (quote != null) {
            // Rebinds at the strip's current position, so a theme change recolours the values
            // without moving this row.
            bindData(quote, scroller.getScrollX());
        }
    }
}
