/*
 * Draws a horizontal dashed line as a row of filled rectangles. The color, dash width, gap and
 * line height come from the DashLineView styled attributes, with defaults of white and 2dp each.
 * onMeasure fixes the height to lineHeight plus the vertical padding, whatever the height spec,
 * and takes the width from the default size rules.
 */
package com.cylelor.app.xf.robo.advisor.pages.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.cylelor.app.xf.AppAttrs;

public class DashLineView extends View {
    private Paint paint;
    private int dashWidth;//线段宽度
    private int lineHeight;//线段的高度=线的高度。默认是画横向的虚线
    private int dashGap;//线段之间的间隔

    public DashLineView(Context context, AttributeSet attrs) {
        super(context,attrs);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Attributes are read by index: 0 is the color, 1 the dash width, 2 the gap and 3 the line
        // height. These indexes must match the order of the styleable array.
        final TypedArray ta = context.obtainStyledAttributes(attrs, AppAttrs.Styleables.DashLineView);
        int linecolor = ta.getColor(0, ContextCompat.getColor(context, android.R.color.white));
        this.dashWidth = ta.getDimensionPixelOffset(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        this.lineHeight= ta.getDimensionPixelOffset(3, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        this.dashGap = ta.getDimensionPixelOffset(2, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        ta.recycle();

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(linecolor);
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        return getPaddingTop()+lineHeight+ getPaddingBottom();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int drawLineWidth = getWidth()- getPaddingLeft()- getPaddingRight();
        int drawLineHeight = lineHeight;
        int startX = getPaddingLeft();
        int endX=startX+drawLineWidth;
        int startY=getPaddingTop();
        int endY=startY+drawLineHeight;
        // Each pass draws one dash of dashWidth, then skips dashGap. A final dash that would pass
        // endX is clipped. For a 10px span with dash 2 and gap 2 this draws 0–2, 4–6 and 8–10.
        while(startX<endX){
            int tempEndX = startX+dashWidth;
            if(tempEndX>endX){
                tempEndX=endX;
            }
            canvas.drawRect(startX,startY,tempEndX,endY,paint);
            startX=tempEndX+dashGap;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(),widthMeasureSpec);
        // The height spec is ignored, so the view is always exactly as tall as one dash plus its
        // padding.
        int height = getSuggestedMinimumHeight();
        setMeasuredDimension(width,height);
    }
}
