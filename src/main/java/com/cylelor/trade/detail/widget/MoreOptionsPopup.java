/*
 * Builds a popup holding a vertical list of text rows, one per string, each followed by a divider,
 * with the row matching last_selected (or else the first row) marked selected. Clicking a row
 * moves the selection mark to it and passes the row to the external listener; the row's tag holds
 * its raw string. The constructor measures the list before it is shown, so getContentHeight can be
 * used to position the popup. With a null or empty list only the context is stored: no content
 * view, size or touch flags are set, and getContentHeight stays 0.
 */
package com.cylelor.trade.detail.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.trade.detail.model.ResourceManager;

import java.util.List;

public class MoreOptionsPopup extends PopupWindow
{
    /**
     * Assigned in both constructor branches because it is final. populateItems reads it, so it
     * must be set before populateItems runs.
     */
    private final Context context;

    /**
     * Row currently marked selected; it is replaced on each click and returned by getSelectedView.
     */
    private View selectedView;

    private View.OnClickListener itemClickListener;

    private int contentHeight;

    public MoreOptionsPopup(Context context, List<String> items) {
        // Passing "" means the first row is selected unless the list itself contains "".
        this(context, items, "");
    }

    public MoreOptionsPopup(Context context, List<String> items, String last_selected) {
        super();
        if (items != null && items.size() > 0) {
            this.context = context;
            // 外部容器
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(layoutParams);
            layout.setBackgroundColor(ResourceManager.getColorValue("bg_colligate_more_pop_view"));

            //填充内容
            populateItems(layout, items, last_selected);
            // A spec of 0 is MeasureSpec.UNSPECIFIED, so the measured height is the natural
            // height: every row plus every divider, sized from the dimension resources.
            layout.measure(0, 0);
            contentHeight = layout.getMeasuredHeight();

            this.setContentView(layout);

            this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setFocusable(true);
            this.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            this.setOutsideTouchable(true);
            this.setAnimationStyle(android.R.style.Animation_Dialog);
            this.setTouchable(true);
            this.update();
        } else {
            this.context = context;
        }
    }

    private void populateItems(ViewGroup container, List<String> items, String last_selected) {
        LinearLayout.LayoutParams textItemLayoutParams = new LinearLayout.LayoutParams(context.getResources()
                .getDimensionPixelSize(R.dimen.title_listview_first_column_width),
                context.getResources().getDimensionPixelSize(R.dimen.minute_popup_Item_height));
        ViewGroup.LayoutParams divLayoutParams = new ViewGroup.LayoutParams(context.getResources()
                .getDimensionPixelSize(R.dimen.title_listview_first_column_width),
                context.getResources().getDimensionPixelSize(R.dimen.list_div_height));

        int textColor = ResourceManager.getColorValue("text_color_colligate_more_pop_item");
        int minuteItemPaddingLeft = context.getResources().getDimensionPixelSize(R.dimen
                .minute_popup_Item_left_padding);
        int minuteItemPaddingRight = context.getResources().getDimensionPixelOffset(R.dimen
                .minute_popup_Item_right_padding);

        // Falls back to the first row when the previous choice is absent. Example: items ["A","B"]
        // with last_selected "C" selects "A".
        if (!items.contains(last_selected)) {
            last_selected = items.get(0);
        }

        for (int i = 0; i < items.size(); i++) {
            String item = items.get(i);

            TextView textView = new TextView(context);

            textView.setBackground(ResourceManager.getDrawable("drawable_colligate_more_pop_item"));

            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(textColor);
            // The shown text gets "钟" appended while the tag keeps the raw string, so listeners
            // should read the tag, not the text.
            textView.setText(item + "钟");
            textView.setTag(item);
            textView.setPadding(minuteItemPaddingLeft, 0, minuteItemPaddingRight, 0);
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            textView.setLayoutParams(textItemLayoutParams);

            textView.setClickable(true);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the old row first so that only the clicked row looks selected; the
                    // listener then receives the same view that getSelectedView now returns.
                    if (selectedView != null) {
                        selectedView.setSelected(false);
                    }
                    selectedView = v;
                    selectedView.setSelected(true);
                    if (itemClickListener != null) {
                        itemClickListener.onClick(selectedView);
                    }
                }
            });
            // With duplicate strings, each match is marked selected in turn. selectedView ends at
            // the last match, and the earlier matches stay marked because a later click clears
            // only that last one.
            if (item.equals(last_selected)) {
                selectedView = textView;
                selectedView.setSelected(true);
            }
            container.addView(textView);

            //添加分隔线
            View divView = new View(context);
            divView.setLayoutParams(divLayoutParams);
            divView.setBackgroundColor(ResourceManager.getColorValue("bg_colligate_more_pop_view"));
            container.addView(divView);
        }
    }

    public View getSelectedView() {
        return selectedView;
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    public int getContentHeight() {
        return contentHeight;
    }

}
