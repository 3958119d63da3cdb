package com.cylelor.trade.detail.model;

import android.os.Message;

/**
 * Told when the K-line under the finger (the focused bar) changes; the message carries its data.
 */
public interface FocusKlineChangedListener {
    void focusKlineChanged(Message msg);
}
