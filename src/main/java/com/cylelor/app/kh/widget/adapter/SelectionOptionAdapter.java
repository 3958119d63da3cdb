/*
 * Shows a list of SelectionOption as plain TextView rows, drawing the selected option in red text
 * on grey and the others in dark text on white.
 */
package com.cylelor.app.kh.widget.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylelor.app.kh.widget.model.SelectionOption;

import java.util.List;

/**
 * One row per option showing its name; the selected option is highlighted.
 */
public class SelectionOptionAdapter extends BaseAdapter {

    private List<SelectionOption> options;

    public SelectionOptionAdapter(List<SelectionOption> options) {
        this.options = options;
    }

    public List<SelectionOption> getOptions() {
        return options;
    }

    /**
     * Only swaps the list; the rows change once the list view is told through
     * notifyDataSetChanged.
     */
    public void setOptions(List<SelectionOption> options) {
        this.options = options;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem still expects a non-null list and a position inside
        // it.
        return options == null ? 0 : options.size();
    }

    @Override
    public SelectionOption getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row this adapter makes is a TextView, so a recycled view can be cast back.
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(parent.getContext());
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, parent.getResources().getDisplayMetrics());
            row.setPadding(padding, padding, padding, padding);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
        SelectionOption option = getItem(position);
        row.setText(option.getName());
        // Colors are set on every bind, not only when the row is created, because a recycled row
        // keeps the colors of the option it showed before.
        row.setTextColor(option.isSelected() ? Color.parseColor("#E83A3A") : Color.parseColor("#333333"));
        row.setBackgroundColor(option.isSelected() ? Color.parseColor("#F5F5F5") : Color.WHITE);
        return row;
    }
}
