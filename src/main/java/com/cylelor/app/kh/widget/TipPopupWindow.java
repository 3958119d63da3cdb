/*
 * Sizes and places a tip popup with a pointer arrow. setContent must run first: it inflates the
 * layout, estimates width and height from the measured text and keeps the arrow view; showAbove
 * and showAtRight then use those values to offset the popup from an anchor and aim the arrow at
 * it.
 */
package com.cylelor.app.kh.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.PopupWindowCompat;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.app.res.AppResources;

public class TipPopupWindow extends PopupWindow {

    private DisplayMetrics metrics;

    private int width;
    private int height;
    private ImageView arrow;
    private int arrowWidth;
    private int arrowPadding;

    public TipPopupWindow(Context context) {
        super(context);
        metrics = context.getResources().getDisplayMetrics();
        // Converts 18 dp and 10 dp to pixels with integer math; at 480 dpi these are 54 and 30 px.
        arrowWidth = metrics.densityDpi * 18 / 160;
        arrowPadding = metrics.densityDpi * 10 / 160;
    }

    /**
     * Adds getX of the view and then of each ancestor to x, stopping at the first view whose x is
     * exactly 0. For example, x 30 in a parent at 100 whose own parent is at 0 gives 130.
     */
    private float accumulateX(View view, float x) {
        //如果当前view的X方向不存在偏移，则不需要计算在内
        float currentX = view.getX();
        if (Float.compare(currentX, 0) != 0) {
            ViewParent parent = view.getParent();
            if (parent instanceof View) {
                x = accumulateX((View) parent, currentX + x);
            } else {
                x += currentX;
            }
        }
        return x;
    }

    public void setContent(Context context, int contentViewRes, CharSequence content, int width, int textSize, Typeface typeface) {
        View contentView = View.inflate(context, contentViewRes, null);
        TextView contentTextView = (TextView) contentView.findViewById(AppResources.Ids.tv_remark);
        contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        contentTextView.setTypeface(typeface);
        contentTextView.setText(content);
        contentTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Width is measured as one unbroken line; heights below count lines of bottom-minus-top
        // font height.
        int contentTextWidth = (int) contentTextView.getPaint().measureText(content.toString());
        Paint.FontMetrics fontMetrics = contentTextView.getPaint().getFontMetrics();
        int textHeightPerLine = (int) (fontMetrics.bottom - fontMetrics.top);

        int horizontalPadding = contentTextView.getPaddingLeft() + contentTextView.getPaddingRight();
        int widthPadding = contentTextView.getPaddingLeft() + contentTextView.getPaddingRight();
        int heightPadding = contentTextView.getPaddingTop() + contentTextView.getPaddingBottom();

        int contentTextHeight;
        if (ViewGroup.LayoutParams.WRAP_CONTENT == width) {
            width = contentTextWidth + horizontalPadding;
            contentTextHeight = textHeightPerLine + heightPadding;
        } else {
            int innerWidth = width - widthPadding;
            // Lines are the text width over the inner width, rounded up, plus one spare; 500 px of
            // text in 200 px gives 3, then 4.
            int linesCount = contentTextWidth % innerWidth == 0 ? contentTextWidth / innerWidth : (contentTextWidth / innerWidth + 1);
            linesCount += 1;
            contentTextHeight = linesCount * textHeightPerLine + heightPadding;
        }

        arrow = (ImageView) contentView.findViewById(AppResources.Ids.iv_arrow);
        this.width = width;
        this.height = contentTextHeight + arrowPadding;
        setWidth(this.width);
        setHeight(this.height);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // A background drawable, here transparent, lets outside touches dismiss the popup on older
        // platform versions.
        setBackgroundDrawable(new ColorDrawable(0));
        setContentView(contentView);
    }


    public void showAbove(View anchor, int yOffset) {
        int xOffset = (int) accumulateX(anchor, 0);
        // Centres the popup on the screen: with a 1080 px screen, a 600 px popup and an anchor at
        // x 500, the offset is 540 - 800 = -260, putting the popup's left edge at 240.
        xOffset = metrics.widthPixels / 2 - (xOffset + width / 2);
        int x = -xOffset;
        // Moves the popup from below the anchor to above it, its bottom yOffset above the anchor's
        // top.
        int y = -(anchor.getHeight() + height + yOffset);

        RelativeLayout.LayoutParams arrowLayoutParams = (RelativeLayout.LayoutParams) arrow.getLayoutParams();
        // Puts the arrow under the anchor's centre; in the example, an 80 px anchor and 54 px
        // arrow give 260 + 40 - 27 = 273.
        arrowLayoutParams.leftMargin = x + anchor.getWidth() / 2 - arrowWidth / 2;
        arrow.setLayoutParams(arrowLayoutParams);

        PopupWindowCompat.showAsDropDown(this, anchor, xOffset, y, 0);
    }

    public void showAtRight(View anchor, int yOffset, int xOffset) {
        // Aligns the popup's right edge with the anchor's, shifted left by xOffset, and yOffset
        // below the anchor.
        int x = -(width - anchor.getWidth()) - xOffset;
        int y = yOffset;

        RelativeLayout.LayoutParams arrowLayoutParams = (RelativeLayout.LayoutParams) arrow.getLayoutParams();
        arrowLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // With xOffset 0 the right-aligned arrow sits under the anchor's centre.
        arrowLayoutParams.rightMargin = anchor.getWidth() / 2 - arrowWidth / 2 - xOffset;
        arrow.setLayoutParams(arrowLayoutParams);

        PopupWindowCompat.showAsDropDown(this, anchor, x, y, 0);
    }
}
