/*
 * Draws a chip-distribution chart as stacked filled curves, with one sample per pixel row from
 * highPrice at the top to lowPrice at the bottom, and five price labels down the right edge. A
 * caller passes the stock and price bounds through draw, which stores them and schedules a redraw.
 * onDraw then calls loadData, which rebuilds nine series through CounterViewEntry, finds the
 * common horizontal scale maxRatio, and pushes a RecentParameterEntry to the listener. The curve
 * methods read the fields stepCount, plotWidth, maxRatio and viewHeight that loadData sets, so
 * their output only fits the current data after it has run in the same pass. mode chooses which
 * series are drawn and which fill palette they get.
 */
package com.cylelor.quote.counter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.cylelor.app.xf.robo.advisor.pages.util.DateUtils;
import com.cylelor.app.xm.R;
import com.cylelor.quote.counter.model.CounterRepository;
import com.cylelor.quote.counter.model.CounterViewEntry;
import com.cylelor.quote.counter.model.RecentParameterEntry;
import com.cylelor.quote.kline.draw.ChartPaintUtils;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.winner.helper.ButtonStyler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 筹马分布
 */
public class CostDistributionView extends View {
	public static final float DP_2 = ButtonStyler.dpToPx(2);
	public static final float DP_1 = ButtonStyler.dpToPx(1);

	public int viewWidth;// 视图宽
	public int viewHeight;// 视图高
	public double priceRange;// 价格范围
	public double maxRatio;// 最大筹码占比
	public double highPrice;
	public double lowPrice;
	private int plotWidth;// 绘图区域宽

	private List<Float> distribution5;
	private List<Float> complement5;
	private List<Float> distribution20;
	private List<Float> distribution60;
	private List<Float> distribution100;
	private List<Float> complement20;
	private List<Float> complement60;
	private List<Float> complement100;
	private List<Float> distribution150;

	/**
	 * Set by draw. 1 selects the distribution150-plus-complements layout and the first color of
	 * each curve method; any other value selects the stacked distributions and the second color.
	 */
	private int mode;	//交易模式

	/**
	 * loadData sets this to viewHeight, so each step is one pixel row and every list holds
	 * stepCount + 1 values.
	 */
	private int stepCount;// 步数

	private Context context;

	private float textSize;

	private CounterViewEntry viewEntry;

	private DecimalFormat priceFormat;

	private long stockCode;

	private CounterRepository repository;

	/**
	 * Optional; when set, it is handed the cost values after each loadData that finds data.
	 */
	private IUpdateRecentPrameter recentParameterListener;

	public CostDistributionView(Context context) {
		super(context);
		this.context = context;
		distribution5 = new ArrayList<>();
		complement5 = new ArrayList<>();
		distribution20 = new ArrayList<>();
		distribution60 = new ArrayList<>();
		distribution100 = new ArrayList<>();
		complement20 = new ArrayList<>();
		complement60 = new ArrayList<>();
		complement100 = new ArrayList<>();
		distribution150 = new ArrayList<>();
	}

