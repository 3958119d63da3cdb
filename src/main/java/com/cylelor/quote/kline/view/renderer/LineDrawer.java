/*
 * Keeps one pending hand-drawn segment plus a growing list of committed segments, and draws both
 * with a single round-capped stroke paint. setLine overwrites the pending segment, and commitLine
 * copies its four coordinates onto the list without clearing it. reset empties the list and drops
 * the pending segment.
 */
package com.cylelor.quote.kline.view.renderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.cylelor.app.xm.R;
import com.cylelor.quote.kline.draw.FloatListUtil;
import com.cylelor.utilities.theme.ColorKey;
import com.cylelor.utilities.color.ColorManager;

import java.util.ArrayList;
import java.util.List;

public class LineDrawer {
    // 用于绘制当前手动画的线
    private float[] line;
    // 用于存放已经操作完成的画线
    private List<Float> points;
    protected Paint paint = new Paint();

    public LineDrawer(Context context) {
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(ColorManager.getInstance().getColor(ColorKey.FG_PEN));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Line width comes from a dimension resource, rounded to whole pixels.
        paint.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen.kline_custom_line_width));
    }

    public void setLine(float fromX, float fromY, float toX, float toY) {
        // The array is allocated lazily on first use and then reused, so each call replaces the
        // previous pending coordinates.
        if (line == null) {
            line = new float[4];
        }
        line[0] = fromX;
        line[1] = fromY;
        line[2] = toX;
        line[3] = toY;
    }

    public void draw(Canvas canvas) {
        if (points != null) {
            // drawLines reads the flattened list in groups of four (x0, y0, x1, y1), one segment
            // per group.
            canvas.drawLines(FloatListUtil.toFloatArray(points), paint);
        }
        if (line != null) {
            canvas.drawLine(line[0], line[1], line[2], line[3], paint);
        }
    }

    /**
     * Returns false and adds nothing if setLine was never called since the last reset. The pending
     * line stays set, so committing twice stores the same segment twice.
     */
    public boolean commitLine() {
        if (line != null) {
            if (points == null) {
                points = new ArrayList<Float>();
            }
            points.add(line[0]);
            points.add(line[1]);
            points.add(line[2]);
            points.add(line[3]);
            return true;
        }
        return false;
    }

    public void reset() {
        if (points != null) {
            points.clear();
        }
        // The list is cleared rather than replaced, so its storage is reused.
        line = null;
    }
}
