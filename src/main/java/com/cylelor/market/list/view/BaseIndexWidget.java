package com.cylelor.market.list.view;

/**
 * Base of the index grids of a market overview; it tells an owner when an index is tapped.
 */
public abstract class BaseIndexWidget {

    public interface OnIndexClickListener {
        void onIndexClick();
    }

    private OnIndexClickListener onIndexClickListener;

    public void setOnIndexClickListener(OnIndexClickListener listener) {
        this.onIndexClickListener = listener;
    }

    protected void notifyIndexClick() {
        if (onIndexClickListener != null) {
            onIndexClickListener.onIndexClick();
        }
    }
}
