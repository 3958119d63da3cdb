/*
 * Base list adapter for rows with one fixed-width name column and columnCount value columns of
 * equal width taken from the screen width. It holds the row array, the column keys and values, and
 * the shared layout params every row view uses. getView reuses convert views, binds the record at
 * that position, and re-themes a row when refreshTheme has changed the theme since that row was
 * drawn.
 */
package com.cylelor.market.sublist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.winner.helper.ButtonStyler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class SublistAdapter<J, T extends QuoteHolder> extends BaseAdapter {
    private final List<String> columnKeys = new ArrayList<>();
    private final HashMap<String, J> columnValues = new HashMap<>();
    private final int columnCount;
    private final Context context;
    protected int selectedPosition;
    /**
     * -1 means not yet computed.
     */
    private int scrollOffset = -1;
    private int itemWidth;
    private int fixedWidth;
    private int sortMode = 0;
    private int paddingLeft = 0;
    private int paddingTop = 0;
    private int paddingRight = 0;
    private int paddingBottom = 0;
    private LinearLayout.LayoutParams fixedParams;
    private LinearLayout.LayoutParams itemParams;
    private T[] items;
    /**
     * Read once at construction; refreshTheme re-reads it.
     */
    private boolean blackTheme = ResourceManager.isBlack();

    public SublistAdapter(Context context, int fixedWidth, int columnCount) {
        this.context = context;
        this.fixedWidth = fixedWidth;
        this.columnCount = columnCount;

        computeLayout();
    }

    private void computeLayout() {
        // The width left after the fixed column and side padding is split evenly, truncating:
        // screen 1080, fixed 300, no padding and 4 columns give 780 / 4 = 195 px, plus one dp.
        itemWidth = (ButtonStyler.getScreenWidth() - fixedWidth - paddingRight - paddingLeft)
                / columnCount;
        itemWidth += ButtonStyler.dpToPx(1f);

        createLayoutParams();
    }

    /**
     * New objects are made on each layout change, so rows built earlier keep the params they were
     * given.
     */
    private void createLayoutParams() {
        fixedParams = new LinearLayout.LayoutParams(fixedWidth,
                LinearLayout.LayoutParams.MATCH_PARENT);

        itemParams = new LinearLayout.LayoutParams(itemWidth,
                LinearLayout.LayoutParams.MATCH_PARENT);
    }

    public Context getContext() {
        return context;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;

        computeLayout();
    }

    public void setColumnValues(HashMap<String, J> columnValues) {
        this.columnValues.clear();
        this.columnValues.putAll(columnValues);
    }

    public void setColumnKeys(List<String> columnKeys) {
        this.columnKeys.clear();
        this.columnKeys.addAll(columnKeys);
    }

    /**
     * Copies from startPosition without passing the array end: length 10, start 8 and five items
     * copy two, into slots 8 and 9. A null array or a null or empty list does nothing.
     */
    public synchronized void fillItems(List<T> items, int startPosition) {
        if (this.items != null) {
            if (items != null && !items.isEmpty()) {
                int count = Math.min(items.size(), this.items.length
                        - startPosition);
                for (int i = 0; i < count; i++) {
                    this.items[i + startPosition] = items.get(i);
                }
            }
        }
    }

    public synchronized void mergeItemsInRange(List<T> newVisibleItems,
                                               int firstVisibleItem, int lastVisibleItem) {
        // Replaces visible records with new ones for the same quote, matched by CodeInfo.matches.
        // Each match is removed from the caller's list, and the scan stops once that list is
        // empty.
        if (items == null || newVisibleItems == null
                || newVisibleItems.isEmpty())
            return;
        // Clamps the range to the array, so -2..15 on length 10 becomes 0..9.
        firstVisibleItem = Math.max(firstVisibleItem, 0);
        lastVisibleItem = Math.min(lastVisibleItem, items.length - 1);
        if (firstVisibleItem > lastVisibleItem)
            return;
        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
            QuoteHolder quote = items[i];
            // Empty slots are skipped, so new records only replace existing ones and never fill
            // gaps.
            if (quote != null) {
                for (int j = 0; j < newVisibleItems.size(); j++) {
                    if (newVisibleItems.get(j).getQuote()
                            .matches(quote.getQuote())) {
                        items[i] = newVisibleItems.get(j);
                        newVisibleItems.remove(j);
                        break;
                    }
                }
            }
            if (newVisibleItems.isEmpty())
                break;
        }
    }

    public void setItems(T[] items) {
        this.items = items;
    }

    public int getSortMode() {
        return sortMode;
    }

    public void setSortMode(int sortMode) {
        this.sortMode = sortMode;
    }

    public int getScrollOffset() {
        if (scrollOffset == -1) {
            // scrollOffset要进行延迟计算

            if (selectedPosition > 0) {
                // Offset is itemWidth × (selectedPosition − columnCount − 1), floored at 0:
                // itemWidth 198, position 7 and 4 columns give 396. Once set it stays cached, as
                // nothing here resets it to -1.
                scrollOffset = itemWidth
                        * (selectedPosition - columnCount - 1);
            }

            if (scrollOffset < 0) {
                scrollOffset = 0;
            }
        }
        return scrollOffset;
    }

    public LinearLayout.LayoutParams getFixedParams() {
        return fixedParams;
    }

    public LinearLayout.LayoutParams getItemParams() {
        return itemParams;
    }

    public int getFixedWidth() {
        return fixedWidth;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        return items != null && position < items.length ? items[position]
                : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view comes from createItemView; if that view or its getView result is null, null
        // is returned for this position.
        if (convertView == null) {
            SublistItem<J, T> item = createItemView();
            if (item != null) {
                convertView = item.getView();
                if (convertView == null) {
                    return null;
                }
            } else {
                return null;
            }
        }

        if (convertView.getTag() instanceof SublistAdapter.ViewHolder) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // The record may be null for unfilled slots, and SublistRowView then shows
            // placeholders; the sort mode goes in as bind's int argument.
            holder.row.bind(items[position], getSortMode());

            // A row whose stored theme differs from the adapter's is refreshed once, when it is
            // next bound.
            if (holder.themeApplied != blackTheme) {
                holder.themeApplied = blackTheme;
                holder.row.refresh();
            }
        }

        return convertView;
    }

    public abstract SublistItem<J, T> createItemView();

    public boolean isBlackTheme() {
        return blackTheme;
    }

    public QuoteHolder[] getItemArray() {
        return items;
    }

    public void refreshTheme() {
        blackTheme = ResourceManager.isBlack();
    }

    /**
     * Stored as the row view's tag; themeApplied records the theme the row was last drawn with.
     */
    protected class ViewHolder {
        boolean themeApplied;
        SublistItem<J, T> row;
    }

    public T[] getItems() {
        return items;
    }

    public List<String> getColumnKeys() {
        return columnKeys;
    }

    public HashMap<String, J> getColumnValues() {
        return columnValues;
    }
}