	/**
	 * Runs on every onDraw. When the repository has no entries for stockCode it returns before
	 * touching the lists or the scale, so the curves then use whatever the lists already hold.
	 * Otherwise it clears and refills all nine lists by sampling calculateCYQ at each row's price.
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
		clearLists();
		viewWidth = getWidth();
		viewHeight = getHeight();
		// One step per pixel row. With viewHeight 200, high 10.00 and low 9.00, changeInCount is
		// 0.005, so row 0 samples 10.00 and row 200 samples 9.00.
		stepCount = viewHeight;
		viewEntry = new CounterViewEntry(repository.getCounterEntryList(stockCode, 149));

		// Reserves room for the price labels on the right. The plot width is the view width minus
		// the rounded-up width of the formatted highPrice label, minus the same 8 px gap that
		// drawPriceLabels leaves at the right edge.
		plotWidth = (int) (viewWidth - Math.ceil(ButtonStyler.getTextWidth(DateUtils.formatTwoDecimals(priceFormat.format(highPrice)), textSize)) - 8);
		// This local scale is seeded from the first series at highPrice. It shadows the field
		// until it is copied there after the loop.
		float maxRatio = (float) viewEntry.calculateCYQ(highPrice, 4);
		float changeInCount = (float) (priceRange / stepCount);

		for (int count = 0; count <= stepCount; count++) {
			float a = (float) viewEntry.calculateCYQ(highPrice - (count * changeInCount), 4);// 5的筹马分布百分比
			float b = (float) viewEntry.calculateCYQ(highPrice - (count * changeInCount), 19);// 20的筹马分布百分比
			float c = (float) viewEntry.calculateCYQ(highPrice - (count * changeInCount), 59);// 60的筹马分布百分比
			float d = (float) viewEntry.calculateCYQ(highPrice - (count * changeInCount), 99);// 100的筹马分布百分比
			float e = (float) viewEntry.calculateCYQ(highPrice - (count * changeInCount), 149);// 150的筹马分布百分比
			// Each complement is the 150 value minus a shorter series at the same row, so it is
			// negative wherever that series is larger.
			float e5 = e - a;// 5的筹马补图
			float e20 = e - b;// 20的筹马补图
			float e60 = e - c;// 60的筹马补图
			float e100 = e - d;// 100的筹马补图

			// The scale is the largest of every distribution and complement value.
			maxRatio = Math.max(maxRatio, Math.max(Math.max(b, c), Math.max(d, e)));
			// Together with the line above, this compares all nine values of the row, so x =
			// plotWidth * value / maxRatio never passes plotWidth when maxRatio is positive.
			if (a > maxRatio)
				maxRatio = a;
			if (e5 > maxRatio)
				maxRatio = e5;
			if (e20 > maxRatio)
				maxRatio = e20;
			if (e60 > maxRatio)
				maxRatio = e60;
			if (e100 > maxRatio)
				maxRatio = e100;

			distribution5.add(a);
			complement5.add(e5);
			distribution20.add(b);
			distribution60.add(c);
			distribution100.add(d);
			complement20.add(e20);
			complement60.add(e60);
			complement100.add(e100);
			distribution150.add(e);
		}

		this.maxRatio = maxRatio;
		// calculateData runs after sampling and before the getters below are read, so the entry
		// reflects this CounterViewEntry.
		viewEntry.calculateData();

		// This is called from inside onDraw, so the listener hears about every redraw that finds
		// data, not only calls to draw.
		if(null != recentParameterListener){
			RecentParameterEntry entry = new RecentParameterEntry();
			entry.setCostIn5(viewEntry.getCostIn5());
			entry.setCostIn20(viewEntry.getCostIn20());
			entry.setCostIn60(viewEntry.getCostIn60());
			entry.setCostIn100(viewEntry.getCostIn100());
			entry.setCostOut5(viewEntry.getCostOut5());
			entry.setCostOut20(viewEntry.getCostOut20());
			entry.setCostOut60(viewEntry.getCostOut60());
			entry.setCostOut100(viewEntry.getCostOut100());
			recentParameterListener.update(entry);
		}
	}

	/**
	 * 创建并绘制分割实线
	 */
	private void drawDivideLine(Canvas canvas) {
		Paint dividerLine = new Paint();
		dividerLine.setColor(ResourceManager.getColorValue("stock_detail_vertical_divide_line_color"));
		dividerLine.setDither(true);
		dividerLine.setAntiAlias(true);
		dividerLine.setStrokeWidth(5);

		int startX = 0;
		int startY = 0;
		int endX = 0;
		int endY = viewHeight;
		canvas.drawLine(startX, startY, endX, endY, dividerLine);
	}

	private void clearLists() {
		distribution5.clear();
		complement5.clear();
		distribution20.clear();
		distribution60.clear();
		distribution100.clear();
		complement20.clear();
		complement60.clear();
		complement100.clear();
		distribution150.clear();
	}

