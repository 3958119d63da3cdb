/*
 * Draws an intraday price-and-volume chart on a canvas and turns touch gestures into a long-press
 * cross line, leaving the data-specific drawing and index tracking to subclasses through abstract
 * hooks. Each onDraw first lays out the header, price, time-row and volume rectangles from the
 * view height. It then fills the background, draws borders and dashed grids, and calls drawOverlay
 * and drawPriceContent before drawing the focus point. Helpers such as drawTrendLines,
 * drawCrossLine and the label methods all read those rectangles, so they only work during or after
 * a draw. Every helper changes one shared Paint, so each sets the style, colour and width it
 * needs. A Handler runs the long-press and hide runnables, which call back into onLongPress and
 * onCrossLineHide.
 */
package com.cylelor.quote.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.cylelor.app.xm.R;
import com.cylelor.common.font.FontManager;
import com.cylelor.quote.chart.model.CrossLineInfo;
import com.cylelor.quote.chart.model.TimePoint;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.utilities.theme.ColorKey;
import com.cylelor.utilities.theme.ThemeManager;
import com.wellebex.winner.helper.ButtonStyler;

import java.util.List;
import java.util.Timer;

public abstract class BaseTrendView extends View implements Refreshable {

    //  构造方法
    public BaseTrendView(Context context) {
        // init runs inside this constructor, so the abstract initConfig executes before any
        // subclass field initializer or constructor body has run; this class's own field
        // initializers have already run by then.
        super(context);
        init();
    }

    protected Paint paint;
    /**
     * Position of the last point drawn by drawTrendLines when it is asked to record one;
     * drawFocusPoint draws there and invalidateFocus redraws the square around it.
     */
    protected PointF crossPoint;

    protected float headerHeight;

    protected float timeRowHeight;

    /**
     * The price and volume areas share the height left after the header and time row in the ratio
     * priceWeight : amountWeight, which is 8 : 3 by default.
     */
    protected int priceWeight = 8;
    protected int amountWeight = 3;

    protected int smallTextSize;
    protected int tinyTextSize;
    protected int lineWidth;


    private int focusRadius;
    protected int borderWidth;
    protected int crossLineWidth;
    protected int focusPointRadius;
    protected float textPadding;
    /**
     * Cursor that layoutRects walks down the view while placing each rectangle; it is back at (0,
     * 0) after layout, which drawBackground relies on.
     */
    private PointF origin;

    protected float amountLineWidth;
    private int invalidateMargin;
    protected int borderGap;

    /**
     * Set once the long-press runnable has fired for the current gesture, and cleared on down, up
     * and cancel; it decides whether lifting the finger hides the cross line at once or after a
     * delay.
     */
    private boolean longPressed = false;
    private boolean drawShadow = false; //  是否填充阴影


    protected RectF headerRect;
    protected RectF priceRect;
    protected RectF timeRect;
    protected RectF volumeRect;

    //  四条边的显示,确定外轮廓的显示
    private boolean drawTopLine = true;
    private boolean drawLeftLine = true;
    private boolean drawRightLine = true;
    private boolean drawBottomLine = true;

    protected final Typeface normalTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
    protected final Typeface customTypeface = FontManager.getInstance().getTypeface();

    /**
     * Dashes are 4 px on and 2 px off, starting 10 px into the pattern; the grid helpers apply
     * this effect only for their own path and then restore the paint's previous one.
     */
    protected final DashPathEffect dashEffect = new DashPathEffect(new float[]{4, 2}, 10);

    /**
     * When true, the next touch event of any kind is swallowed and the flag is cleared;
     * setCrossLineActive sets it.
     */
    private boolean ignoreNextTouch = false;

    public CrossLineListener crossLineListener;

    /**
     * Called from the constructor through init, before loadDimensions and before the subclass's
     * own fields are initialized.
     */
    public abstract void initConfig();

    public abstract void onLongPress(float x, float y);

    public abstract void onIndexChanged(int index);

    abstract public void drawPriceContent(Canvas canvas, Paint linePaint);

    public abstract boolean isCrossLineShown();

    public abstract void onCrossLineHide();

    public abstract void drawOverlay(Canvas canvas, Paint linePaint);

    public abstract int getIndexAt(float x, float y);


    /**
     * Measures a box for one line of text at the paint's current size: the height is the text
     * height plus one textPadding, and the width is the text width plus textPadding on each side.
     * Example: text 40 px wide and 14 px high with padding 3 gives a 46 × 17 box.
     */
    public class TextLabel {
        private float labelWidth;
        private float labelHeight;

