package com.cylelor.quote.kline.view.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 渲染器基类：定义各区域渲染器的统一行为
 */
public abstract class BaseRenderer {

    /**
     * 主绘制方法：将渲染器的内容绘制到画布上
     * @param canvas 绘图画布
     * @param paint 画笔
     */
    abstract void draw(Canvas canvas, Paint paint);

    /**
     * 覆盖物绘制方法：在主内容之上绘制覆盖内容
     * @param canvas 绘图画布
     * @param paint 画笔
     */
    abstract void drawOverlay(Canvas canvas, Paint paint);

    /**
     * 设置渲染区域边界：指定渲染内容在画布上的位置和大小
     *
     * @param left 左边界（像素）
     * @param top 上边界（像素）
     * @param right 右边界（像素）
     * @param bottom 下边界（像素）
     */
    abstract void setBounds(float left, float top, float right, float bottom);

}
