/*
 * Lays out and draws the full K-line chart: candles, volume, a bottom indicator pane, the
 * crosshair and hand-drawn lines. render() first calls setBounds, which splits the height among
 * the three panes by the weights mainHeight, volumeHeight and indicatorHeight. It then paints the
 * background, borders and dashed overlays, followed by either the data, a message string or the
 * loading text. Bar data lives in the KlineSource owned by the controller. Scrolling, focus and
 * zoom convert pixels to bar counts through the cell size, which is the candle width plus the gap
 * from the shared BarWidthConfig. Zoom requests pass through adjustZoom and then applyScale, which
 * clamps the values, stores them, notifies the ZoomShiftListener and recomputes the controller's
 * max count.
 */
package com.cylelor.quote.kline.view.renderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.cylelor.quote.counter.model.CurrentInfoEntry;
import com.cylelor.quote.counter.view.CounterDateWatcher;
import com.cylelor.quote.kline.controller.KlineController;
import com.cylelor.quote.kline.controller.KlineControllerImpl;
import com.cylelor.quote.kline.model.BarWidthConfig;
import com.cylelor.quote.kline.model.ChartSettings;
import com.cylelor.quote.kline.model.IndicatorType;
import com.cylelor.quote.kline.model.KlineInfo;
import com.cylelor.quote.kline.model.KlinePeriod;
import com.cylelor.quote.kline.model.KlineSource;
import com.cylelor.quote.kline.view.KlineView;
import com.cylelor.quote.kline.view.KlineViewListener;
import com.cylelor.quote.kline.view.renderer.candle.CandleDrawer;
import com.cylelor.trade.detail.model.KlineSetKeyEnum;
import com.wellebex.winner.helper.ScreenUtils;
import com.wellebex.armo.sdk.common.business.quote.QuoteTool;
import com.wellebex.armo.sdk.common.biz.quote.KBar;

import java.text.DecimalFormat;

/**
 * K线渲染器：负责将K线数据转换为可视化图形并绘制到画布上
 */
public class KlineRenderer implements RenderCallback{

    /**
     * Optional; when set it receives the date and the high and low prices from refreshCurrentInfo,
     * and it also acts as the candle pane's cross listener.
     */
    private CounterDateWatcher counterView; // 联动报价查看器
    // 坐标轴格式化工具
    private DecimalFormat priceFormat;

    protected RectF bounds = new RectF();// 视图边界矩形
    /**
     * These are relative weights, not pixels, and they sum to 406. For example, an 812px-tall view
     * gives 494px to candles, 142px to volume and 176px to the indicator pane.
     */
    private int mainHeight = 247, volumeHeight = 71, indicatorHeight = 88;
    /**
     * Holds the initial volume weight of 71, so setVolumeVisible(true) can restore it after hiding
     * sets volumeHeight to 0.
     */
    private final int shownVolumeHeight = volumeHeight;
    // 视图尺寸比例配置
    private boolean drawLine = false;
    // 手势画线开关
    private BarWidthConfig zoomState = BarWidthConfig.getInstance();
    // 缩放宽度管理

    // 监听器状态标志
    private KlineView.ZoomShiftListener stateListener;
    /**
     * Notified with a KlineInfo when a selection happens on a loaded source, and through onClear
     * when focus is cleared.
     */
    private KlineView.ItemSelectListener selectionListener; // 选中项监听
    /**
     * Used for two different callbacks: invalidate() from this class's own methods, and refresh()
     * from onRender when the controller asks for a render.
     */
    private KlineViewListener invalidator;
    /**
     * Owns the KlineSource and the scroll, focus and count state; it is created with this renderer
     * as its RenderCallback.
     */
    private KlineController controller; // 逻辑控制器

    // 三个渲染器
    protected CandleChartRenderer candleRenderer; // K线蜡烛图渲染器
    protected AmountRenderer volumeRenderer; // 成交量渲染器
    /**
     * Keeps a reference to the volume renderer, because layoutVolumeArea nulls volumeRenderer
     * while volume is hidden.
     */
    private AmountRenderer shownVolumeRenderer;
    protected CloudIndicatorRenderer indicatorRenderer; // 底部指标渲染器
    /**
     * Drawn only while drawLine is true.
     */
    private LineDrawer lineDrawer;
    /**
     * Draws centered status text when there is no data to show.
     */
    private LoadingRenderer loadingRenderer; // 加载状态渲染器
    private KlinePaints paints; // 画笔管理器
    private CurrentInfoEntry currentInfo; // 当前选中项信息
    /**
     * Together with maxPrice and minPrice below, this is cached by refreshCurrentInfo and read
     * back by createCurrentInfo; all three are zero until the first refresh.
     */
    private long currentDate;
    private double maxPrice;
    private double minPrice;

