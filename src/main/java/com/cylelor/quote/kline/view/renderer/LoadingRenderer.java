/*
 * Draws a single line of text centered in a chart area, either the fixed loading string or one
 * supplied by the caller. Both draw methods share one centered, anti-aliased fill paint whose
 * color and size are set once in the constructor.
 */
package com.cylelor.quote.kline.view.renderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.cylelor.app.xm.R;
import com.cylelor.utilities.theme.ColorKey;
import com.cylelor.utilities.color.ColorManager;

/**
 * K线视图加载状态渲染器
 * 负责在图表区域中央显示"加载中..."或指定的提示文本
 */
public class LoadingRenderer {
    /**
     * The Chinese literal shown while data is still loading.
     */
    private final String loadingText = "加载中...";

    // 加载文本的画笔对象，用于配置文字绘制的样式和属性
    private Paint paint = new Paint();

    /**
     * 构造函数，初始化加载文本的画笔配置
     *
     * @param context 应用上下文
     */
    public LoadingRenderer(Context context) {
        // 设置线宽
        this.paint.setStrokeWidth(0.0F);
        // 设置为填充样式
        this.paint.setStyle(Paint.Style.FILL);
        // 设置文字颜色
        this.paint.setColor(ColorManager.getInstance().getColor(ColorKey.LEFT_DATA_COLOR));
        // 设置文字对齐方式为居中
        this.paint.setTextAlign(Paint.Align.CENTER);
        // Anti-aliasing smooths the glyph edges.
        this.paint.setAntiAlias(true); // 开启抗锯齿
        // 设置文字大小 - 从资源文件中获取预定义的尺寸
        this.paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.kline_view_loading_text_size));
    }

    /**
     * 绘制加载文本的方法
     * 将文本绘制在指定区域的中心位置
     *
     * @param canvas 用于绘制文本的画布对象
     * @param bounds 定义绘制区域的矩形边界
     */
    public void drawLoading(Canvas canvas, RectF bounds) {
        // 在区域中心位置绘制加载文本
        canvas.drawText(loadingText, bounds.width() / 2.0F, bounds.height() / 2.0F, this.paint);
    }

    // 在区域中心位置绘制指定文本
    public void drawText(Canvas canvas, RectF bounds, String code) {
        // The position is width/2 and height/2 from the canvas origin, not offset by bounds.left
        // or bounds.top. The y value is the text baseline, so the glyphs sit just above that
        // point.
        canvas.drawText(code, bounds.width() / 2.0F, bounds.height() / 2.0F, this.paint);
    }
}
