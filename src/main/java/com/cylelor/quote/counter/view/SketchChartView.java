/*
 * Draws one chip distribution series as horizontal bars, one thin bar per row from highPrice at
 * the top to lowPrice at the bottom, with five price labels along the right edge. draw stores the
 * stock and price bounds and requests a redraw. onDraw calls loadData, which samples calculateCYQ
 * into ratios, finds the scale maxRatio, reads averageCost and todayClose, and sends a
 * SkectchParameterEntry to the listener. drawBars and drawPriceLabels then read those fields,
 * sharing the single paint, which is recolored for each bar and resized for the labels.
 */
package com.cylelor.quote.counter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.cylelor.app.xf.robo.advisor.pages.util.DateUtils;
import com.cylelor.app.xm.R;
import com.cylelor.quote.counter.model.CounterRepository;
import com.cylelor.quote.counter.model.CounterViewEntry;
import com.cylelor.quote.counter.model.SkectchParameterEntry;
import com.cylelor.quote.kline.draw.ChartPaintUtils;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.winner.helper.ButtonStyler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 筹马概览的筹马分布柱状图
 */
public class SketchChartView extends View {
    public static final float DP_2 = ButtonStyler.dpToPx(2);
    public static final float DP_1 = ButtonStyler.dpToPx(1);

    public double highPrice = 0;// 最高价
    public double lowPrice = 0;// 最低价
    public double priceRange;// 价格范围
    public double maxRatio;// 最大筹码占比
    /**
     * Created once in the constructor and reused by both drawing methods. drawPriceLabels leaves
     * its size and color changed, and drawBars sets a color before every bar.
     */
    public Paint paint;//画笔
    public int viewWidth;// 视图宽
    public int viewHeight;// 视图高

    private Context context;
    /**
     * The number of price steps. Bars are DP_2 apart, so rowCount + 1 bars are drawn.
     */
    private int rowCount;//行数
    private double averageCost;// 平均成本
    private double todayClose;// 今日收盘价
    private float textSize;//字体大小
    private long stockCode = 0;//股票代码

    /**
     * Stays null until the first loadData that finds data, and drawBars draws nothing while it is
     * null.
     */
    private List<Float> ratios;//各行的百分比

    private CounterViewEntry viewEntry;

    private DecimalFormat priceFormat;

    private IUpdateSketchPrameter sketchParameterListener;

    private CounterRepository repository;

    public SketchChartView(Context context) {
        super(context);
        this.context = context;
        initPaint(context);
    }

    /**
     * Runs on every onDraw. When the repository has no entries for stockCode it returns early and
     * keeps the previous ratios and scale. Otherwise it builds a new ratios list instead of
     * clearing the old one.
     */
    private void loadData() {
        repository = CounterRepository.instance();
        if (repository.getCounterEntryList(stockCode, 149).isEmpty()){
            return;
        }
        if (repository.getCounterEntryList(stockCode, 149).size() == 0) {
            return;
        }
        textSize = context.getResources().getDimensionPixelSize(R.dimen.counter_right_text_size);
        viewEntry = new CounterViewEntry(repository.getCounterEntryList(stockCode, 149));
        todayClose = viewEntry.getTodayClose();

        ratios = new ArrayList<>();
        viewWidth = getWidth();
        viewHeight = getHeight();

        // Places one row every 2 dp, truncated. If DP_2 is 6 px and viewHeight is 310 px, rowCount
        // is 51 and each step is priceRange / 51.
        rowCount = (int) (viewHeight / DP_2);
        // ratios gets rowCount + 1 values from highPrice down to lowPrice, matching the drawBars
        // loop over 0..rowCount; maxRatio is seeded from the value at lowPrice.
        float maxRatio = (float) viewEntry.calculateCYQ(lowPrice, 149);
        float changeInCount = (float) (priceRange / rowCount);

        for (int count = 0; count <= rowCount; count++) {
            float value = (float) (viewEntry.calculateCYQ(( highPrice - (count * changeInCount)), 149));
            if (value>maxRatio){
                maxRatio = value;
            }
            ratios.add(value);
        }
        this.maxRatio = maxRatio;
        // calculateData runs after sampling and before getAverageCost and the other getters, so
        // they describe this entry.
        viewEntry.calculateData();
        averageCost = viewEntry.getAverageCost();
        // This is called from onDraw, so the listener is updated on every redraw that finds data.
        if (null != sketchParameterListener){
            SkectchParameterEntry entry = new SkectchParameterEntry();
            entry.setAverageCost(viewEntry.getAverageCost());
            entry.setProfit(viewEntry.getProfit());
            entry.setPriceBeginP90(viewEntry.getStartP90());
            entry.setPriceEndP90(viewEntry.getEndP90());
            entry.setPriceBeginP70(viewEntry.getStartP70());
            entry.setPriceEndP70(viewEntry.getEndP70());
            entry.setCenterP90(viewEntry.getFocusP90());
            entry.setCenterP70(viewEntry.getFocusP70());
            sketchParameterListener.update(entry);
        }
    }

    /**
     * Creates the paint only when none exists. drawPriceLabels replaces the text size of 30 with
     * textSize before any text is drawn.
     */
    private void initPaint(Context context) {
        if (paint == null) {
            paint = new Paint();
            paint.setDither(true);
            paint.setAntiAlias(true);
            paint.setTextSize(30);
        }
    }

