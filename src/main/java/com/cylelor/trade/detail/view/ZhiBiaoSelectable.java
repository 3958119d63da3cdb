package com.cylelor.trade.detail.view;

/**
 * A selectable indicator button of the chart settings.
 */
public interface ZhiBiaoSelectable {
    void setSelected(boolean selected);

    interface ZhiBiaoClickListener<T> {
        void onZhiBiaoClicked(T key, ZhiBiaoSelectable button);
    }
}