    /**
     * All pane renderers and paints are built here, before any bounds are known; real pane sizes
     * arrive with the first render.
     */
    public KlineRenderer(Context context, KlineViewListener invalidator) {
        this.invalidator = invalidator;// 初始化
        // Passing this lets the controller request redraws through onRender.
        controller = new KlineControllerImpl(this); // 初始化逻辑控制器
        // 设置数据更新回调
        controller.setSelectListener(new KlineSource.SelectListener() {
            // Runs when the source reports a selection, and forwards it to the item listener.
            @Override
            public void onSelect() {
                // 触发选中项更新通知
                notifyItemSelected(controller.getSource());
            }
        });

        // 计算默认显示K线数量
        short cap = (short) (ScreenUtils.getScreenWidth(context) / (zoomState.getCurrentWidth() + zoomState.getCurrentSplitWidth()));
        // Initial bar capacity comes from the screen width, because bounds are still empty at this
        // point. For example, 1080px with a 10px cell gives 108. The short cast truncates, and
        // applyScale later replaces this value using the real bounds width.
        controller.setMaxCount(cap);

        // 初始化3个渲染器
        candleRenderer = new CandleChartRenderer(context);
        volumeRenderer = new AmountRenderer(context);
        // An alias of the same object, kept so it can be restored later.
        shownVolumeRenderer = volumeRenderer;
        indicatorRenderer = new CloudIndicatorRenderer(context);
        lineDrawer = new LineDrawer(context);
        paints = new KlinePaints(context);
        loadingRenderer = new LoadingRenderer(context);
    }

    /**
     * 绘制K线内容（核心渲染逻辑）
     */
    private void drawContent(Canvas canvas) {
        // All drawing below runs while holding the source's extra object as a lock, so any code
        // updating the source under the same lock cannot change it mid-frame.
        KlineSource source = controller.getSource();// 获取K线数据源
        int capacity;

        // 多线程同步（避免数据更新时冲突）
        synchronized (source.getExtra()) {
            // 计算可显示K线数量
            capacity = (int) (bounds.width() / (zoomState.getCurrentWidth() + zoomState.getCurrentSplitWidth()));
            // Visible count is taken from the actual width. For example, 1000px with an 8px candle
            // and a 2px gap shows 100 bars.
            controller.setVisibleCount(capacity);
            // These locals shadow the maxPrice and minPrice fields; the fields are updated only by
            // refreshCurrentInfo.
            double maxPrice = source.getHigh();// 最高价
            double minPrice = source.getLow();// 最低价
            // The source's price step, passed as the value parameter for the volume pane's
            // drawing, scaling and label calls.
            float currentPrice = source.getPriceStep();// 步长

            // 绘制K线主体
            CandleDrawer.drawCandles(
                    source,
                    maxPrice,
                    minPrice,
                    canvas,
                    zoomState.getCurrentWidth(),
                    zoomState.getCurrentSplitWidth(),
                    paints.getThickLinePaint(),
                    candleRenderer.getChartBounds(),
                    paints.getTextPaint(),
                    priceFormat,
                    true,
                    true,
                    zoomState.isAtMinWidth()
            );

            // 传统K线绘制流程
            candleRenderer.drawPriceAxis(canvas, priceFormat, maxPrice, minPrice);
            // Draws the price axis first, then the legend, date axis, main indicator and sale
            // points, all using the same high and low as the candles so they line up.
            candleRenderer.drawIndicatorLegend(source, priceFormat, canvas, zoomState.getCurrentWidth(), zoomState.getCurrentSplitWidth());
            candleRenderer.drawDateAxis(source, canvas);
            candleRenderer.drawMainIndicator(source, canvas, zoomState.getCurrentWidth(), zoomState.getCurrentSplitWidth(), paints.getIndicatorPaint());
            candleRenderer.drawSalePoints(source, maxPrice, minPrice, canvas, zoomState.getCurrentWidth(), zoomState.getCurrentSplitWidth());

            // 成交量绘制
            if (volumeRenderer != null) {
                // This block is skipped while volume is hidden, because layoutVolumeArea set
                // volumeRenderer to null.
                volumeRenderer.drawIndicatorLine(source, currentPrice, canvas, zoomState.getCurrentWidth(), zoomState.getCurrentSplitWidth(), paints.getThickLinePaint());
                volumeRenderer.drawIndicatorWithPaint(source, canvas, zoomState.getCurrentWidth(), zoomState.getCurrentSplitWidth(), paints.getThickLinePaint(), paints.getIndicatorPaint());
                volumeRenderer.drawMaIndicator(source, canvas, zoomState.getCurrentWidth(), zoomState.getCurrentSplitWidth(), paints.getThickLinePaint());
                volumeRenderer.drawAmountLabels(canvas, source, currentPrice);
            }

            // 底部指标绘制
            drawIndicators(source, canvas);

            // 十字线绘制
            if (source.isLoaded()) {
                // 计算十字线X坐标
                float cellSize = zoomState.getCurrentWidth() + zoomState.getCurrentSplitWidth();
                // This is the x position of the center of the bar at index getCount, relative to
                // startIndex. For example, a 10px cell, count 120 and start 100 give 5 + 10 × 20 =
                // 205.
                float endX = (cellSize) / 2 + cellSize * (source.getCount() - source.getStartIndex());
                // Fetches the bar at index getCount, the same index used for endX, and hands it to
                // the candle crosshair.
                KBar bar = source.getBar(source.getCount());

                // 蜡烛图十字线
                candleRenderer.drawCrosshair(endX, source.getMaxPrice(), maxPrice, minPrice, canvas, paints.getCrossLinePaint(), bar, priceFormat);

                // 成交量十字线
                if (volumeRenderer != null) {
                    // The volume matrices are recomputed from the price step before the scaled
                    // line is drawn at endX.
                    volumeRenderer.updateMatrices(currentPrice);
                    volumeRenderer.drawScaledLine(endX, canvas, paints.getCrossLinePaint());
                }
                // The same endX is used in every pane, so the vertical line is continuous from top
                // to bottom.
                this.indicatorRenderer.drawVerticalLine(endX, canvas, paints.getCrossLinePaint());
            }
            // Hand-drawn lines are painted last, so they sit above all chart content.
            if (drawLine) {
                lineDrawer.draw(canvas);
            }
            return;
        }
    }