        public TextLabel(String text, Paint paint) {
            labelHeight = getTextHeight(paint) + textPadding;
            labelWidth = paint.measureText(text) + 2 * textPadding;
        }

        public float getLabelWidth() {
            return labelWidth;
        }

        public float getLabelHeight() {
            return labelHeight;
        }
    }

    /**
     * Reads every size as a whole pixel count from dimension resources; because this runs after
     * initConfig, it overwrites any of these fields that initConfig set.
     */
    public void loadDimensions() {
        headerHeight = getResources().getDimensionPixelSize(R.dimen.zero);
        timeRowHeight = getResources().getDimensionPixelSize(R.dimen.fenshi_time_row_height);
        smallTextSize = getResources().getDimensionPixelSize(R.dimen.font_smallest);
        lineWidth = getResources().getDimensionPixelSize(R.dimen.fenshi_line_width);
        tinyTextSize = getResources().getDimensionPixelSize(R.dimen.font_super_smallest);
        crossLineWidth = getResources().getDimensionPixelSize(R.dimen.fenshi_focus_line_width);
        focusPointRadius = getResources().getDimensionPixelSize(R.dimen.fenshi_focus_point_radius);
        textPadding = getResources().getDimensionPixelSize(R.dimen.fenshi_textbox_padding);
        borderWidth = getResources().getDimensionPixelSize(R.dimen.fenshi_border_line_width);
        amountLineWidth = getResources().getDimensionPixelSize(R.dimen.fenshi_amount_line_width);
        borderGap = getResources().getDimensionPixelSize(R.dimen.fenshi_distance_border_width);

    }

    /**
     * paint exists before initConfig, so a subclass may configure it there; only fields that
     * loadDimensions does not load, such as the weights, keep values set in initConfig.
     */
    private void init() {
        paint = new Paint();
        initConfig();
        loadDimensions();
        crossPoint = new PointF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Layout must come first, because every later step reads priceRect, timeRect, volumeRect
        // or origin; these are null before the first layout and depend on the current height.
        layoutRects();
        drawContent(canvas);
        // Subclass content is painted over the grid and overlay, and the focus circle goes last so
        // it sits on top of the price line.
        drawPriceContent(canvas, paint);
        drawFocusPoint(canvas);
    }

    /**
     * Compares the two prices to pick a theme colour: a higher curPrice gives DOWN_COLOR, a lower
     * one gives UP_COLOR, and equal prices give FLAT_COLOR.
     */
    protected int getTrendColor(double curPrice, double lastClosePrice) {
        if (curPrice > lastClosePrice) {
            return ThemeManager.getInstance().getColor(ColorKey.DOWN_COLOR);
        } else if (curPrice < lastClosePrice) {
            return ThemeManager.getInstance().getColor(ColorKey.UP_COLOR);
        } else {
            return ThemeManager.getInstance().getColor(ColorKey.FLAT_COLOR);
        }
    }

    /**
     * Returns the full line height from the top to the bottom of the font metrics, rounded up; for
     * example, top -12.3 and bottom 3.1 give 16.
     */
    protected int getTextHeight(Paint p) {
        Paint.FontMetrics fm = p.getFontMetrics();
        return (int) Math.ceil(fm.bottom - fm.top);
    }

