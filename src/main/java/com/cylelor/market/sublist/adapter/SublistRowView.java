/*
 * Draws one quote row: a fixed column from an inflated layout with a name view and an optional
 * code view, then a horizontal strip with one right-aligned text view per column key. Each text
 * view's tag holds the Byte id from its column's Pair, and bind uses that id to fetch the matching
 * CellValue from a SublistRecord for text and colour. Widths come from the owning adapter's layout
 * params, so the adapter must have computed them before the row is built.
 */
package com.cylelor.market.sublist.adapter;

import android.content.Context;
import android.support.v4.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.common.DinMediumTextView;
import com.cylelor.mystock.widget.MyStockWidget;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.winner.application.hsactivity.base.items.CellValue;
import com.wellebex.winner.helper.ButtonStyler;

import java.util.HashMap;
import java.util.List;

public class SublistRowView extends LinearLayout
        implements SublistItem<Pair<Byte, Integer>, SublistRecord> {

    private TextView nameView;
    private TextView codeView;
    private LinearLayout valuesLayout;
    private SublistAdapter<Pair<Byte, Integer>, SublistRecord> adapter;

    public SublistRowView(Context context, HashMap<String, Pair<Byte, Integer>> columnValues, List<String> columnKeys, SublistAdapter<Pair<Byte, Integer>, SublistRecord> adapter) {
        super(context);

        // Set before buildColumns, which reads the adapter's layout params and padding.
        this.adapter = adapter;

        // -1 is MATCH_PARENT in both directions.
        setLayoutParams(new AbsListView.LayoutParams(-1, -1));
        setOrientation(HORIZONTAL);
        setMinimumHeight(ButtonStyler.dpToPx(54));
        setGravity(Gravity.CENTER_VERTICAL);

        buildColumns(columnKeys, columnValues);
    }

    @Override
    public void refresh() {

    }

    @Override
    public void bind(SublistRecord holder, int padding) {
        if (holder == null) {
            showEmptyValues();
        } else {
            // Scrolls only the value strip, so the name column stays put.
            valuesLayout.scrollTo(padding, 0);

            // 名称
            CellValue nameRenderer = holder.getRenderer((Byte) nameView.getTag());
            // The name renderer is used without a null check, so every bound record needs a
            // CellValue for the name id; the text is fitted to the name column width less its
            // padding.
            ButtonStyler.fitText(nameView, ButtonStyler.dpToPx(MyStockWidget.nameColumnWidth) - ButtonStyler.dpToPx(MyStockWidget.nameColumnPadding), nameRenderer.getText().trim(), 15);
            nameView.setTextColor(nameRenderer.getTextColor());

            // 代码
            if (codeView != null) {
                // The same rule holds for the code id whenever the code view exists.
                CellValue codeRenderer = holder.getRenderer((Byte) codeView.getTag());
                ButtonStyler.fitTextInWidth(codeView, ButtonStyler.dpToPx(MyStockWidget.nameColumnWidth) - ButtonStyler.dpToPx(MyStockWidget.nameColumnPadding), codeRenderer.getText().trim(), 13);
                codeView.setTextColor(codeRenderer.getTextColor());
            }

            // 其他
            int size = valuesLayout.getChildCount();
            for (int i = 0; i < size; i++) {
                TextView valueView = (TextView) valuesLayout.getChildAt(i);
                CellValue renderer = holder.getRenderer((Byte) valueView.getTag());

                // A value column with no renderer keeps the text and colour the recycled view
                // already shows, which is "--" on a fresh row.
                if (renderer != null) {
                    ButtonStyler.fitTextInWidth(valueView, MyStockWidget.valueColumnWidth, renderer.getText().trim(), 18);
                    valueView.setTextColor(renderer.getTextColor());
                }
            }
        }
    }

    private void buildColumns(List<String> columnKeys, HashMap<String, Pair<Byte, Integer>> columnValues) {
        removeAllViews();

        // 添加股票名称/代码
        LinearLayout nameTextLayout = (LinearLayout) inflate(getContext(), R.layout.market_c_dragitem_fix, null);
        nameTextLayout.setLayoutParams(adapter.getFixedParams());
        nameTextLayout.setPadding(adapter.getPaddingRight(), 0, 0, 0);

        nameView = (TextView) nameTextLayout.getChildAt(0);
        // columnValues must hold "名称" and every column key, or the .first lookup throws
        // NullPointerException.
        nameView.setTag(columnValues.get("名称").first);

        codeView = (TextView) nameTextLayout.getChildAt(1);
        // Without a "代码" entry the code view is hidden and nulled and the name loses its margins;
        // bind and showEmptyValues check codeView for null.
        if (columnValues.get("代码") == null) {
            ViewGroup.MarginLayoutParams  params = (MarginLayoutParams) nameView.getLayoutParams();
            params.setMargins(0,0,0,0);
            nameView.setLayoutParams(params);
            codeView.setVisibility(View.GONE);
            codeView = null;
        } else {
            codeView.setTag(columnValues.get("代码").first);
        }

        valuesLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        valuesLayout.setOrientation(HORIZONTAL);
        valuesLayout.setLayoutParams(params);

        // 添加值
        for (int w = 0; w < columnKeys.size(); w++) {
            DinMediumTextView valueTextView = new DinMediumTextView(getContext());
            valueTextView.setPadding(0, 0, ButtonStyler.dpToPx(MyStockWidget.valuePaddingRight), 0);
            valueTextView.setLayoutParams(adapter.getItemParams());
            valueTextView.setTag(columnValues.get(columnKeys.get(w)).first);
            valueTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            valueTextView.setSingleLine(true);
            valueTextView.setText("--");
            valuesLayout.addView(valueTextView);
        }

        // The fixed column is added first, so the value strip sits to its right.
        addView(nameTextLayout);
        addView(valuesLayout);
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Resets every text to "--"; only value columns get the placeholder colour, while name and
     * code keep theirs.
     */
    public void showEmptyValues() {
        nameView.setText("--");

        if (codeView != null) {
            codeView.setText("--");
        }

        int size = valuesLayout.getChildCount();
        for (int i = 0; i < size; i++) {
            ((TextView) valuesLayout.getChildAt(i))
                    .setText("--");
            ((TextView) valuesLayout.getChildAt(i))
                    .setTextColor(ResourceManager.getColorValue("myStock_TextColor_BLACK"));
        }
    }
}