    /**
     * 绘制提示文字
     */
    private void drawLoadingText(Canvas canvas, String message) {
        // Draws the given string centered, using the same paint as the loading text.
        loadingRenderer.drawText(canvas, bounds, message);
    }

    /**
     * 计算蜡烛图区域的边界
     * 根据整体高度分配比例，确定蜡烛图的上下左右边界坐标
     * 同时更新起始点位置，为下一个渲染区域（如成交量区域）计算起始位置
     *
     * @param startPoint 起始点坐标，用于确定蜡烛图区域的左上角位置，方法执行后会更新此点坐标以指向下一个区域起始位置
     */
    private void layoutCandleArea(PointF startPoint) {
        // 计算蜡烛图区域的高度：根据主图高度占总高度的比例，乘以当前边界的高度
        float candleHeight = (float) mainHeight * bounds.height() / this.getTotalHeight();

        // 设置蜡烛图的边界：从起始点(startPoint)开始，右边界使用bounds的right属性
        candleRenderer.setBounds(startPoint.x, startPoint.y, bounds.right, startPoint.y + candleHeight);

        // 更新起始点位置：将起始点向下移动蜡烛图的高度，为下一个区域（如成交量区域）预留位置
        startPoint.offset(0.0F, candleHeight);
    }


    /**
     * 绘制底部技术指标
     */
    private void drawIndicators(KlineSource source, Canvas canvas) {
        // The indicator pane gets the cell geometry, the shared paints and priceFormat so its bars
        // and labels align with the candles.
        indicatorRenderer.draw(source, canvas, zoomState.getCurrentWidth(), zoomState.getCurrentSplitWidth(), paints.getThickLinePaint(), paints.getIndicatorPaint(), this.paints.getTextPaint(), priceFormat);
    }