	private void drawPriceLabels(Canvas canvas) {
		Paint priceLabel = new Paint();
		priceLabel.setDither(true);
		priceLabel.setAntiAlias(true);
		priceLabel.setColor(ResourceManager.getColorValue("choumaPrice"));
		priceLabel.setTextSize(textSize);
		priceLabel.setStyle(Paint.Style.FILL);
		float fontHeight = ChartPaintUtils.getFontHeight(priceLabel);
		// Splits the height left after five lines of text into four equal gaps. With viewHeight
		// 400 and fontHeight 20, padding is 75 and the baselines fall at 15, 115, 210, 305 and
		// 400, so the lowPrice label ends on the bottom edge.
		int padding = (viewHeight - (int) (5 * fontHeight)) / 4;
		// Labels are skipped while either bound is 0, which also keeps priceFormat unused before
		// draw.
		if (highPrice != 0 && lowPrice != 0) {
			String start = priceFormat.format(highPrice);
			String end = priceFormat.format(lowPrice);
			// The labels show the prices at the top, upper quarter, middle, lower quarter and
			// bottom of the range.
			String startHalf = priceFormat.format(( highPrice + lowPrice) / 2);
			String sQuarter = priceFormat.format((3 *highPrice + lowPrice) / 4);
			String eQuarter = priceFormat.format((highPrice + 3*lowPrice) / 4);
			// Each label is right-aligned: its x is the view width minus the label's measured
			// width minus 8 px.
			canvas.drawText(DateUtils.formatTwoDecimals(start), viewWidth - ButtonStyler.getTextWidth(DateUtils.formatTwoDecimals(start), textSize) - 8, 3 * fontHeight / 4, priceLabel);
			canvas.drawText(DateUtils.formatTwoDecimals(sQuarter), viewWidth - ButtonStyler.getTextWidth(DateUtils.formatTwoDecimals(sQuarter), textSize) - 8, fontHeight * 2 + padding, priceLabel);
			canvas.drawText(DateUtils.formatTwoDecimals(startHalf), viewWidth - ButtonStyler.getTextWidth(DateUtils.formatTwoDecimals(startHalf), textSize) - 8, fontHeight * 3 + padding * 2, priceLabel);
			canvas.drawText(DateUtils.formatTwoDecimals(eQuarter), viewWidth - ButtonStyler.getTextWidth(DateUtils.formatTwoDecimals(eQuarter), textSize) - 8, fontHeight * 4 + padding * 3, priceLabel);
			canvas.drawText(DateUtils.formatTwoDecimals(end), viewWidth - ButtonStyler.getTextWidth(DateUtils.formatTwoDecimals(end), textSize) - 8, fontHeight * 5 + padding * 4, priceLabel);
		}
	}

	/**
	 * Only stores the inputs and requests a redraw; all sampling happens later in onDraw.
	 * postInvalidate may be called from a non-UI thread.
	 */
	public void draw(long stockCode, double highPrice, double lowPrice, DecimalFormat priceFormat,int mode) {
		this.stockCode = stockCode;
		this.lowPrice = lowPrice;
		this.highPrice = highPrice;
		this.priceFormat = priceFormat;
		this.priceRange = this.highPrice - this.lowPrice;
		this.mode = mode;
		postInvalidate();
	}

	/**
	 * Draws one series twice on the same path: first as a white outline, then filled in a
	 * mode-dependent color. No moveTo is issued, so the path starts at the origin and then passes
	 * through one point per row. The list must hold at least stepCount + 1 values, as loadData
	 * produces; a null or empty list draws nothing.
	 */
	public void drawCurveOne(Canvas canvas, Paint paint, List<Float> values) {
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		Path path = new Path(); // 折线路径
		if (null != values && values.size() != 0) {
			float changeInCount = (float) (priceRange / stepCount);

			for (int count = 0; count <= stepCount; count++) {
				// The horizontal length scales the value against maxRatio. With plotWidth 300,
				// value 0.02 and maxRatio 0.04, x is 150.
				float x = (float) (plotWidth * values.get(count) / maxRatio);
				// This is integer arithmetic. Because stepCount equals viewHeight, it reduces to y
				// = count.
				float y = (float) (viewHeight * count / stepCount);
				path.lineTo(x, y); // 让画布连线
			}
			canvas.drawPath(path, paint);
			paint.setStyle(Paint.Style.FILL);

		if(this.mode == 1){
			paint.setColor(0xffa90300);
		}else{
			paint.setColor(0xffa19eff);
		}
			// This segment to the bottom-left corner closes the shape for the fill pass, so the
			// shaded area lies between the curve and x = 0. The outline was stroked before the
			// segment was added, so this closing edge gets no white stroke.
			path.lineTo(0, viewHeight); // 让画布连线
			canvas.drawPath(path, paint);
		}
	}

