/*
 * Draws a row of evenly spaced labels with one highlighted, an optional subtitle under the
 * highlighted label, and an optional row of small tick marks. The constructor reads sizes, colors
 * and the starting selection from styled attributes and derives text heights from font metrics.
 * onDraw splits the inner width into one equal page per label and passes the page width to
 * drawLabels and drawTicks. setLabels and setSelectedIndex change this shared state and redraw.
 * Nothing is drawn, and the measured height is 0, unless there are at least two labels.
 */
package com.cylelor.app.xf.robo.advisor.pages.asset.config.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.cylelor.app.xf.AppAttrs;
import com.cylelor.app.xm.R;

/*
 * 智能投顾-投资组合-选择组合的 刻度表的组件
 */
public class AssetConfigLevelsView extends View {

    /**
     * Labels mode, 2 aligns the other labels to the bottom of the selected one
     */
    private int labelMode;
    /**
     * 多个刻度框 上面的文字
     */
    private CharSequence[] labels;
    /**
     * Despite its name, this paints the selected label, at 15dp by default.
     */
    private TextPaint labelPaint;
    /**
     * Used as the label row height by drawLabels, onDraw and getSuggestedMinimumHeight, so all
     * three place later rows from the same value.
     */
    private int labelHeight;
    /**
     * Paints every label that is not selected, at 12dp and white by default.
     */
    private TextPaint selectedLabelPaint;
    private int selectedLabelHeight;
    private CharSequence subtitle;
    // 标题那个框 那个文字，默认是空的
    private TextPaint subtitlePaint;
    private int subtitleHeight;
    private int subtitleGap;
    private int selectedIndex;
    private int tickGap;
    private boolean showTicks;
    private Paint tickPaint;
    private Paint dimTickPaint;
    private int tickWidth;
    private int tickHeight;