    /**
     * 处理缩放调整（手势缩放/缩放按钮）
     *
     * @param zoomIn true=放大，false=缩小
     * @param incrementDelta 每次调整的增量
     */
    private void adjustZoom(boolean zoomIn, float incrementDelta) {
        // Works on local copies, so nothing changes until applyScale clamps and stores the values.
        float currentWidth = zoomState.getCurrentWidth();// 当前K线宽度
        float currentSplitWidth = zoomState.getCurrentSplitWidth();// 当前蜡烛间隔宽度


        // Zooming in widens the gap first, while the candle is at minimum width and the gap is
        // below its maximum; after that it widens the candle.
        if (zoomIn) {
            // 放大逻辑：K线宽度已是最小且间隔未达最大时增大间隔，否则增大K线宽度
            if (currentWidth <= zoomState.getMinWidth() && currentSplitWidth < zoomState.getMaxSplitWidth()) {
                // Example: width at minimum, gap 2, delta 0.5 gives a gap of 2.5; applyScale caps
                // it at the maximum gap.
                currentSplitWidth += incrementDelta;
                // 增加间隔
            } else {
                currentWidth += incrementDelta;
                // 增加宽度（使K线更宽）
            }
        } else {
            // 缩小逻辑：K线宽度已是最小时减小间隔，否则减小K线宽度
            if (currentWidth <= zoomState.getMinWidth()) {
                // Zooming out at minimum width shrinks the gap instead. For example, a gap of 2
                // and delta 0.5 gives 1.5, raised back to the minimum gap by applyScale if it
                // falls below.
                currentSplitWidth -= incrementDelta;
                // 减小间隔
            } else {
                currentWidth -= incrementDelta;
                // 减小宽度（使K线更窄）
            }
        }

        // 应用调整后的缩放参数
        applyScale(currentWidth, currentSplitWidth);
    }

    /**
     * 绘制“加载中”提示
     */
    private void drawLoading(Canvas canvas) {
        // 显示正在加载
        loadingRenderer.drawLoading(canvas, bounds);
    }

    /**
     * 计算成交量区域的边界
     * 根据volumeHeight的高度分配比例，确定成交量区域的上下左右边界坐标
     * 同时更新起始点位置，为下一个渲染区域（如底部指标区域）计算起始位置
     *
     * @param startPoint 起始点坐标，用于确定成交量区域的左上角位置，方法执行后会更新此点坐标以指向下一个区域起始位置
     */
    private void layoutVolumeArea(PointF startPoint) {
        // 如果不显示成交量，则不设置volumeRenderer
        if (volumeHeight == 0) {
            // setVolumeVisible(true) restores volumeRenderer and volumeHeight when volume is
            // shown again.
            this.volumeRenderer = null;
        } else {
            // 计算成交量区域的高度：根据volume高度占总高度的比例，乘以当前边界的高度
            float volumeHeight = (float) this.volumeHeight * bounds.height() / (float) this.getTotalHeight();

            // 设置成交量区域的边界：从起始点开始，右边界使用bounds的right属性
            volumeRenderer.setBounds(startPoint.x, startPoint.y, bounds.right, startPoint.y + volumeHeight);
            // Moves the start point down by this pane's pixel height, so the indicator pane begins
            // directly below it.
            startPoint.offset(0.0F, volumeHeight);
        }

    }

    /**
     * 计算底部指标区域的边界
     * 底部指标区域占据起始点到视图底部之间的全部空间
     * 注意：此方法不修改起始点，因为底部指标区域通常是在前面区域之下，起始点位置已经在前面计算中更新
     *
     * @param startPoint 起始点坐标，用于确定底部指标区域的左上角位置（直接使用，不修改）
     */
    private void layoutBottomArea(PointF startPoint) {
        // 设置底部指标区域的边界：从起始点开始，使用bounds的底部作为底边界
        indicatorRenderer.setBounds(startPoint.x, startPoint.y, bounds.right, bounds.bottom);
    }

    /**
     * 核心缩放方法：限制缩放范围并更新渲染参数
     *
     * @param newWidth K线目标宽度（可能超出范围，需clamp）
     * @param newSplitWidth 蜡烛间隔目标宽度（可能超出范围，需clamp）
     */
    private void applyScale(float newWidth, float newSplitWidth) {
        // 1. 限制输入值在合法范围内
        newWidth = Math.max(zoomState.getMinWidth(), Math.min(newWidth, zoomState.getMaxWidth()));
        // K线宽度：[getMinWidth(), getMaxWidth()]
        newSplitWidth = Math.max(zoomState.getMinSplitWidth(), Math.min(newSplitWidth, zoomState.getMaxSplitWidth()));        // 间隔：[getMinSplitWidth(), getMaxSplitWidth()]


        // 2. 更新参数并通知监听器（宽度优先调整）
        if (newWidth != zoomState.getCurrentWidth()) {
            // The candle width takes priority. Only when the clamped width is unchanged is the gap
            // considered, so one call changes at most one of the two values.
            zoomState.setCurrentWidth(newWidth);
            // 用新的K线宽度替换。
            invalidate();

            // Exact float equality holds here because clamping returns the max value itself.
            if (zoomState.getCurrentWidth() == zoomState.getMaxWidth()) {
                // stateListener must have been set through setZoomShiftListener before any zoom
                // changes the width or gap; it is called here without a null check.
                stateListener.onShiftChanged(true);
            } else {
                stateListener.onShiftChanged(false);
            }
        } else if (newSplitWidth != zoomState.getCurrentSplitWidth()) {
            // K线宽度未变化时才调整间隔
            zoomState.setCurrentSplitWidth(newSplitWidth);
            invalidate();
            // Reports true once the gap has reached its minimum after clamping.
            if (zoomState.getCurrentSplitWidth() == zoomState.getMinSplitWidth()) {
                stateListener.onZoomChanged(true);
            } else {
                stateListener.onZoomChanged(false);
            }
        }

        // 3. 更新控制器的K线数量（基于最新的蜡烛宽度+间隔）
        short capacity = (short)(bounds.width() / (zoomState.getCurrentWidth() + zoomState.getCurrentSplitWidth()));
        // Runs even when nothing changed, and uses the laid-out width rather than the screen
        // width. For example, 1000 / (6 + 2) gives 125.
        controller.setMaxCount(capacity);
    }


