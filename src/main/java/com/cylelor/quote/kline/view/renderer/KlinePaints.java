/*
 * Builds, once in the constructor, every Paint the K-line renderer draws with. Stroke widths and
 * text size come from dimension resources, and colors come from ColorManager and ResourceManager.
 * The dimension fields must be filled before the init methods run, because initThickLinePaint
 * reads barMiddleLineWidth from its field rather than from a parameter. Each getter hands out the
 * same instance on every call, so a caller that changes a paint's color or width changes it for
 * every later user. Colors are read only here, so picking up different color values needs a new
 * instance.
 */
package com.cylelor.quote.kline.view.renderer;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.cylelor.app.xm.R;
import com.cylelor.common.font.FontManager;
import com.cylelor.quote.kline.draw.ChartPaintUtils;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.utilities.theme.ColorKey;
import com.cylelor.utilities.color.ColorManager;

/**
 * 管理K线图绘制所需的各种画笔
 */
public class KlinePaints {
    /**
     * Indicator line stroke width in pixels, passed to initIndicatorPaint.
     */
    private float indicatorLineWidth;// 指标线宽度
    /**
     * Crosshair stroke width in pixels, passed to initCrossLinePaint.
     */
    private float focusLineWidth;// 聚焦线宽度
    /**
     * Stroke width for thickLinePaint; it is read from this field, so it must be set before
     * initThickLinePaint runs.
     */
    private float barMiddleLineWidth;// 柱状图中线宽度
    /**
     * Text size for textPaint, which draws the max and min price labels.
     */
    private float candleTextSize;// K线文字大小
    /**
     * Stroke width for borderPaint only; the dashed border uses a hairline instead.
     */
    private float borderLineWidth;// 边框线宽度
    private static final Typeface defaultTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);// 默认字体
    /**
     * Resolved once, when the class is first initialized, so every instance shares whatever font
     * FontManager returned at that moment.
     */
    private static final Typeface customTypeface = FontManager.getInstance().getTypeface();// 字体管理器获取自定义字体

    // 各种画笔实例
    private Paint dashedBorderPaint;
    /**
     * Solid stroke for the pane borders, drawn without anti-aliasing.
     */
    private Paint borderPaint;
    /**
     * Fill for the whole chart background, drawn first in KlineRenderer.render.
     */
    private Paint backgroundPaint;
    private Paint thickLinePaint;
    private Paint indicatorPaint;
    /**
     * Left-aligned filled text paint using the custom typeface.
     */
    private Paint textPaint;
    private Paint crossLinePaint;

    /**
     * 构造函数：初始化所有画笔和尺寸参数
     * @param context 用于获取资源尺寸
     */
    public KlinePaints(Context context) {
        // getDimensionPixelSize returns a whole pixel count, so these widths are integers stored
        // as floats.
        indicatorLineWidth = context.getResources().getDimensionPixelSize(R.dimen.kline_zhibiao_line_width);
        focusLineWidth = context.getResources().getDimensionPixelSize(R.dimen.kline_focus_line_width);
        barMiddleLineWidth = context.getResources().getDimensionPixelSize(R.dimen.kline_bar_middle_line_width);
        candleTextSize = context.getResources().getDimensionPixelSize(R.dimen.kline_candle_max_min_text_size);
        borderLineWidth = context.getResources().getDimensionPixelSize(R.dimen.fenshi_border_line_width);

        // 初始化各画笔
        initBackgroundPaint();
        initBorderPaint(borderLineWidth);
        initDashedBorderPaint();
        // Must follow the dimension reads above, since it uses the barMiddleLineWidth field
        // directly.
        initThickLinePaint();
        initIndicatorPaint(indicatorLineWidth);
        initCrossLinePaint(focusLineWidth);
        initTextPaint(candleTextSize);
    }

    /**
     * 初始化文字画笔
     * @param textSize 文字大小
     */
    private void initTextPaint(float textSize) {
        this.textPaint = new Paint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setTextSize(textSize);
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        // No color is set here, so this paint draws in Paint's default color unless a user of the
        // getter sets one.
        this.textPaint.setTypeface(customTypeface);
    }


    /**
     * 初始化边框画笔
     * @param strokeWidth 线宽度
     */
    private void initBorderPaint(float strokeWidth) {
        this.borderPaint = new Paint();
        this.borderPaint.setColor(ColorManager.getInstance().getColor(ColorKey.BORDER_COLOR));
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(strokeWidth);
        // Anti-aliasing is off so that thin border strokes stay on whole pixels instead of
        // blurring across two.
        this.borderPaint.setAntiAlias(false);
    }

    /**
     * 初始化十字线画笔
     * @param strokeWidth 线宽度
     */
    private void initCrossLinePaint(float strokeWidth) {
        this.crossLinePaint = new Paint();
        this.crossLinePaint.setStyle(Paint.Style.STROKE);
        this.crossLinePaint.setStrokeWidth(strokeWidth);
        this.crossLinePaint.setColor(ColorManager.getInstance().getColor(ColorKey.CROSS_LINE_COLOR));
        // Also non-anti-aliased, so the crosshair lines render as sharp single-pixel strokes.
        this.crossLinePaint.setAntiAlias(false);
    }

    /**
     * 初始化指标线画笔
     * @param strokeWidth 线宽度
     */
    private void initIndicatorPaint(float strokeWidth) {
        this.indicatorPaint = new Paint();
        this.indicatorPaint.setStyle(Paint.Style.STROKE);
        this.indicatorPaint.setStrokeWidth(strokeWidth);
        // No color is set here either; each indicator line has to set its own color before drawing
        // with this paint.
        this.indicatorPaint.setAntiAlias(true);
    }

    /**
     * 初始化虚线边框画笔
     */
    private void initDashedBorderPaint() {
        this.dashedBorderPaint = new Paint();
        this.dashedBorderPaint.setColor(ColorManager.getInstance().getColor(ColorKey.BORDER_COLOR));
        this.dashedBorderPaint.setStyle(Paint.Style.STROKE);
        // A stroke width of 0 makes Android draw a hairline that is one pixel wide at any canvas
        // scale.
        this.dashedBorderPaint.setStrokeWidth(0f);
        this.dashedBorderPaint.setAntiAlias(false);
        // The dash pattern is the shared PathEffect held in ChartPaintUtils.
        this.dashedBorderPaint.setPathEffect(ChartPaintUtils.dashEffect);
    }

    /**
     * 初始化背景画笔
     */
    private void initBackgroundPaint() {
        this.backgroundPaint = new Paint();
        // The color is looked up by resource name rather than by a ColorKey.
        this.backgroundPaint.setColor(ResourceManager.getColorValue("fenshi_and_kline_background"));
        this.backgroundPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 初始化粗线画笔
     */
    private void initThickLinePaint() {
        this.thickLinePaint = new Paint();
        this.thickLinePaint.setStyle(Paint.Style.STROKE);
        // Uses the bar middle line width read in the constructor; this paint is shared by the
        // candle bodies, the volume bars and the indicator bars.
        this.thickLinePaint.setStrokeWidth(barMiddleLineWidth);
        this.thickLinePaint.setAntiAlias(false);
    }

    /**
     * Returns the shared instance, not a copy.
     */
    public Paint getDashedBorderPaint() {
        return this.dashedBorderPaint;
    }


    public Paint getBorderPaint() {
        return this.borderPaint;
    }

    public Paint getBackgroundPaint() {
        return this.backgroundPaint;
    }

    public Paint getThickLinePaint() {
        return this.thickLinePaint;
    }


    public Paint getIndicatorPaint() {
        return this.indicatorPaint;
    }

    public Paint getTextPaint() {
        return this.textPaint;
    }

    public Paint getCrossLinePaint() {
        return this.crossLinePaint;
    }
}