    public AssetConfigLevelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Attributes are read by index from the styleable array: index 0 holds the starting
        // selection, and indexes 1 to 9, 11 and 12 hold the rest. The array is recycled right
        // after reading, so nothing may be read from it later.
        TypedArray a = context.obtainStyledAttributes(attrs, AppAttrs.Styleables.AssetConfigLevelsView);
        // Null when the attribute is absent; onDraw and getSuggestedMinimumHeight check for null
        // before use.
        labels = a.getTextArray(1);
        int labelSize = a.getDimensionPixelSize(2,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, displayMetrics));
        int labelColor = a.getColor(3, ContextCompat.getColor(context, R.color._e79500));
        int selectedLabelSize = a.getDimensionPixelSize(4,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, displayMetrics));
        int selectedLabelColor = a.getColor(5, ContextCompat.getColor(context, android.R.color.white));
        labelMode = a.getInteger(6, 2);
        subtitle = a.getText(7);
        int subtitleSize = a.getDimensionPixelSize(8,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, displayMetrics));
        showTicks = a.getBoolean(9, false);
        selectedIndex = a.getInteger(0, 0);
        tickWidth = a.getDimensionPixelOffset(11,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics));
        tickHeight = a.getDimensionPixelOffset(12,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, displayMetrics));
        a.recycle();

        labelPaint = new TextPaint();
        labelPaint.setAntiAlias(true);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setTextSize(labelSize);
        labelPaint.setColor(labelColor);
        Paint.FontMetrics metrics = labelPaint.getFontMetrics();
        //左上角-顶端的y方向-到左下角-底端的y方向
        // (metrics.bottom - metrics.top)表示 内框文字的高度
        labelHeight = (int) (metrics.bottom - metrics.top);

        selectedLabelPaint = new TextPaint();
        selectedLabelPaint.setAntiAlias(true);
        selectedLabelPaint.setStyle(Paint.Style.FILL);
        selectedLabelPaint.setTextSize(selectedLabelSize);
        selectedLabelPaint.setColor(selectedLabelColor);
        metrics = selectedLabelPaint.getFontMetrics();
        selectedLabelHeight = (int) (metrics.bottom - metrics.top);

        // A gap of 7dp rounded down to whole pixels, such as 21 px at 480 dpi, between the label
        // area and the ticks.
        tickGap = displayMetrics.densityDpi * 7 / DisplayMetrics.DENSITY_DEFAULT;

        subtitlePaint = new TextPaint();
        subtitlePaint.setAntiAlias(true);
        subtitlePaint.setStyle(Paint.Style.FILL);
        subtitlePaint.setTextSize(subtitleSize);
        subtitlePaint.setColor(labelColor);
        metrics = subtitlePaint.getFontMetrics();
        //左上角-顶端的y方向-到左下角-底端的y方向
        // (metrics.bottom - metrics.top)表示subtitle文字的高度
        subtitleHeight = (int) (metrics.bottom - metrics.top);
        // 5dp computed the same way, such as 15 px at 480 dpi.
        subtitleGap = displayMetrics.densityDpi * 5 / DisplayMetrics.DENSITY_DEFAULT;

        tickPaint = new Paint();
        tickPaint.setAntiAlias(true);
        tickPaint.setStyle(Paint.Style.FILL);
        tickPaint.setColor(ContextCompat.getColor(context, android.R.color.white));

        dimTickPaint = new Paint();
        dimTickPaint.setAntiAlias(true);
        dimTickPaint.setStyle(Paint.Style.FILL);
        dimTickPaint.setColor(ContextCompat.getColor(context, android.R.color.white));
        // Alpha 52 of 255 draws these ticks at about a fifth of the opacity of tickPaint.
        dimTickPaint.setAlpha(52);
    }

    /**
     * 显示多个刻度框 上面的文字 labels
     * Labels drawn on top of page decorator. Align to the center of per page
     */
    private void drawLabels(Canvas canvas, int x, int labelAreaY, int pageSize) {
        int len = labels.length;
        for (int i = 0; i < len; i++) {
            if (selectedIndex == i) {//绘制选择的 刻度框
                // Big font label
                int labelStartX = x - (int) labelPaint.measureText(labels[i].toString()) / 2;
                Paint.FontMetrics metrics = labelPaint.getFontMetrics();
                canvas.drawText(labels[i].toString(), labelStartX, labelAreaY - metrics.top, labelPaint);
                // 显示 标题那个框 的文字 subtitle
                if (!TextUtils.isEmpty(subtitle)) {
                    labelStartX = x - (int) subtitlePaint.measureText(subtitle.toString()) / 2;
                    metrics = subtitlePaint.getFontMetrics();
                    int subtitleStartY = labelAreaY + labelHeight + subtitleGap;
                    //注意这里相加的是 y值
                    canvas.drawText(subtitle.toString(), labelStartX, subtitleStartY - metrics.top, subtitlePaint);
                }
            } else {
                //绘制其它的 刻度框（大多数的 刻度框的内容是"数字" 而不是 文字，数字的y坐标 高度是对齐的）
                // Others small label
                int labelStartX = x - (int) selectedLabelPaint.measureText(labels[i].toString()) / 2;
                int labelStartY;
                if (2 == labelMode) {//默认的 2：与选中的文字底部对齐
                    // With labelHeight 20 and selectedLabelHeight 16, the smaller label starts 4
                    // px lower, so both end on the same line.
                    labelStartY = labelAreaY + labelHeight - selectedLabelHeight;
                } else {
                    labelStartY = labelAreaY;
                }
                Paint.FontMetrics metrics = selectedLabelPaint.getFontMetrics();
                canvas.drawText(labels[i].toString(), labelStartX, labelStartY - metrics.top, selectedLabelPaint);
            }
            // Each label sits one page further right, so label i is centered at pageSize / 2 + i *
            // pageSize.
            x += pageSize;
        }
    }

    /**
     * Draw ticks
     */
    private void drawTicks(Canvas canvas, int x, int y, int count, final int pageSize, int levelCounts) {
        if (showTicks) {
            for (int i = 0; i < count; i++) {
                // 绘制 多个刻度框 下面的线条
                if (i % 4 == 0) {
                    canvas.drawRect(x - tickWidth / 2, y, x + tickWidth / 2, y + tickHeight, tickPaint);
                } else {
                    canvas.drawRect(x - tickWidth / 2, y, x + tickWidth / 2, y + tickHeight, dimTickPaint);
                }
                x += pageSize;
            }
        }
    }

    /**
     * selectedIndex is not checked against the array; an index outside it leaves every label drawn
     * as unselected.
     */
    public void setLabels(CharSequence[] labels, int selectedIndex) {
        this.labels = labels;
        this.selectedIndex = selectedIndex;
        invalidate();
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        invalidate();
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        int height = 0;
        // A single label or none gives 0, matching onDraw, which draws nothing in that case.
        if (labels != null && labels.length > 1) {
            height += (getPaddingTop() + labelHeight);
            if (!TextUtils.isEmpty(subtitle)) {
                height += (subtitleGap + subtitleHeight);
            }
            if (showTicks) {
                // Tick space is reserved only when ticks are shown.
                height += (tickGap + tickHeight);
            }
            height += getPaddingBottom();
        }
        return height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (labels != null && labels.length > 1) {
            // 多个刻度框 有几个
            int levelCounts = labels.length;
            // x方向 把宽度 按刻度框个数平分
            int pageSize = width / levelCounts;
            // 第一个刻度框中心 的 x坐标
            int x = pageSize / 2;
            int labelAreaY = getPaddingTop();
            // Draw labels
            // 画多个刻度框 上面的文字
            drawLabels(canvas, x, labelAreaY, pageSize);
            int y = labelAreaY + labelHeight;
            if (!TextUtils.isEmpty(subtitle)) {
                y += (subtitleGap + subtitleHeight);
            }
            y += (tickGap);
            // 画 多个刻度框下面的线条
            drawTicks(canvas, pageSize / 2, y, levelCounts + (levelCounts - 1) * 3, pageSize / 4, levelCounts);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored: the view always takes its suggested minimum height, while
        // the width follows the parent's spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getSuggestedMinimumHeight());
    }
}
