/*
 * A suggesting text field that paints an optional second text at its right end, in the current
 * hint color and at the field's text size.
 */
package com.wellebex.winner.trade.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import com.wellebex.winner.helper.ButtonStyler;

/**
 * A code field with suggestions that shows a second text (the stock name) at its right end.
 */
public class TradeAutoCompleteTextView extends AutoCompleteTextView {
    private String rightText;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TradeAutoCompleteTextView(Context context) {
        this(context, null);
    }

    public TradeAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.autoCompleteTextViewStyle);
        // Suggestions start after one typed character.
        setThreshold(1);
    }

    public void setRightText(String text) {
        rightText = text;
        invalidate();
    }

    public String getRightText() {
        return rightText;
    }

    /**
     * The int is widened to the float overload, which takes sp.
     */
    public void setTextSize(int sp) {
        super.setTextSize(sp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (ButtonStyler.isEmpty(rightText)) return;
        paint.setTextSize(getTextSize());
        paint.setColor(getCurrentHintTextColor());
        // Adding scrollX keeps the text at the visible right edge when the field scrolls. For
        // example, width 300, right padding 10 and text width 60 give x = 230 at scroll 0.
        float x = getWidth() - getPaddingRight() - paint.measureText(rightText) + getScrollX();
        // Drawn on the field's own baseline so both texts line up.
        float y = getBaseline();
        canvas.drawText(rightText, x, y, paint);
    }
}
