/*
 * Shows one indicator's name as a selectable button. A click hands the indicator type and this
 * button to an optional listener, then marks the button selected. Selection shows a check icon and
 * switches the text color. Buttons never deselect themselves; callers clear them with
 * setSelected(false).
 */
package com.cylelor.trade.detail.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.quote.kline.view.renderer.zhibiao.fzyuncan.BitmapUtil;
import com.cylelor.trade.detail.model.ResourceManager;

public class ZhiBiaoButtonView<T extends IndicatorNameProvider> extends FrameLayout implements ZhiBiaoSelectable {

    private TextView nameText;
    private ImageView selectedIcon;
    /**
     * Kept here because setSelected below replaces View's own selected state without calling
     * super.
     */
    private boolean selected = false;
    private ZhiBiaoSelectable.ZhiBiaoClickListener<T> buttonClickListener;
    private T zhiBiaoType;

    public ZhiBiaoButtonView(Context context, final T zhiBiaoType) {
        super(context);
        this.zhiBiaoType = zhiBiaoType;

        View view = LayoutInflater.from(getContext()).inflate(R.layout.kline_zhibiao_button_layout, this);

        nameText = (TextView) view.findViewById(R.id.zhibiao_name);
        // The display text comes from the indicator's name, converted by BitmapUtil.
        nameText.setText(BitmapUtil.toDisplayText(zhiBiaoType.getZhiBiaoName()));
        selectedIcon = (ImageView) findViewById(R.id.selected_icon);

        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener runs while this button still reads as unselected, so it can clear
                // the other buttons before this one turns on.
                if (buttonClickListener != null) {
                    buttonClickListener.onZhiBiaoClicked(zhiBiaoType, ZhiBiaoButtonView.this);
                }

                setSelected(true);
            }
        });

        // Starts in the unselected color so it matches the initial state, since
        // updateSelectedState only runs on a change.
        nameText.setTextColor(ResourceManager.getColorValue("zhibiao_button_text_color"));
    }

    private void updateSelectedState() {
        if (selected) {
            selectedIcon.setVisibility(VISIBLE);
            nameText.setTextColor(ResourceManager.getColorValue("zhibiao_button_selected_text_color"));
        } else {
            selectedIcon.setVisibility(GONE);
            nameText.setTextColor(ResourceManager.getColorValue("zhibiao_button_text_color"));
        }
    }

    public T getZhiBiaoType() {
        return zhiBiaoType;
    }

    public void setOnButtonClickedListener(ZhiBiaoSelectable.ZhiBiaoClickListener<T> listener) {
        this.buttonClickListener = listener;
    }

    @Override
    public void setSelected(boolean selected) {
        // Repaints only when the state actually changes, so repeated clicks on a selected button
        // redraw nothing.
        if (this.selected != selected) {
            this.selected = selected;
            updateSelectedState();
        }
    }
}
