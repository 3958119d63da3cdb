/*
 * A TextView whose three constructors all lead to the three-argument one, which applies
 * FontManager's typeface; in the layout editor the default font is kept.
 */
package com.cylelor.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cylelor.common.font.FontManager;

/**
 * TextView drawn in the app's number font.
 */
public class DinMediumTextView extends TextView {
    public DinMediumTextView(Context context) {
        this(context, null);
    }

    public DinMediumTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DinMediumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // FontManager.getInstance(context) loads the font asset on its first use.
        if (!isInEditMode()) {
            setTypeface(FontManager.getInstance(context).getTypeface());
        }
    }
}
