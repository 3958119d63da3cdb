/*
 * Keeps one horizontal scroll offset for every row of a table. Rows report a settled scroll
 * through the shared listener, which stores the new offset and redraws the list so subclasses can
 * bind each row at getScrollOffset(). Pixel sizes come from MyStockWidget's dp values and are
 * converted once, in the constructor.
 */
package com.cylelor.mystock.quote;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylelor.mystock.widget.MyStockWidget;
import com.wellebex.winner.helper.ButtonStyler;

/**
 * Base of the stock tables whose value columns scroll sideways together: every row scrolls to the
 * shared offset, and a row scrolled by the user moves all the others.
 */
public abstract class StockListAdapterBase extends BaseAdapter {

    public interface ColumnScrollListener {
        void onColumnsScrolled(int offset);
    }

    protected final int columnCount;
    protected int rowHeight;
    protected int firstColumnWidth;
    protected int columnWidth;
    private int scrollOffset;

    private final ColumnScrollListener scrollListener = new ColumnScrollListener() {
        @Override
        public void onColumnsScrolled(int offset) {
            // An unchanged offset is ignored, so repeated reports of the same position cause no
            // redraw.
            if (offset != scrollOffset) {
                scrollOffset = offset;
                notifyDataSetChanged();
            }
        }
    };

    public StockListAdapterBase(Context context, int columnCount) {
        this.columnCount = columnCount;
        // Sizes are fixed in pixels here, so later changes to MyStockWidget's static dp values do
        // not reach an adapter that already exists.
        this.rowHeight = ButtonStyler.dpToPx(MyStockWidget.rowHeight);
        this.firstColumnWidth = ButtonStyler.dpToPx(MyStockWidget.nameColumnWidth);
        this.columnWidth = ButtonStyler.dpToPx(MyStockWidget.valueColumnWidth);
    }

    public ColumnScrollListener getScrollListener() {
        return scrollListener;
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    /**
     * Routed through the listener so that an offset set from outside gets the same
     * unchanged-offset check and redraw.
     */
    public void setScrollOffset(int offset) {
        scrollListener.onColumnsScrolled(offset);
    }
}
