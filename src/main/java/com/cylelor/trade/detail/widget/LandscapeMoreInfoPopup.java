/*
 * Inflates the landscape "more" panel, paints its background and every child row of
 * more_info_item_layout with colors from ResourceManager, and shows it as a focusable popup that
 * outside touches can reach. All row clicks go to one inner listener, which forwards them to the
 * listener last passed to setItemClickListener, so that listener may be set after construction.
 * The three setters show or collapse the superposition, history and chip rows.
 */
package com.cylelor.trade.detail.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.trade.detail.model.ResourceManager;

/**
 * 横屏状态下，`更多`版块
 */
public class LandscapeMoreInfoPopup extends PopupWindow
{
    private View.OnClickListener itemClickListener;

    private View chipView;
    private View historyView;
    private View superpositionView;

    public LandscapeMoreInfoPopup(Context context, int width, int height) {
        View view = LayoutInflater.from(context).inflate(R.layout.landscape_more_info_popup_layout, null);

        view.setBackgroundColor(ResourceManager.getColorValue("landscape_more_info_popup_bg"));

        // Each direct child is cast to TextView, so this container must hold only TextViews;
        // styleItem guards only against null.
        ViewGroup items = (ViewGroup) view.findViewById(R.id.more_info_item_layout);
        for (int i = 0; i < items.getChildCount(); i++) {
            styleItem((TextView) items.getChildAt(i));
        }
        superpositionView = view.findViewById(R.id.superposition);
        historyView = view.findViewById(R.id.history);
        chipView = view.findViewById(R.id.chip);

        this.setContentView(view);

        this.setHeight(height);
        this.setWidth(width);
        this.setFocusable(true);
        // Fully transparent (alpha 0) background, so only the inflated view's own background color
        // shows.
        this.setBackgroundDrawable(new ColorDrawable(0x00ffffff));
        this.setOutsideTouchable(true);
        this.setAnimationStyle(android.R.style.Animation_Dialog);
        this.setTouchable(true);
        this.update();
    }

    private void styleItem(TextView item) {
        if (item != null) {
            item.setTextColor(ResourceManager.getColorValue("landscape_more_info_item_text_color"));
            item.setOnClickListener(innerClickListener);
        }
    }

    /**
     * 内部 Item 的点击事件
     */
    private View.OnClickListener innerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onClick(v);
            }
        }
    };

    public void setItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setSuperpositionVisible(boolean flag) {
        // GONE rather than INVISIBLE, so a hidden row takes no space in the panel.
        this.superpositionView.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    public void setHistoryVisible(boolean flag) {
        this.historyView.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    public void setChipVisible(boolean flag) {
        this.chipView.setVisibility(flag ? View.VISIBLE : View.GONE);
    }
}
