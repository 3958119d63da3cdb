/*
 * Specialises SublistAdapter for SublistRecord rows. setColumns drops the row array, allocateItems
 * creates an empty one of the wanted size, and updateItems writes pages into it or shortens it.
 */
package com.cylelor.market.sublist.adapter;

import android.content.Context;
import android.support.v4.util.Pair;

import java.util.HashMap;
import java.util.List;

public class QuoteSublistAdapter extends SublistAdapter<Pair<Byte, Integer>, SublistRecord> {
    public QuoteSublistAdapter(Context context, int fixedWidth, int columnCount) {
        super(context, fixedWidth, columnCount);
    }

    /**
     * newSize must not exceed the current length, or System.arraycopy throws.
     */
    private void truncateItems(int newSize) {
        SublistRecord[] items = new SublistRecord[newSize];
        System.arraycopy(getItems(), 0, items, 0, newSize);
        setItems(items);
    }

    private void clearItems() {
        if (getItems() != null) {
            setItems(new SublistRecord[getItems().length]);
        }
    }

    public synchronized void updateItems(List<SublistRecord> items,
                               int offset, int count, Boolean reset) {
        // Nothing happens until allocateItems has made the array; reset is unboxed and must not be
        // null.
        if (getItems() == null) {
            return;
        }

        if (reset) {
            clearItems();
        }

        // No data with a positive count cuts the list at offset: length 50 and offset 20 leave 20
        // rows.
        if (items == null && count > 0) {
            truncateItems(offset);
        } else {
            // A short page ends the list: length 50, offset 20, count 20 and 5 items give length
            // 25, then slots 20 to 24 are filled.
            if (items != null && items.size() < count) {
                truncateItems(items.size() + offset);
            }

            fillItems(items, offset);
        }
    }

    public void setColumns(List<String> columnKeys, HashMap<String, Pair<Byte, Integer>> dataSource) {
        setItems((SublistRecord[]) null);
        setColumnKeys(columnKeys);
        setColumnValues(dataSource);
        // For example, six keys give selected position 7.
        setSelectedPosition(columnKeys.size() + 1);
    }

    public void allocateItems(int size) {
        setItems(new SublistRecord[size]);
    }

    @Override
    public SublistItem createItemView() {
        return createRowView();
    }

    public SublistRowView createRowView() {
        SublistRowView view = new SublistRowView(
                getContext(), getColumnValues(), getColumnKeys(), this);

        ViewHolder holder = new ViewHolder();
        holder.themeApplied = isBlackTheme();
        holder.row = view;
        view.setTag(holder);

        return view;
    }
}
