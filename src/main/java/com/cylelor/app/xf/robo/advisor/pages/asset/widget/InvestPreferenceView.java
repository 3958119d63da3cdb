/*
 * Custom view that draws a horizontal scale with one marker per label, using the selected drawable
 * for the marker at selectedIndex and a divider between neighbouring markers. Each label is
 * centred on its marker, with even-indexed labels below the row and odd-indexed labels above it.
 * Sizes, drawables, text style, labels and selection come from styled attributes or from setItems.
 * The two getSuggestedMinimum methods size the content block, onMeasure reports that size, and
 * onDraw reuses it to centre the block in the view.
 */
package com.cylelor.app.xf.robo.advisor.pages.asset.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint.FontMetrics;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.cylelor.app.xf.AppAttrs;

public class InvestPreferenceView extends View {

    private CharSequence[] labels;
    private int itemSize;
    private int dividerWidth;
    private int dividerHeight;
    private int verticalGap;
    private int horizontalGap;
    private Drawable normalDrawable, selectedDrawable, dividerDrawable;
    private int selectedIndex = 0;
    private int textSize;
    private int textColor;
    private TextPaint textPaint;
    private int textHeight;

    public InvestPreferenceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The numeric arguments below are positions in this styleable array; each fallback is
        // converted from dp (sp for text size) to pixels.
        TypedArray a = context.obtainStyledAttributes(attrs, AppAttrs.Styleables.InvestPreferenceView);
        itemSize = a.getDimensionPixelSize(5,
            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, displayMetrics));
        dividerWidth = a.getDimensionPixelSize(3,
            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26, displayMetrics));
        dividerHeight = a.getDimensionPixelSize(2,
            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics));
        verticalGap = a.getDimensionPixelSize(6,
            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, displayMetrics));
        horizontalGap = a.getDimensionPixelSize(4,
            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, displayMetrics));
        normalDrawable = a.getDrawable(8);
        selectedDrawable = a.getDrawable(9);
        dividerDrawable = a.getDrawable(10);
        textSize = a.getDimensionPixelSize(0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        textColor = a.getColor(1, ContextCompat.getColor(context, android.R.color.black));
        labels = a.getTextArray(11);
        selectedIndex = a.getInteger(7, 0);
        a.recycle();

        textPaint = new TextPaint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);

        FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Full line height computed once, which stays valid because the paint's size is never
        // changed afterwards.
        textHeight = (int) (fontMetrics.bottom - fontMetrics.top);
    }

    /**
     * Keeps the given array itself rather than a copy; a selectedIndex outside the array leaves
     * every marker in the normal drawable.
     */
    public void setItems(CharSequence[] items, int selectedIndex) {
        this.labels = items;
        this.selectedIndex = selectedIndex;
        invalidate();
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        if (labels == null || labels.length == 0) {
            return 0;
        }

        // Total height is a text row above the markers and another below, each separated from the
        // markers by verticalGap, plus padding.
        int height = 0;
        height += getPaddingTop();
        height += textHeight + verticalGap;
        height += itemSize + verticalGap;
        height += textHeight + getPaddingBottom();
        return height;
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        if (labels == null || labels.length == 0) {
            return 0;
        }

        int width = 0;
        int count = labels.length;
        String first = labels[0].toString();
        String last = labels[count - 1].toString();
        // Every marker but the last is followed by a gap, a divider and another gap. For example,
        // 3 labels with itemSize 16, horizontalGap 8 and dividerWidth 26 give 2 * 58 + 16 = 132.
        for (int i = 0; i < count; i++) {
            if (i == count - 1) {
                width += itemSize;
            } else {
                width += itemSize + horizontalGap + dividerWidth + horizontalGap;
            }
        }
        // The wider of the first and last labels overhangs each end by half its excess over
        // itemSize, so a 40px label adds 12 on each side. Middle labels are not measured, and a
        // label narrower than itemSize makes this term negative.
        width += (int) (getPaddingLeft() + (Math.max(textPaint.measureText(first), textPaint.measureText(last)) - itemSize) / 2f);
        width += (Math.max(textPaint.measureText(first), textPaint.measureText(last)) - itemSize) / 2;
        width += getPaddingRight();
        return width;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (labels == null || labels.length == 0) {
            return;
        }

        int viewWidth = getWidth();
        int viewHeight = getHeight();
        int width = getSuggestedMinimumWidth();
        int height = getSuggestedMinimumHeight();
        // Centres the minimum-size block; the vertical offset is zero when the view has exactly
        // its minimum height.
        int left = (viewWidth - width) / 2;
        int top = (viewHeight - height) / 2;
        top += getPaddingTop();

        int bottom = top + textHeight + verticalGap + itemSize + verticalGap;

        int count = labels.length;
        left += getPaddingLeft();
        String first = labels[0].toString();
        String last = labels[count - 1].toString();
        int diff = (int) (Math.max(textPaint.measureText(first), textPaint.measureText(last)) - itemSize) / 2;
        left += diff;
        int dividerLeft, dividerTop;
        for (int i = 0; i < count; i++) {
            // draw drawable
            Drawable drawable = selectedIndex == i ? selectedDrawable : normalDrawable;
            Drawable divider = (i == count - 1 ? null : dividerDrawable);

            int itemLeft = left;
            int itemTop = top + textHeight + verticalGap;
            int itemRight = left + itemSize;
            int itemBottom = itemTop + itemSize;
            if (drawable != null) {
                drawable.setBounds(itemLeft, itemTop, itemRight, itemBottom);
                drawable.draw(canvas);
                // left moves only when a marker drawable exists. The text and divider steps below
                // expect it at the marker's right edge.
                left += itemSize;
            }

            // draw text
            String label = labels[i].toString();
            float x = left;
            float y = top;
            // Subtracting half of (text width + itemSize) from the right edge centres the text on
            // the marker. For a marker at 100..116 and text 40 wide, x = 116 - 28 = 88.
            x -= (textPaint.measureText(label) + itemSize) / 2f;
            // Alternating rows mean adjacent labels never share a row.
            if (i % 2 == 0) {
                // Subtracting fontMetrics.top, which is negative, puts the baseline low enough for
                // the glyph tops to sit at the row's top.
                y = bottom - textPaint.getFontMetrics().top;
            } else {
                y -= textPaint.getFontMetrics().top;
            }
            canvas.drawText(label, x, y, textPaint);

            // draw divider
            if (divider != null) {
                dividerLeft = left + horizontalGap;
                dividerTop = itemTop + (itemSize - dividerHeight) / 2;
                divider.setBounds(dividerLeft, dividerTop, dividerLeft + dividerWidth, dividerTop + dividerHeight);
                divider.draw(canvas);
                // The next marker starts after the divider and a second gap, matching the width
                // sum in getSuggestedMinimumWidth.
                left = dividerLeft + dividerWidth + horizontalGap;
            }

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec through getDefaultSize, so the minimum is used only for
        // an unspecified spec. Height is always the minimum, whatever the spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getSuggestedMinimumHeight());
    }
}