    /**
     * Builds the price line, an optional average line and an optional fill from points spaced
     * evenly over totalMinuteNumber slots, drawing one volume bar per point as it goes. Prices map
     * into priceRect with max at the top and max - diff at the bottom, and volumes map into
     * volumeRect against maxVolume. lastClosePrice sets the colour of the first bar and is then
     * replaced by each point's price in turn.
     */
    protected void drawTrendLines(Canvas canvas, float left, float right, int totalMinuteNumber, List<TimePoint> drawingTimePointList, boolean drawAverageLine, long maxVolume, float lastClosePrice, double max, double diff, Paint paint, boolean setCrossPoint) {
        if (drawingTimePointList == null || drawingTimePointList.size() <= 0) {
            return;
        }
        // This local lineWidth is the horizontal span and hides the stroke-width field of the same
        // name, which is reached later as this.lineWidth.
        float lineWidth = right - left;
        float y = 0;
        float x = 0;
        Path fillPath = new Path();
        Path drawPath = new Path();
        Path averagePath = new Path();

        // Volume bars are stroked at amountLineWidth; the stroke changes to this.lineWidth only
        // after the loop, just before the lines are drawn.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(amountLineWidth);

        for (int i = 0; i < drawingTimePointList.size(); i++) {
            //得到数据
            TimePoint data = drawingTimePointList.get(i);
            //上方价格
            double curPercentHigh = (max - data.getPrice()) / diff;
            // Fraction of the height measured down from the top: 0 is at max and 1 is at max -
            // diff. Example: max 10.5, diff 1.0 and price 10.2 give 0.3.
            double averageCurPercentHigh = (max - data.getAveragePrice()) / diff;
            // Point i of totalMinuteNumber slots. Example: a 300 px span, 240 slots and i 120 give
            // left + 150, so a part-filled list stops short of the right edge.
            x = i * lineWidth / totalMinuteNumber + left;
            // A price exactly at the top or bottom is pulled inward by twice amountLineWidth so it
            // stays inside the area instead of lying on its border; all other prices are placed
            // proportionally.
            if (curPercentHigh == 0) {
                y = priceRect.top + (amountLineWidth * 2);
            } else if (curPercentHigh == 1) {
                y = priceRect.top + priceRect.height() - (2 * amountLineWidth);
            } else {
                y = (float) (priceRect.top + curPercentHigh * priceRect.height());
            }

            //均线
            float averageY = (float) (priceRect.top + averageCurPercentHigh * priceRect.height());

            //下方量
            float heightRatio = (float) (maxVolume - data.getVolume()) / maxVolume;
            // heightRatio is computed in float, so a point at maxVolume gets a bar starting at the
            // top of volumeRect and a zero-volume point gets a bar of no height at the bottom.
            float volumeTop = volumeRect.top + heightRatio * volumeRect.height();

            // The first point starts each path and later points extend it; the fill path runs 1 px
            // above the price line.
            if (i == 0) {
                drawPath.moveTo(x, y);
                if (drawShadow) {
                    fillPath.moveTo(x, y - 1);
                }
                if (drawAverageLine) {
                    averagePath.moveTo(x, averageY);
                }
            } else {
                drawPath.lineTo(x, y);
                if (drawShadow) {
                    fillPath.lineTo(x, y - 1);
                }
                if (drawAverageLine) {
                    averagePath.lineTo(x, averageY);
                }
            }
            // The colour compares the previous price with this point's price, where the previous
            // price on the first pass is lastClosePrice; the variable then moves on so the next
            // bar compares against this point.
            paint.setColor(getTrendColor(lastClosePrice, data.getPrice()));
            canvas.drawLine(x, volumeTop, x, volumeRect.bottom, paint);
            lastClosePrice = data.getPrice();
        }
        // Only the last point of the list is recorded, so crossPoint marks the newest price.
        if (setCrossPoint) {
            crossPoint.set(x, y);
        }
        paint.setStrokeWidth(this.lineWidth);
        paint.setAntiAlias(true);
        if (drawShadow) {
            // The fill closes down to just above priceRect.bottom and runs back to left along the
            // bottom, giving the area under the price line.
            fillPath.lineTo(x, priceRect.bottom - 1);
            fillPath.lineTo(left, priceRect.bottom - 1);
            fillPath.close();
            // The standard size and the bounds are both (x - left) wide by the price height, so
            // the shape draws the path unscaled, in the same canvas coordinates as the line.
            PathShape shape = new PathShape(fillPath, (int) x - left, priceRect.height());
            ShapeDrawable shapeDrawable = new ShapeDrawable(shape);
            shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
            shapeDrawable.getPaint().setColor(ThemeManager.getInstance().getColor(ColorKey.TREND_PRICE_FILL_COLOR));
            shapeDrawable.getPaint().setAntiAlias(true);
            shapeDrawable.setBounds(0, 0, (int) (x - left), (int) priceRect.height());
            shapeDrawable.draw(canvas);
        }
        // The average line is drawn before the price line, so the price line ends up on top; both
        // lines cover the fill.
        if (drawAverageLine) {
            paint.setColor(ThemeManager.getInstance().getColor(ColorKey.TREND_AVERAGE_LINE_COLOR));
            canvas.drawPath(averagePath, paint);
        }
        paint.setColor(ThemeManager.getInstance().getColor(ColorKey.TREND_PRICE_LINE_COLOR));
        canvas.drawPath(drawPath, paint);
    }

    /**
     * Fills the whole view starting at origin, which layoutRects leaves at (0, 0); this must
     * follow layoutRects, because origin is created there.
     */
    protected void drawBackground(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setColor(ResourceManager.getColorValue("fenshi_and_kline_background"));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(origin.x, origin.y, origin.x + getWidth(), origin.y + getHeight(), paint);
    }

