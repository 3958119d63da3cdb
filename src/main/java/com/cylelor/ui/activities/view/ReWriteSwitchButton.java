/*
 * Extends the platform Switch with its own listener interface and adapts that listener onto the
 * inherited CompoundButton listener.
 */
package com.cylelor.ui.activities.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * Switch whose listener is told the switch itself, as a ReWriteSwitchButton.
 */
public class ReWriteSwitchButton extends Switch {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(ReWriteSwitchButton buttonView, boolean isChecked);
    }

    public ReWriteSwitchButton(Context context) {
        super(context);
    }

    public ReWriteSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReWriteSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * An overload, not an override: the inherited setter taking a CompoundButton listener stays
     * callable, and either one replaces the other because both set the same underlying listener.
     * Null clears it.
     */
    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        if (listener == null) {
            super.setOnCheckedChangeListener(null);
            return;
        }
        super.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Passes this switch rather than the CompoundButton argument, so listeners get the
                // subclass type without a cast.
                listener.onCheckedChanged(ReWriteSwitchButton.this, isChecked);
            }
        });
    }
}