    /**
     * 刷新当前显示的K线信息（最高价、最低价、时间）
     */
    private void refreshCurrentInfo() {
        // 获取K线数据源
        KlineSource source = controller.getSource();

        // 计算当前显示的K线的结束索引
        int currentEndIndex = source.getStartIndex() + source.getEndIndex() - 1;

        // 获取当前显示区域的最高价和最低价
        double highPrice = source.getHigh();
        // Unlike drawContent, the bar date read next comes from index startIndex + endIndex − 1.
        double lowPrice = source.getLow();

        // 获取当前K线对应的时间
        long time = source.getBar(currentEndIndex).getDate();

        // 设置当前K线信息的完整数据
        this.currentDate = time;
        // These cached values are what createCurrentInfo returns.
        maxPrice = highPrice; // 更新最高价
        minPrice = lowPrice;  // 更新最低价

        // The same date, high and low are pushed to the linked viewer on every unfocused frame;
        // false is passed as the last argument.
        if (this.counterView != null) {
            this.counterView.onDateChanged(currentDate, highPrice, lowPrice, false);
        }
    }

    /**
     * 获取单个K线的总显示单元大小
     *
     * @return 包含当前K线宽度和间隔宽度的总大小
     */
    private float getCellSize() {
        // 返回当前K线宽度与间隔宽度的总和
        return zoomState.getCurrentWidth() + zoomState.getCurrentSplitWidth();
    }

    /**
     * 根据时间戳查找K线索引
     *
     * @param timestamp 要查找的K线时间戳
     * @return 对应时间戳的K线索引
     */
    public int findIndex(long timestamp) {
        // 委托给数据源进行查找
        return controller.getSource().findIndex(timestamp);
    }

    /**
     * 触发视图重绘
     * 通过回调机制请求重新绘制当前视图
     */
    @Override
    public void onRender() {
        // 通过回调通知视图需要重新绘制
        this.invalidator.refresh();
    }

    /**
     * 按指定距离滚动K线视图
     *
     * @param distance 滚动的距离（像素为单位）
     */
    public void scrollBy(float distance) {
        // 计算滚动距离对应的K线数量变化
        int shiftCount = (int) (distance / (zoomState.getCurrentWidth() + zoomState.getCurrentSplitWidth()));

        // 只有当K线数量变化不为0时才执行滚动操作
        if (Math.abs(shiftCount) > 0) {
            // 委托给控制器执行数据位移
            controller.shift(shiftCount);
        }
    }

    /**
     * 移动焦点位置
     *
     * @param x X坐标（像素为单位）
     * @param y Y坐标（像素为单位）
     */
    public void moveFocus(float x, float y) {
        // Converts x into a cell index from the pane's left edge. For example, x = left + 37 with
        // a 10px cell gives 3. The int cast truncates toward zero.
        int shiftCount2 = (int) ((x - bounds.left) / getCellSize());
        // The controller receives the cell index counted from the left edge, not an absolute bar
        // index.
        controller.setFocusIndex(shiftCount2);
        // y is stored as a raw pixel value; undoLine resets it to −1.
        controller.setFocusY(y);
    }

