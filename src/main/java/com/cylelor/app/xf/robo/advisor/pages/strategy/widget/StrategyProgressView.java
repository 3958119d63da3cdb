package com.cylelor.app.xf.robo.advisor.pages.strategy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.cylelor.app.xf.AppAttrs;

public class StrategyProgressView extends View {
    private String title;
    private int currentStep;
    private int stepCount;

    private int nodeSize;
    private int lineLength;
    private int lineHeight;

    private Drawable doneNode;
    private Drawable todoNode;

    private Drawable doneLine;
    private Drawable currentLine;
    private Drawable todoLine;

    private int textWidth;
    private int textHeight;

    private TextPaint textPaint;

    private int verticalGap;

    public StrategyProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by index into the styleable array. The defaults 11, 71 and 2 come
        // back unchanged as raw pixels, while the text-size default is first converted from 13sp.
        TypedArray a = context.obtainStyledAttributes(attrs, AppAttrs.Styleables.StrategyProgressView);
        title = a.getString(5);
        if (title == null) {
            title = "";
        }
        currentStep = a.getInt(6, 0);
        stepCount = a.getInt(7, 2);
        nodeSize = a.getDimensionPixelSize(4, 11);
        lineLength = a.getDimensionPixelSize(3, 71);
        lineHeight = a.getDimensionPixelSize(2, 2);
        // Any of these may be null when its attribute is absent; onDraw skips a null node or line
        // and does not advance past it.
        doneNode = a.getDrawable(8);
        todoNode = a.getDrawable(9);
        doneLine = a.getDrawable(10);
        currentLine = a.getDrawable(11);
        todoLine = a.getDrawable(12);
        int defaultColor = ContextCompat.getColor(context, android.R.color.black);
        int defaultTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
                getResources().getDisplayMetrics());
        int textColor = a.getColor(1, defaultColor);
        int textSize = a.getDimensionPixelSize(0, defaultTextSize);
        a.recycle();

        // A negative count falls back to 2, and a current step outside 0..stepCount falls back to
        // 0. currentStep equal to stepCount is allowed and marks the last node as current.
        if (stepCount < 0) {
            stepCount = 2;
        }

        if (currentStep < 0 || currentStep > stepCount) {
            currentStep = 0;
        }

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // The title is measured only here, so width and height match the title read from the
        // attributes.
        textWidth = (int) textPaint.measureText(title);
        textHeight = (int) (metrics.bottom - metrics.top);

        // Converts 11dp to pixels with integer math: at 480 dpi, 11 * 480 / 160 = 33.
        verticalGap = 11 * context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT;
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        int minHeight = 0;
        minHeight += getPaddingTop();
        minHeight += textHeight;
        minHeight += verticalGap;
        // The row below the title is as tall as the larger of node and line.
        minHeight += nodeSize < lineHeight ? lineHeight : nodeSize;
        minHeight += getPaddingBottom();
        return minHeight;
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        int minWidth = 0;
        minWidth += getPaddingLeft();

        int width = 0;
        // Sums nodes and the lines between them. With stepCount 2, nodeSize 11 and lineLength 71:
        // 11 + 71 + 11 + 71 + 11 = 175.
        for (int c = 0; c <= stepCount; c++) {
            if (c == stepCount) {
                width += nodeSize;
            } else {
                width += nodeSize + lineLength;
            }
        }

        // make sure the text is always within the bounds of this view
        minWidth += textWidth - nodeSize;
        // With a 60px title and 11px nodes, the text margin adds 49, split about evenly left and
        // right because the first node is offset by half of it in onDraw; the total is 224 plus
        // padding.
        minWidth += width;

        minWidth += getPaddingRight();
        return minWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // width follows the spec, height is always the minimum needed
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getSuggestedMinimumHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // center the content within the measured bounds
        int containerWidth = getMeasuredWidth();
        int visualWidth = getSuggestedMinimumWidth();
        int visualHeight = getSuggestedMinimumHeight();

        // Integer halving; if the parent grants less than the minimum width, left goes negative
        // and the content is cut off on both sides.
        int left = (containerWidth - visualWidth) / 2;
        // The measured height always equals the minimum, so this is 0 in practice.
        int top = (getMeasuredHeight() - visualHeight) / 2;

        // add paddings
        left += getPaddingLeft();
        top += getPaddingTop();

        int nodeTop;
        int lineTop;
        if (nodeSize >= lineHeight) {
            // the line is centered on the node
            nodeTop = top;
            nodeTop += textHeight;
            nodeTop += verticalGap;
            // With nodeSize 11 and lineHeight 2, the line sits (11 - 2) / 2 = 4 pixels below the
            // node top.
            lineTop = nodeTop + (nodeSize - lineHeight) / 2;
        } else {
            // the node is centered on the line
            lineTop = top;
            lineTop += textHeight;
            lineTop += verticalGap;
            nodeTop = lineTop + (lineHeight - nodeSize) / 2;
        }

        // Offsets the first node so that it sits centered under the title's width, matching the
        // margin added in getSuggestedMinimumWidth.
        int nodeLeft = left + (textWidth - nodeSize) / 2;
        for (int c = 0; c <= stepCount; c++) {
            Drawable node = null, line = null;
            // The current node is drawn as done; the line after it uses currentLine, except after
            // the last node.
            if (c == currentStep) {
                node = doneNode;
                if (c < stepCount) {
                    line = currentLine;
                }
            } else if (c < currentStep) {
                node = doneNode;
                line = doneLine;
            } else {
                node = todoNode;
                line = todoLine;
            }

            // The last node never gets a trailing line, whichever branch chose one.
            if (c == stepCount) {
                line = null;
            }

            if (node != null) {
                node.setBounds(nodeLeft, nodeTop, nodeLeft + nodeSize, nodeTop + nodeSize);
                node.draw(canvas);

                nodeLeft += nodeSize;
            }

            if (c == currentStep) {
                // nodeLeft has already moved past this node, so subtracting (textWidth + nodeSize)
                // / 2 centers the title over the node: 60px text and 11px node give nodeLeft - 35.
                float x = nodeLeft - (textWidth + nodeSize) / 2;
                // Font metrics top is negative, so this baseline puts the top of the tallest glyph
                // at top.
                float y = top - textPaint.getFontMetrics().top;
                canvas.drawText(title, x, y, textPaint);
            }

            if (line != null) {
                line.setBounds(nodeLeft, lineTop, nodeLeft + lineLength, lineTop + lineHeight);
                line.draw(canvas);

                nodeLeft += lineLength;
            }
        }
    }
}