	/**
	 * Uses the same steps as drawCurveOne; only the two fill colors differ.
	 */
	public void drawCurveTwo(Canvas canvas, Paint paint, List<Float> values) {
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		Path path = new Path(); // 折线路径
		if (null != values && values.size() != 0) {
			float changeInCount = (float) (priceRange / stepCount);

			for (int count = 0; count <= stepCount; count++) {
				float x = (float) (plotWidth * values.get(count) / maxRatio);
				float y = (float) (viewHeight * count / stepCount);
				path.lineTo(x, y); // 让画布连线
			}
			canvas.drawPath(path, paint);
			paint.setStyle(Paint.Style.FILL);

			if(this.mode == 1){
				paint.setColor(0xfff11612);
			}else{
				paint.setColor(0xff7a74ff);
			}
			path.lineTo(0, viewHeight); // 让画布连线
			canvas.drawPath(path, paint);
		}
	}

	/**
	 * Uses the same steps as drawCurveOne; only the two fill colors differ.
	 */
	public void drawCurveThree(Canvas canvas, Paint paint, List<Float> values) {
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		Path path = new Path(); // 折线路径
		if (null != values && values.size() != 0) {
			for (int count = 0; count <= stepCount; count++) {
				float x = (float) (plotWidth * values.get(count) / maxRatio);
				float y = (float) (viewHeight * count / stepCount);
				path.lineTo(x, y); // 让画布连线
			}
			canvas.drawPath(path, paint);
			paint.setStyle(Paint.Style.FILL);

			if(this.mode == 1){
				paint.setColor(0xffff00a9);
			}else{
				paint.setColor(0xff8146ff);
			}
			path.lineTo(0, viewHeight); // 让画布连线
			canvas.drawPath(path, paint);
		}
	}

	/**
	 * Uses the same steps as drawCurveOne; only the two fill colors differ.
	 */
	public void drawCurveFour(Canvas canvas, Paint paint, List<Float> values) {
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		Path path = new Path(); // 折线路径
		if (null != values && values.size() != 0) {
			for (int count = 0; count <= stepCount; count++) {
				float x = (float) (plotWidth * values.get(count) / maxRatio);
				float y = (float) (viewHeight * count / stepCount);
				path.lineTo(x, y); // 让画布连线
			}
			canvas.drawPath(path, paint);
			paint.setStyle(Paint.Style.FILL);

		if(this.mode == 1){
			paint.setColor(0xffff6023);
		}else{
			paint.setColor(0xff2d99e0);
		}

			path.lineTo(0, viewHeight); // 让画布连线
			canvas.drawPath(path, paint);
		}
	}

	/**
	 * Uses the same steps as drawCurveOne; only the two fill colors differ.
	 */
	public void drawCurveFive(Canvas canvas, Paint paint, List<Float> values) {
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		Path path = new Path(); // 折线路径
		if (null != values && values.size() != 0) {
			for (int count = 0; count <= stepCount; count++) {
				float x = (float) (plotWidth * values.get(count) / maxRatio);
				float y = (float) (viewHeight * count / stepCount);
				path.lineTo(x, y); // 让画布连线
			}
			canvas.drawPath(path, paint);
			paint.setStyle(Paint.Style.FILL);

			if(this.mode == 1){
				paint.setColor(0xffff9900);
			}else{
				paint.setColor(0xff50d8fa);
			}
			path.lineTo(0, viewHeight); // 让画布连线
			canvas.drawPath(path, paint);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setDither(true);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(5);
		// loadData must run before the curve methods, because they read stepCount, plotWidth and
		// maxRatio. The divider and labels are drawn last, so they cover the curves.
		loadData();
		if(mode == 1){	// 150 分布加各周期补图
			drawCurveOne(canvas, paint, distribution150);
			drawCurveTwo(canvas, paint, complement5);
			drawCurveThree(canvas, paint, complement20);
			drawCurveFour(canvas, paint, complement60);
			drawCurveFive(canvas, paint, complement100);
		}else{	// 各周期分布由长到短叠加
			// Later curves paint over earlier ones. In this branch each method's color also falls
			// on a different series than in mode 1; for example, drawCurveFive fills
			// distribution150 here but complement100 in mode 1.
			drawCurveFive(canvas, paint, distribution150);
			drawCurveFour(canvas, paint, distribution100);
			drawCurveThree(canvas, paint, distribution60);
			drawCurveTwo(canvas, paint, distribution20);
			drawCurveOne(canvas, paint, distribution5);
		}
		drawDivideLine(canvas);
		drawPriceLabels(canvas);
	}

	/**
	 * Replaces any earlier listener. Passing null stops the updates, because loadData checks for
	 * null.
	 */
	public void setiUpdateRecentPrameter(IUpdateRecentPrameter recentParameterListener) {
		this.recentParameterListener = recentParameterListener;
	}
}
