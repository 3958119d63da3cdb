package com.cylelor.quote.kline.view.renderer.zhibiao;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.cylelor.quote.kline.draw.FloatListUtil;
import com.cylelor.quote.kline.model.KlineSource;

import java.util.List;

/**
 * 指标视图渲染基类
 */
public abstract class IndicatorRenderer {

    protected float width;//显示宽度
    protected float height;//显示高度
    /**
     * Both matrices are static and shared by every renderer. applyScale must run right before the
     * drawing calls that use it, because any other renderer's applyScale overwrites them.
     */
    protected static Matrix scaleMatrix = new Matrix();
    protected static Matrix translateMatrix = new Matrix();
    protected Context context;
    protected Paint paint;

    /**
     * 格式化指标显示名称
     *
     * @param name    指标名称
     * @param periods 计算周期
     * @return String
     */
    protected String formatLabel(String name, int[] periods) {
        // Example: name "RSI" with periods {6,12,24} gives "RSI(6,12,24)". An empty array gives
        // "RSI()".
        String str = name + "(";
        int length = periods.length;
        for (int i = 0; i < length; i++) {
            str += periods[i];
            if (i != length - 1) {
                str += ",";
            }
        }
        str += ")";
        return str;
    }

    /**
     * 设置视图大小
     *
     * @param w 宽度
     * @param h 高度
     */
    public void setSize(float w, float h) {
        this.width = w;
        this.height = h;
    }

    /**
     * 设置Y轴的缩放比例及平移,供数据转换成视图坐标时使用
     *
     * @param valueSize 数据值范围
     * @param area      显示区域
     */
    protected void applyScale(float valueSize, RectF area) {
        // drawPoints applies scale and then translate, so a value y maps to y * area.height() /
        // valueSize + area.top. Example: with valueSize 50, top 10 and height 100, y 20 maps to
        // 50. A valueSize of 0 makes the float scale infinite.
        translateMatrix.reset();
        translateMatrix.setTranslate(0, area.top);
        scaleMatrix.reset();
        scaleMatrix.setScale(1, area.height() / valueSize);
    }

    /**
     * 显示曲线的绘制
     *
     * @param canvas 画布
     * @param cp     画笔
     * @param fs     点坐标数据,格式为 x1,y1,x2,y2
     */
    protected void drawLines(Canvas canvas, Paint cp, List<Float> fs) {
        // Each segment takes four floats. An empty list, or a size that is not a multiple of four,
        // draws nothing.
        if (fs.size() > 0 && fs.size() % 4 == 0)
            drawPoints(FloatListUtil.toFloatArray(fs), canvas, cp);
    }

    /**
     * 显示曲线的绘制
     *
     * @param points 点坐标数据,格式为 x1,y1,x2,y2
     * @param canvas 画布
     * @param cp     画笔
     */
    protected void drawPoints(float[] points, Canvas canvas, Paint cp) {
        // mapPoints rewrites the array in place, and x stays unchanged because both matrices only
        // touch y.
        scaleMatrix.mapPoints(points);
        translateMatrix.mapPoints(points);
        canvas.drawLines(points, cp);
    }

    /**
     * 图形绘制实现
     *
     * @param source 行情源
     * @param canvas 画布
     * @param gap    间隔宽度
     * @param bar    图形宽度
     * @param cp     画笔
     * @param area   显示区域
     */
    public abstract void drawChart(KlineSource source, Canvas canvas, float gap, float bar, Paint cp, RectF area);


    /**
     * 标签说明的绘制
     *
     * @param source 行情源
     * @param canvas 画布
     * @param gap    间隔宽度
     * @param bar    图形宽度
     * @param cp     画笔
     * @param area   显示区域
     * @param pos    标签区域
     */
    public abstract void drawLabels(KlineSource source, Canvas canvas, float gap, float bar, Paint cp, RectF area, RectF pos);

    /**
     * 获取视图大小
     *
     * @return float [宽度, 高度]
     */
    public float[] getSize() {
        return new float[]{width, height};
    }

    /**
     * 初始画笔
     */
    protected void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        paint.setDither(true);
    }
}
