/*
 * A plain view that draws one grey hint line in its centre and repaints when setHint changes it.
 */
package com.wellebex.winner.application.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.wellebex.winner.helper.ButtonStyler;

/**
 * Stands where a chart has no data yet: a centred hint text.
 */
public class PlaceholderView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String hint = "暂无数据";

    public PlaceholderView(Context context) {
        super(context);
        paint.setColor(Color.GRAY);
        paint.setTextSize(ButtonStyler.dpToPx(14));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setHint(String hint) {
        this.hint = hint;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // to centre the glyphs: ascent -13 and descent 3 on a 100 px high view give a baseline of
        // 55.
        canvas.drawText(hint, getWidth() / 2f, getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f, paint);
    }
}