    /**
     * Draws a filled price label at the left edge and a percent label at the right edge, both
     * centred on crossPriceY and kept inside priceRect. Both boxes use the price label's height,
     * and each text baseline sits a quarter of the box height above the box bottom.
     */
    private void drawCrossLineLabels(Canvas canvas, float crossPriceY, CrossLineInfo crossLineInfo, Paint paint) {
        //  绘制价格和涨跌幅的十字线值
        paint.setTextSize(smallTextSize);
        paint.setColor(ThemeManager.getInstance().getColor(ColorKey.CROSS_LINE_COLOR));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        TextLabel leftLabel = new TextLabel(crossLineInfo.getPriceText(), paint);
        TextLabel rightLabel = new TextLabel(crossLineInfo.getPercentText(), paint);
        float labelTop = crossPriceY - (leftLabel.getLabelHeight() / 2f);
        // The top clamp runs first and the bottom clamp second, so the bottom edge wins when the
        // label is taller than priceRect. Example: with priceRect from 0 to 300, height 17 and y
        // 295, the box spans 286.5 to 303.5 and moves to 283 to 300.
        if (labelTop < priceRect.top) {
            labelTop = priceRect.top;
        }
        float labelBottom = labelTop + leftLabel.getLabelHeight();
        if (labelBottom > priceRect.bottom) {
            labelBottom = priceRect.bottom;
            labelTop = labelBottom - leftLabel.getLabelHeight();
        }
        RectF leftLabelRect = new RectF(priceRect.left, labelTop, priceRect.left + leftLabel.getLabelWidth(), labelBottom);
        RectF rightLabelRect = new RectF(priceRect.right - rightLabel.getLabelWidth(), labelTop,
                priceRect.right, labelBottom);
        canvas.drawRect(leftLabelRect, paint);
        canvas.drawRect(rightLabelRect, paint);

        paint.setColor(ThemeManager.getInstance().getColor(ColorKey.CROSS_LINE_CHAR_COLOR));
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(crossLineInfo.getPriceText(), leftLabelRect.left + textPadding,
                leftLabelRect.bottom - (leftLabel.getLabelHeight() / 4f), paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(crossLineInfo.getPercentText(), rightLabelRect.right - textPadding,
                rightLabelRect.bottom - (rightLabel.getLabelHeight() / 4f), paint);
    }

    /**
     * bottomLine tells which area is drawn. When it is false (the price area), the top line
     * follows drawTopLine and the bottom line is always drawn. When it is true (the volume area),
     * the top line is always drawn and the bottom line follows drawBottomLine. The left and right
     * lines follow their own flags in both cases, and the top and side lines move inward by half
     * the border width, using integer division.
     */
    private void drawBorders(Canvas canvas, RectF areaRect, Paint paint, boolean bottomLine) {
        if (bottomLine || drawTopLine) {
            canvas.drawLine(areaRect.left, areaRect.top + borderWidth / 2, areaRect.right, areaRect.top + borderWidth / 2, paint);
        }
        if (!bottomLine || drawBottomLine) {
            canvas.drawLine(areaRect.left, areaRect.bottom, areaRect.right, areaRect.bottom, paint);
        }
        if (drawLeftLine) {
            canvas.drawLine(areaRect.left + borderWidth / 2, areaRect.top, areaRect.left + borderWidth / 2, areaRect.bottom, paint);
        }
        if (drawRightLine) {
            canvas.drawLine(areaRect.right - borderWidth / 2, areaRect.top, areaRect.right - borderWidth/2, areaRect.bottom, paint);
        }
    }

    /**
     * Draws two texts in DOWN_COLOR on one baseline borderGap above y, inset twice borderGap from
     * the price area's left and right edges.
     */
    protected void drawDownLabels(Canvas canvas, String leftPriceText, String rightAmountText, int textHeight, float y, Paint paint) {
        paint.setColor(ThemeManager.getInstance().getColor(ColorKey.DOWN_COLOR));
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(leftPriceText, priceRect.left + borderGap * 2, y - borderGap, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(rightAmountText, priceRect.right - borderGap * 2, y - borderGap, paint);
    }

    /**
     * Uses the same layout as drawDownLabels, in UP_COLOR, with the baseline borderGap below y
     * instead of above it.
     */
    protected void drawUpLabels(Canvas canvas, String leftPriceText, String rightAmountText, int textHeight, float y,
                                Paint paint) {
        paint.setColor(ThemeManager.getInstance().getColor(ColorKey.UP_COLOR));
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(leftPriceText, priceRect.left + borderGap * 2, y + borderGap, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(rightAmountText, priceRect.right - borderGap * 2, y + borderGap, paint);
    }

    /**
     * The left text is always drawn at y; the fixed right-hand percent text is drawn only when
     * showPercent is true.
     */
    protected void drawPercentLabel(Canvas canvas, String percentText, boolean showPercent, int textHeight, float y,
                                    Paint paint) {
        paint.setColor(ThemeManager.getInstance().getColor(ColorKey.CHAR_COLOR));
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(percentText, priceRect.left + borderGap * 2, y, paint);
        if (!showPercent) {
            return;
        }
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText("0.00%", priceRect.right - borderGap * 2, y, paint);
    }

    /**
     * Draws divideNumber - 1 evenly spaced horizontal dashed lines inside areaRect, leaving its
     * top and bottom to the borders; for example, 4 parts of a 300 px area give lines at 75, 150
     * and 225. A divideNumber of 1 or less draws nothing.
     */
    public void drawDashedGrid(Canvas canvas, RectF areaRect, int divideNumber, Paint paint, Boolean isPrice) {
        PathEffect oldEffect = paint.getPathEffect();
        paint.setPathEffect(dashEffect);
        Path gridLinePath = new Path();
        float partHeight = areaRect.height() / divideNumber;

        for (int i = 1; i < divideNumber; i++) {
            gridLinePath.moveTo(areaRect.left, areaRect.top + partHeight * i);
            gridLinePath.lineTo(areaRect.right, areaRect.top + partHeight * i);
        }

        canvas.drawPath(gridLinePath, paint);
        // Restoring the previous effect keeps the dash pattern out of later drawing with the
        // shared paint.
        paint.setPathEffect(oldEffect);
    }

    /**
     * Each value in xValues is an offset from areaRect.left and becomes a full-height dashed line;
     * the previous path effect is restored afterwards.
     */
    protected void drawDashedVerticalLines(Canvas canvas, RectF areaRect, List<Integer> xValues, Paint paint) {
        PathEffect oldEffect = paint.getPathEffect();
        paint.setPathEffect(dashEffect);
        Path gridLinePath = new Path();
        for (Integer x : xValues) {
            gridLinePath.moveTo(areaRect.left + x, areaRect.top);
            gridLinePath.lineTo(areaRect.left + x, areaRect.bottom);
        }

        canvas.drawPath(gridLinePath, paint);
        paint.setPathEffect(oldEffect);
    }


    /**
     * Draws a filled dot of radius focusPointRadius in the cross-line colour, leaving the paint in
     * fill style with zero stroke width.
     */
    protected void drawFocusCircle(Canvas canvas, float x, float y, Paint paint) {
        paint.setAntiAlias(true);
        paint.setColor(ThemeManager.getInstance().getColor(ColorKey.CROSS_LINE_COLOR));
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, y, focusPointRadius, paint);
    }

    /**
     * The vertical line is drawn separately in the price and volume areas, leaving the time row
     * between them clear; the horizontal line spans only the price area, and the labels for y
     * follow.
     */
    protected void drawCrossLine(Canvas canvas, float x, float y, CrossLineInfo crossLineInfo, Paint paint) {
        paint.setAntiAlias(true);
        paint.setColor(ThemeManager.getInstance().getColor(ColorKey.CROSS_LINE_COLOR));
        paint.setStrokeWidth(crossLineWidth);
        //   画十字交叉线
        canvas.drawLine(x, priceRect.top, x, priceRect.bottom, paint);
        canvas.drawLine(x, volumeRect.top, x, volumeRect.bottom, paint);
        canvas.drawLine(priceRect.left, y, priceRect.right, y, paint);
        drawCrossLineLabels(canvas, y, crossLineInfo, paint);
    }

    /**
     * Writes the full volume near the top of volumeRect and half of it near the middle,
     * right-aligned twice borderGap from the right edge. The halving is integer division, so 12345
     * gives 6172, and the paint is left at CHAR_COLOR afterwards.
     */
    protected void drawVolumeText(Canvas canvas, long volume, Paint paint) {
        //  显示量信息
        String takeAmountValues = ButtonStyler.formatNumber(volume + "", 2);
        volume= volume/2;
        String sellAmountValues = ButtonStyler.formatNumber(volume + "", 2);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(tinyTextSize);

        paint.setColor(ThemeManager.getInstance().getColor(ColorKey .CHAR_COLOR));

        float rightTextLeft = volumeRect.right;
        int textHeight = getTextHeight(paint);

        int flatBeforeColor = paint.getColor();

        paint.setColor(ResourceManager.getColorValue("kLineAmount"));

        canvas.drawText(takeAmountValues, rightTextLeft - borderGap * 2, volumeRect.top + textHeight / 2 +  borderGap * 5, paint);
        // The middle baseline averages half the text height with the area height. Example: a 14 px
        // text in a 110 px area gives top + (7 + 110) / 2, which is 58.5 px down.
        canvas.drawText(sellAmountValues, rightTextLeft -  borderGap * 2, volumeRect.top + (textHeight / 2 +volumeRect.height())/2f, paint);
        paint.setColor(flatBeforeColor);


    }

    /**
     * Draws the prefixed volume of one point at the top-left of the volume area, with its baseline
     * one text height down minus borderGap.
     */
    protected void drawVolumeLabel(Canvas canvas, TimePoint timePoint, Paint paint) {
        //  负的量显示为0
        long volume = timePoint.getVolume();
        String volumeText = "\u91cf " + (volume < 0L ? "0" : ButtonStyler.formatNumber("" + volume, 2));
        paint.setColor(ResourceManager.getColorValue("kLineAmount"));
        paint.setTextSize(tinyTextSize);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(volumeText, volumeRect.left + borderGap * 2, volumeRect.top + getTextHeight(paint) - borderGap, paint);
    }

    /**
     * The baseline sits twice textPadding above the bottom of the time row, and x is read
     * according to align.
     */
    protected void drawTimeLabel(Canvas canvas, String text, Paint.Align align, float x, Paint paint) {
        paint.setTextAlign(align);
        canvas.drawText(text, x, timeRect.bottom - textPadding * 2, paint);
    }

    /**
     * These flags feed drawBorders; see drawBorders for which edges each flag can actually turn
     * off.
     */
    public void setGridLines(boolean left, boolean top, boolean right, boolean bottom) {
        drawLeftLine = left;
        drawTopLine = top;
        drawRightLine = right;
        drawBottomLine = bottom;
    }

    private void drawVolumeGrid(Canvas canvas, Paint paint, boolean bottomLine) {
        drawDashedGrid(canvas, volumeRect, 2, paint, bottomLine);
    }

    public void setDrawShadow(boolean drawShadow) {
        this.drawShadow = drawShadow;
    }

    private boolean focusVisible = false;

    /**
     * Passing true swallows the next touch event, drops any pending long press or delayed hide,
     * and hides the cross line at once; passing false only clears the swallow flag.
     */
    public void setCrossLineActive(boolean active) {
        ignoreNextTouch = active;
        if (active) {
            handler.removeCallbacks(longPressRunnable);
            handler.removeCallbacks(hideRunnable);
            hideRunnable.run();
        }
    }

    /**
     * The width is measured with smallTextSize, the size the label text is drawn at. The label is
     * centred on crossTimeX and clamped left, then right, so
     * the right edge wins if it is wider than timeRect.
     */
    protected void drawTimeCrossLabel(Canvas canvas, float crossTimeX, float crossTimeY, CrossLineInfo crossLineInfo, Paint paint) {
        //  绘制时间的十字线值
        String crossTimeStr = crossLineInfo.getTimeText();
        paint.setTextSize(smallTextSize);
        float crossTimeTextWidth = paint.measureText(crossTimeStr) + 2 * textPadding;
        // Example: a centre of 10 and a width of 46 give -13 to 33, which the left clamp moves to
        // 0 to 46 when timeRect.left is 0.
        float labelLeft = crossTimeX - crossTimeTextWidth / 2f;
        float labelRight = crossTimeX + crossTimeTextWidth / 2f;
        if (labelLeft < timeRect.left) {
            labelLeft = timeRect.left;
            labelRight = labelLeft + crossTimeTextWidth;

        }
        if (labelRight > timeRect.right) {
            labelRight = timeRect.right;
            labelLeft = labelRight - crossTimeTextWidth;
        }
        paint.setTextSize(smallTextSize);
        paint.setColor(ThemeManager.getInstance().getColor(ColorKey .CROSS_LINE_COLOR));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);

        RectF timeLabelRect = new RectF(labelLeft, timeRect.top, labelRight, timeRect.bottom);
        canvas.drawRect(timeLabelRect, paint);
        paint.setColor(ThemeManager.getInstance().getColor(ColorKey .CROSS_LINE_CHAR_COLOR));
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(crossTimeStr, timeLabelRect.left + textPadding,
                timeLabelRect.bottom - (timeLabelRect.height() / 4f), paint);
    }

    /**
     * Redraws only the square of half-size invalidateMargin around crossPoint; postInvalidate may
     * be called from any thread.
     */
    private void invalidateFocus() {
        postInvalidate((int) crossPoint.x - invalidateMargin, (int) crossPoint.y - invalidateMargin,
                (int) crossPoint.x + invalidateMargin, (int) crossPoint.y + invalidateMargin);
    }

    @Override
    public void refresh() {
        // postInvalidate schedules a full redraw and can be called off the UI thread.
        postInvalidate();
    }

    public void reset() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The flag is cleared here, so exactly one event is consumed and the next event goes
        // through the switch again.
        if (ignoreNextTouch) {
            ignoreNextTouch = false;
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:  //  按下
                longPressed = false;
                downX = event.getX();
                downY = event.getY();
                // The long press fires 500 ms after the finger goes down, unless a move or a lift
                // removes it first.
                handler.postDelayed(longPressRunnable, 500);
                return true;

            case MotionEvent.ACTION_MOVE:       //滑动即拖动的时候
                // Because && binds tighter than ||, horizontal drift past moveThreshold always
                // cancels the pending long press, while vertical drift cancels it only before the
                // long press has fired.
                if (Math.abs(event.getX() - downX) > moveThreshold
                        || Math.abs(event.getY() - downY) > moveThreshold && !longPressed) {    //  moveThreshold为取消长按的移动阈值
                    handler.removeCallbacks(longPressRunnable);
                }

                // Once the cross line is showing, drags report the index under the finger; without
                // the cross line, the move is not consumed.
                if (isCrossLineShown()) {
                    onIndexChanged(getIndexAt(event.getX(), event.getY()));
                    return true;
                } else {
                    return false;
                }
            case MotionEvent.ACTION_UP:             //拖动完毕的手,抬起或者凌空清除
            case MotionEvent.ACTION_CANCEL:
                downX = 0.0F;
                downY = 0.0F;
                // A short tap while the cross line shows hides it at once; after a long press, the
                // line stays for 3 seconds before hideRunnable runs.
                if (!longPressed) {
                    handler.removeCallbacks(longPressRunnable);
                    if (isCrossLineShown()) {
                        handler.removeCallbacks(hideRunnable);
                        hideRunnable.run();
                    }
                } else if (isCrossLineShown()) {
                    // 抬起时
                    handler.postDelayed(hideRunnable, 3000);
                }
                longPressed = false;
                return true;
        }
        return true;
    }