    /**
     * Colors each bar by its row price. The first row at or below averageCost gets the highlight
     * color once; other rows get one color when priced below todayClose and another otherwise.
     * containAverage starts true only when highPrice is at or above averageCost, so an average
     * above the whole range highlights no bar.
     */
    private void drawBars(Canvas canvas, Paint paint) {
        boolean containAverage = false;
        if(highPrice >= averageCost){
            containAverage = true;
        }
        if (null != ratios) {
            // Matches the label layout: the view width minus the rounded-up width of the highPrice
            // label, minus 8 px.
            int plotWidth = (int) (viewWidth - Math.ceil(ButtonStyler.getTextWidth(DateUtils.formatTwoDecimals(priceFormat.format(highPrice)), textSize)) - 8);//绘图区域宽度
            float changeInCount = (float) (priceRange / rowCount);
            for (int count = 0; count <= rowCount; count++) {
                // Clearing containAverage after the first match means only one bar marks the
                // average. With high 10.00, a step of 0.05 and an average of 9.87, row 3 (9.85) is
                // the highlighted bar.
                if (highPrice - (count * changeInCount) - averageCost <= 0 && containAverage){
                    paint.setColor(0xffffa600);
                    containAverage = false;
                } else {
                    // The highlighted row skips this test; every other row is compared with
                    // today's close.
                    if (todayClose > (highPrice - (count * changeInCount))){
                        paint.setColor(0xfff21612);
                    }else{
                        paint.setColor(0xff4a90e2);
                    }
                }
                float length =  (float) (plotWidth * ratios.get(count) / maxRatio);
                // Each bar starts at x = 0, is DP_1 tall and begins every DP_2, leaving a DP_1
                // gap. Its length is plotWidth * ratio / maxRatio, so the largest ratio fills
                // plotWidth.
                canvas.drawRect(0, count * DP_2, length, count * DP_2 + DP_1, paint);
            }
        }
    }

    private void drawPriceLabels(Canvas canvas, Paint paint) {
        paint.setColor(ResourceManager.getColorValue("choumaPrice"));
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
        float fontHeight = ChartPaintUtils.getFontHeight(paint);
        float dis = fontHeight / 2;
        // Splits the height left after five lines of text into four gaps. With viewHeight 300 and
        // fontHeight 20, padding is 50 and the last baseline lands at 300.
        int padding = (viewHeight - (int) (5 * fontHeight)) / 4;
        // Skipped while either bound is 0, which keeps priceFormat unused before draw.
        if (highPrice != 0 && lowPrice != 0) {
            String start = priceFormat.format(highPrice);
            String end = priceFormat.format(lowPrice);
            String startHalf = priceFormat.format(( highPrice + lowPrice) / 2);
            String sQuarter = priceFormat.format((3 *highPrice + lowPrice) / 4);
            String eQuarter = priceFormat.format((highPrice + 3*lowPrice) / 4);

            canvas.drawText(DateUtils.formatTwoDecimals(start), viewWidth - ButtonStyler.getTextWidth(DateUtils.formatTwoDecimals(start), textSize) - 8, 3 * fontHeight / 4, paint);
            canvas.drawText(DateUtils.formatTwoDecimals(sQuarter), viewWidth - ButtonStyler.getTextWidth(DateUtils.formatTwoDecimals(sQuarter), textSize) - 8, fontHeight * 2 + padding, paint);
            canvas.drawText(DateUtils.formatTwoDecimals(startHalf), viewWidth - ButtonStyler.getTextWidth(DateUtils.formatTwoDecimals(startHalf), textSize) - 8, fontHeight * 3 + padding * 2, paint);
            canvas.drawText(DateUtils.formatTwoDecimals(eQuarter), viewWidth - ButtonStyler.getTextWidth(DateUtils.formatTwoDecimals(eQuarter), textSize) - 8, fontHeight * 4 + padding * 3, paint);
            canvas.drawText(DateUtils.formatTwoDecimals(end), viewWidth - ButtonStyler.getTextWidth(DateUtils.formatTwoDecimals(end), textSize) - 8, fontHeight * 5 + padding * 4, paint);
        }
    }

    /**
     * 设置筹码分布所需数据
     */
    public void draw(long stockCode, double highPrice, double lowPrice, DecimalFormat priceFormat) {
        // Only stores the inputs and schedules a redraw; loadData reads stockCode and the price
        // bounds during the next onDraw.
        this.stockCode = stockCode;
        this.lowPrice = lowPrice;
        this.highPrice = highPrice;
        this.priceFormat = priceFormat;
        this.priceRange = this.highPrice - this.lowPrice;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        loadData();
        // loadData must come first, because both drawing methods read the fields it sets. The
        // labels are drawn after the bars, so they overlay them.
        drawBars(canvas, paint);
        drawPriceLabels(canvas, paint);
    }

    /**
     * Replaces any earlier listener. Passing null stops the updates, because loadData checks for
     * null.
     */
    public void setiUpdateSketchPrameter(IUpdateSketchPrameter sketchParameterListener){
        this.sketchParameterListener = sketchParameterListener;
    }
}