    /**
     * 设置视图的边界矩形
     * 该方法会布局主图区域、成交量区域和底部指标区域位置
     *
     * @param left 视图边界左边缘坐标
     * @param top 视图边界上边缘坐标
     * @param right 视图边界右边缘坐标
     * @param bottom 视图边界下边缘坐标
     */
    public void setBounds(float left, float top, float right, float bottom) {
        // 更新视图的边界矩形
        this.bounds.set(left, top, right, bottom);

        // 创建一个起始点，用于在布局不同区域时更新位置
        PointF startPoint = new PointF(left, top);

        // 依次布局各个功能区域，前两个方法会更新startPoint的位置
        // 以便下一个区域从正确的位置开始布局
        this.layoutCandleArea(startPoint);    // 布局主图区域
        // While volumeHeight is 0, this nulls volumeRenderer and leaves the start point where it
        // is, so the indicator pane takes the freed space.
        this.layoutVolumeArea(startPoint);    // 布局成交量区域
        // The bottom pane always runs to bounds.bottom, so rounding leftovers from the
        // proportional heights end up here.
        this.layoutBottomArea(startPoint);    // 布局底部指标区域
    }

    /**
     * 选择指标
     */
    public void selectIndicator(int positon) {
        // The position is passed straight through to the indicator renderer's setTitleHeight.
        indicatorRenderer.setTitleHeight(positon);
    }

    /**
     * 核心渲染方法：绘制K线图所有内容
     *
     * @param canvas 绘图画布
     * @param left 绘图区域左边界
     * @param top 绘图区域上边界
     * @param right 绘图区域右边界
     * @param bottom 绘图区域下边界
     */
    public void render(Canvas canvas, int left, int top, int right, int bottom) {
        // 步骤1：设置渲染区域
        setBounds(left, top, right, bottom);
        // 绘制背景
        canvas.drawRect(bounds, this.paints.getBackgroundPaint());
        // 步骤3：绘制图层元素
        drawLayers(canvas, this.paints.getBorderPaint());
        // Borders and dashed overlays are drawn before the content, so candles, lines and the
        // crosshair paint over them.
        drawOverlays(canvas, this.paints.getDashedBorderPaint()); // 虚线边框

        // 步骤4：根据数据状态绘制不同内容
        if (controller.hasData()) {
            // 有数据：绘制K线内容，非焦点状态时刷新当前信息
            drawContent(canvas);
            // While the crosshair is focused, the cached info and the linked viewer keep their
            // last unfocused values.
            if (!controller.isFocused()) {
                refreshCurrentInfo();
            }
        } else if (controller.isDataEmpty()) {
            // 显示数据源提供的提示文字
            drawLoadingText(canvas, this.controller.getSource().getCode());
        } else {
            // 绘制“加载中”提示
            drawLoading(canvas);
        }
    }

    /**
     * 绘制各个图层内容
     * 将K线蜡烛图、成交量和底部指标渲染到同一个画布上，实现分层绘制
     *
     * @param canvas 画布对象，用于实际绘制各个图层元素
     * @param borderPaint 边框画笔，用于绘制各个图层的边框
     */
    public void drawLayers(Canvas canvas, Paint borderPaint) {
        // 1. 绘制K线蜡烛图图层
        candleRenderer.draw(canvas,borderPaint);

        // 2. 绘制成交量图层（如果存在）
        if (volumeRenderer != null) {
            // Null while volume is hidden, so the check is required.
            volumeRenderer.draw(canvas,borderPaint);
        }

        // 3. 绘制底部指标图层
        indicatorRenderer.draw(canvas,borderPaint);
    }


    /**
     * 处理触摸事件
     * @param event 触摸事件
     */
    public void handleTouch(MotionEvent event) {
        // Only the bottom indicator pane receives touch events from here.
        indicatorRenderer.onTouch(event);
    }

    /**
     * 设置联动报价查看器
     * @param counterView 报价查看器
     */
    public void setCounterView(CounterDateWatcher counterView) {
        this.counterView = counterView;
        // The same viewer also becomes the candle renderer's cross listener.
        candleRenderer.setCrossListener(counterView);
    }

    /**
     * 更新图表设置（如指标参数）
     * @param setting 图表设置参数
     */
    public void setChartSettings(ChartSettings setting) {
        // The controller applies the settings, then listeners are told again, because the
        // displayed values may change.
        controller.setChartSettings(setting);
        // 通知当前选中项更新（参数变化可能影响显示）
        notifyItemSelected(controller.getSource());
    }


    /**
     * 通知当前选中项更新
     * @param source K线数据源
     */
    public void notifyItemSelected(KlineSource source) {
        // 只有数据加载完成才处理选中项
        if (source.isLoaded()) {
            // 构建当前选中项信息
            KlineInfo itemInfo = new KlineInfo(source);
            // Nothing happens unless the source is loaded and a listener is set.
            if (this.selectionListener != null) {
                // 通过监听器通知外部选中项更新
                selectionListener.onItemSelected(itemInfo);
            }
        }
    }