    /**
     * The Handler is bound to the looper of the thread that constructs the view, so both runnables
     * run on that thread.
     */
    private Handler handler = new Handler();
    private Timer timer = null;

    /**
     * The down position is kept for the long-press runnable and for the move threshold, and reset
     * to 0 on up and cancel.
     */
    float downX = 0.0F;
    float downY = 0.0F;
    float offsetY = 0.0F;
    private final float moveThreshold = 30.0F;

    /**
     * Cancels any pending hide so that a delayed hide from an earlier gesture cannot remove the
     * line again, then passes the original down point to onLongPress and marks the gesture as
     * long-pressed.
     */
    Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            float xFinal = downX;
            float yFinal = downY;
            if (isCrossLineShown()) {
                handler.removeCallbacks(hideRunnable);
            }
            onLongPress(xFinal, yFinal);
            longPressed = true;
        }
    };

    /**
     * The 3-second delayed hide, the tap hide and setCrossLineActive all use this runnable, so
     * each of them ends in onCrossLineHide.
     */
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {       //  隐藏十字线
            onCrossLineHide();
        }
    };

    public void setFenshiCrossLineListener(CrossLineListener crossLineListener) {
        this.crossLineListener = crossLineListener;
    }


    /**
     * Stops the timer if there is one, clears focusVisible, and redraws only the area around
     * crossPoint.
     */
    public void hideCrossLine() {
        if (timer!=null){
            timer.cancel();
            timer = null;
        }
        focusVisible = false;
        invalidateFocus();
    }

    /**
     * 画圈圈
     *
     * @param canvas
     */
    private void drawFocusPoint(Canvas canvas) {
        // Draws two circles at crossPoint: first one of radius twice lineWidth in the shared
        // paint, then one of radius focusRadius with focusPaint on top.
        if (focusVisible) {
            paint.setColor(ThemeManager.getInstance().getColor(ColorKey .TREND_PRICE_ALIVE_COLOR));
            canvas.drawCircle(crossPoint.x, crossPoint.y, lineWidth * 2, paint);
            canvas.drawCircle(crossPoint.x, crossPoint.y, focusRadius, focusPaint);
        }
    }

    private final Paint focusPaint = new Paint();

    // 设置边界paint
    private void setBorderPaint(Paint paint) {
        // The border paint is a stroke of borderWidth drawn without antialiasing; the grids and
        // the overlay then draw with this same paint.
        paint.setColor(ThemeManager.getInstance().getColor(ColorKey .BORDER_COLOR));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setAntiAlias(false);

    }

    //      画价格表格线
    private void drawPriceGrid(Canvas canvas, Paint paint, boolean bottomLine) {
        drawDashedGrid(canvas, priceRect, 4, paint, bottomLine);
    }

    private void drawVolumeBorders(Canvas canvas, Paint paint) {
        drawBorders(canvas, volumeRect, paint, true);
    }

    private void drawPriceBorders(Canvas canvas, Paint paint) {
        drawBorders(canvas, priceRect, paint, false);
    }

    /**
     * The price grid gets four parts and the volume grid two, and drawOverlay receives the paint
     * still set up for borders.
     */
    private void drawContent(Canvas canvas) {
        //画背景和边框
        drawBackground(canvas);
        setBorderPaint(paint);
        drawPriceBorders(canvas, paint);
        drawVolumeBorders(canvas, paint); //量

        drawPriceGrid(canvas, paint, true); //价格 盒子
        drawVolumeGrid(canvas, paint, false); //量 盒子

        drawOverlay(canvas, paint);
    }


    /**
     * Each layout step places its rect at the cursor across the full width and moves the cursor
     * down by that rect's height; existing RectF objects are reused, so later layouts create no
     * new ones.
     */
    private void layoutHeaderRect(PointF point) {
        if (headerRect == null) {
            headerRect = new RectF(point.x, point.y, point.x + getWidth(), point.y + headerHeight);
        } else {
            headerRect.set(point.x, point.y, point.x + getWidth(), point.y + headerHeight);
        }
        point.offset(0, headerHeight);
    }

    /**
     * Stacks the header, price area, time row and volume area from the top in that order; volume
     * comes last because its height is whatever the others leave.
     */
    private void layoutRects() {
        if (origin == null) {
            origin = new PointF(0, 0);
        } else {
            origin.set(0, 0);
        }
        layoutHeaderRect(origin);
        layoutPriceRect(origin);
        layoutTimeRect(origin);
        layoutVolumeRect(origin);
    }

    /**
     * Example: a height of 440, header 0 and time row 33 give (440 - 0 - 33) × 8 / 11 = 296 px.
     */
    private void layoutPriceRect(PointF point) {   //分时图图表高度
        float priceAreaHeight =
                (getHeight() - headerHeight - timeRowHeight) * priceWeight /    //8,11
                        (priceWeight + amountWeight);
        if (priceRect == null) {
            priceRect = new RectF(point.x, point.y, point.x + getWidth(), point.y + priceAreaHeight);
        } else {
            priceRect.set(point.x, point.y, point.x + getWidth(), point.y + priceAreaHeight);
        }
        point.offset(0, priceAreaHeight);
    }

    /**
     * Continuing that example, volume gets 440 - 0 - 296 - 33 - 1 = 110 px; the cursor is then
     * reset to (0, 0) for drawBackground.
     */
    private void layoutVolumeRect(PointF point) {
        //量区域=总高度-头部高度-价格区高度-时间行高度-1
        float volumeAreaHeight =
                getHeight() - headerRect.height() - priceRect.height()
                        - timeRect.height() - 1;
        if (volumeRect == null) {
            volumeRect = new RectF(point.x, point.y, point.x + getWidth(), point.y + volumeAreaHeight);
        } else {
            volumeRect.set(point.x, point.y, point.x + getWidth(), point.y + volumeAreaHeight);
        }
        point.set(0, 0);
    }

    private void layoutTimeRect(PointF point) {
        if (timeRect == null) {
            timeRect = new RectF(point.x, point.y, point.x + getWidth(), point.y + timeRowHeight);
        } else {
            timeRect.set(point.x, point.y, point.x + getWidth(), point.y + timeRowHeight);
        }
        point.offset(0, timeRowHeight);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The check runs on every dispatched event, so the parent regains the right to intercept
        // as soon as the cross line is hidden.
        if (isCrossLineShown()) {
            getParent().requestDisallowInterceptTouchEvent(true);//有十字线,父类禁止触摸意图的拦截
        } else {
            getParent().requestDisallowInterceptTouchEvent(false);//无十字线,父类接收触摸意图的拦截.
        }
        return super.dispatchTouchEvent(ev);
    }
}
