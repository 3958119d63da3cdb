/*
 * Keeps one line of text at the largest size that fits the width inside the paddings, without
 * going above the size the caller asked for. It steps down 1px at a time and stops at an 8px
 * floor. The requested size is kept apart from the shown size, and each text or width change
 * refits from the requested size, so text that gets shorter grows back.
 */
package com.cylelor.trade.state.bond.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A one-line TextView that shrinks its text size until the text fits the width.
 */
public class AutoScaleTextView extends TextView {
    private static final float MIN_SIZE_PX = 8f;
    private float preferredSize;
    private Paint measurePaint;

    public AutoScaleTextView(Context context) {
        this(context, null);
    }

    public AutoScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preferredSize = getTextSize();
        setSingleLine(true);
    }

    /**
     * Example: with a preferred size of 40px and text that is too wide at 40 to 37px but fits at
     * 36px, the result is 36px. If the text is still too wide at 8px, the size stays at 8px.
     */
    private void refit(String text, int width) {
        int available = width - getPaddingLeft() - getPaddingRight();
        if (available <= 0 || text == null) {
            return;
        }
        if (measurePaint == null) {
            measurePaint = new Paint();
        }
        float size = preferredSize;
        // Measuring is done on a copy of the view's paint so the typeface matches. Only the copy's
        // size changes during the search, so the view itself is resized once.
        measurePaint.set(getPaint());
        measurePaint.setTextSize(size);
        while (size > MIN_SIZE_PX && measurePaint.measureText(text) > available) {
            size -= 1f;
            measurePaint.setTextSize(size);
        }
        // Calls TextView's own setter rather than the override below, so preferredSize keeps the
        // size the caller asked for.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        preferredSize = getTextSize();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refit(text.toString(), getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            refit(getText().toString(), w);
        }
    }
}