    /**
     * 数据更新后触发重绘
     * @param kEnums 更新的指标配置
     */
    public void onDataUpdated(IndicatorType kEnums) {
        // 数据变化后重绘界面
        invalidate();
    }


    /**
     * 设置K线周期配置
     * @param settingKey K线周期（如日K、周K）
     */
    public void setConfig(KlinePeriod settingKey) {
        // The period is handed to the controller; this method requests no redraw itself.
        controller.setPeriod(settingKey);
    }

    /**
     * 设置选中项监听器
     * @param listener 选中项监听器
     */
    public void setSelectionListener(KlineView.ItemSelectListener listener) {
        // May be replaced or set to null at any time; each use checks for null.
        this.selectionListener = listener;
    }

    /**
     * 设置缩放/平移状态监听器
     * @param listener 状态监听器
     */
    public void setZoomShiftListener(KlineView.ZoomShiftListener listener) {
        // Kept here for applyScale's zoom callbacks and also handed to the controller.
        this.stateListener = listener;
        controller.setZoomShiftListener(listener);
    }

    /**
     * 指标参数变化回调
     * @param kske 指标配置（如MA参数变化）
     */
    public void onSettingChanged(KlineSetKeyEnum kske) {
        // 通知数据源配置变化
        controller.getSource().notifyChanged();
        // 重绘界面
        invalidate();
    }

    // 设置股票基础信息。
    public void setStockInfo(com.wellebex.winner.model.StockInfo2 info) {
        // Null info is ignored and leaves the previous priceFormat in place.
        if (info != null) {
            // 传递给数据源
            controller.setStockInfo(info);
            // The price format is derived from the stock's code info, so labels follow that
            // instrument's decimals.
            priceFormat = QuoteTool.getPriceFormat(info.getCodeInfo());// 创建价格格式化工具
        }
    }

    /**
     * 切换手绘线模式
     * @param draw true=开启画线，false=关闭
     */
    public void setDrawLine(boolean draw) {
        // Turning drawing on does not redraw; the first setLineCoords does.
        this.drawLine = draw;
        // 关闭时重置画线数据
        if (!draw) {
            // Turning drawing off discards both the pending line and all committed lines.
            lineDrawer.reset();
            invalidate();
        }
    }

    /**
     * 清除焦点状态
     */
    public void undoLine() {
        // 处于焦点状态时才执行
        if (controller.isFocused()) {
            // 清除焦点
            controller.clearFocus();
            // 重置焦点纵坐标
            controller.setFocusY(-1.0F);
            // The listener is told the selection was cleared only when focus was actually active.
            notifyClear();
        }
    }

    /**
     * 缩放K线视图（手势缩放用）
     * @param scaleFactor 缩放因子（>1放大，<1缩小）
     */
    public void zoom(float scaleFactor) {
        // 缩放幅度超过阈值且数据已加载时才执行
        if (Math.abs(zoomState.getCurrentWidth() * scaleFactor - zoomState.getCurrentWidth()) > 0.1f && controller.hasData()) {
            // The step is a fixed 0.5 whatever the factor's size. For example, width 8 with factor
            // 1.02 changes by 0.16 and zooms in, while factor 1.01 changes by only 0.08 and is
            // ignored.
            adjustZoom(scaleFactor > 1.0f, 0.5f);
        }
    }

    /**
     * 拖动手势处理（焦点状态下移动十字线）
     *
     * @param x 触摸点X坐标
     * @param y 触摸点Y坐标
     */
    public void dragFocus(float x, float y) {
        // 处于焦点状态时才响应拖动
        if (controller.isFocused()) {
            // Drags are ignored while no focus is active.
            moveFocus(x, y);
        }
    }

    /**
     * 设置手绘线坐标
     *
     * @param startX 起点X坐标
     * @param startY 起点Y坐标
     * @param endX 终点X坐标
     * @param endY 终点Y坐标
     */
    public void setLineCoords(float startX, float startY, float endX, float endY) {
        // 设置线坐标
        lineDrawer.setLine(startX, startY, endX, endY);
        // 重绘界面
        invalidate();
    }

    /**
     * 滚动指标集
     * @param scrollY 滚动Y轴
     */
    public void scrollIndicator(int scrollY) {
        // The scroll value is passed straight through to the indicator renderer's setTextSize.
        indicatorRenderer.setTextSize(scrollY);
    }

    /**
     * 绘制覆盖物层
     *
     * @param canvas 绘图画布
     * @param dashedBorderPaint 虚线绘制画笔
     */
    public void drawOverlays(Canvas canvas, Paint dashedBorderPaint) {
        // 绘制蜡烛图的覆盖内容
        candleRenderer.drawOverlay(canvas, dashedBorderPaint);

        // 绘制成交量图的覆盖内容
        if (volumeRenderer != null) {
            // Skipped while volume is hidden.
            volumeRenderer.drawOverlay(canvas, dashedBorderPaint);
        }

        // 绘制指标图的覆盖内容
        indicatorRenderer.drawOverlay(canvas, dashedBorderPaint);
    }

    /**
     * 触发视图重绘：调用invalidator通知View重新绘制
     */
    public void invalidate() {
        // 调用回调方法，通知绑定的View执行重绘
        if (invalidator != null) {
            // Silently does nothing when no invalidator was given.
            invalidator.invalidate();
        }
    }


    /**
     * 指定方向缩放视图
     *
     * @param zoomIn true=放大，false=缩小
     */
    public void zoomWithDirection(boolean zoomIn) {
        // 数据已加载时才执行
        if (controller.hasData()) {
            // Button zoom steps by BarWidthConfig's change rate instead of gesture zoom's fixed
            // 0.5.
            adjustZoom(zoomIn, zoomState.getWidthChangeRate());
        }
    }

    /**
     * 获取指定索引处的值
     * @param index K线索引
     * @return 数据源中该索引对应的值
     */
    public long getTimeAt(int index) {
        // Returns the date of the bar at the given index in the source.
        return controller.getSource().getBar(index).getDate();
    }

    /**
     * 设置是否显示成交量视图
     * @param showVolume true=显示，false=隐藏
     */
    public void setVolumeVisible(boolean showVolume) {
        // 隐藏时将成交量区域高度置0
        if (!showVolume) {
            // The zero height takes effect at the next setBounds.
            this.volumeHeight = 0;
        } else if (this.volumeHeight == 0) {
            // Both the weight and the renderer are restored, since layoutVolumeArea nulled the
            // renderer while hidden. If volume is already shown, nothing changes.
            this.volumeHeight = shownVolumeHeight;
            this.volumeRenderer = shownVolumeRenderer;
        }
    }

    /**
     * 通知外部选中项被清除
     */
    public void notifyClear() {
        // 通过监听器通知外部选中项被清除
        if (this.selectionListener != null) {
            // Called by undoLine after focus is cleared.
            this.selectionListener.onClear();
        }
    }

    /**
     * 设置是否显示底部指标视图
     * @param showIndicator true=显示，false=隐藏
     */
    public void setIndicatorEnabled(boolean showIndicator) {
        // Indicator visibility is delegated entirely to the indicator renderer; this pane's height
        // weight is untouched.
        indicatorRenderer.setVolumeEnabled(showIndicator);
    }

    /**
     * 确认手绘线：保存当前线
     *
     */
    public void confirmLine() {
        // 提交手绘线数据
        lineDrawer.commitLine();
        // 重绘界面
        invalidate();
    }


    /**
     * 设置底部指标视图是否为横屏模式
     * @param isLandscape true=横屏，false=竖屏
     */
    public void setIndicatorExpanded(boolean isLandscape) {
        // Passes the landscape flag to the indicator renderer.
        if (indicatorRenderer != null) {
            // 设置底部指标视图的横屏模式
            indicatorRenderer.setLandscape(isLandscape);
        }
    }


    /**
     * 向前滚动（左移）视图
     */
    public void scrollLeft() {
        // 向前移动一个周期
        controller.shift(-1);
    }


    /**
     * 向后滚动（右移）视图
     */
    public void scrollRight() {
        // 向后移动一个周期
        controller.shift(1);
    }

    /**
     * 获取当前显示的K线信息（时间、最高价、最低价）
     */

    public CurrentInfoEntry createCurrentInfo() {
        // Builds a new entry each call from the values cached by refreshCurrentInfo, and also
        // keeps it in the currentInfo field.
        currentInfo = new CurrentInfoEntry();
        currentInfo.setCurrentDate(currentDate);
        currentInfo.setMaxPrice(maxPrice);
        currentInfo.setMinPrice(minPrice);
        return currentInfo;
    }

    /**
     * 获取各图表总高度的和
     */
    private int getTotalHeight() {
        // Returns 406 normally, or 335 once volume is hidden, so the other panes grow in
        // proportion.
        return mainHeight + volumeHeight + indicatorHeight;
    }


}
