/*
 * Android chart view that hands all drawing and chart state to a KlineRenderer and turns touch
 * input into renderer calls. Touch handling has two modes chosen by enableDraw. In normal mode the
 * scale and gesture detectors drive zooming, horizontal scrolling and a long-press focus. In draw
 * mode a drag sets line coordinates and release confirms the line. The fields longPressed,
 * scaling, scaleFactor and scrollOffset are shared between the detector callbacks and onDraw.
 * onDraw clears the scroll and zoom accumulators after each frame.
 */
package com.cylelor.quote.kline.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.cylelor.quote.counter.model.CurrentInfoEntry;
import com.cylelor.quote.counter.view.CounterDateWatcher;
import com.cylelor.quote.kline.model.ChartSettings;
import com.cylelor.quote.kline.model.IndicatorType;
import com.cylelor.quote.kline.model.KlineInfo;
import com.cylelor.quote.kline.model.KlinePeriod;
import com.cylelor.quote.kline.view.renderer.KlineRenderer;
import com.cylelor.trade.detail.model.KlineSetKeyEnum;
import com.wellebex.winner.model.StockInfo2;

public class KlineView extends View implements KlineViewListener {
	public interface ZoomShiftListener {
		public void onZoomChanged(boolean status);
		public void onShiftChanged(boolean status);
		public void onChipModeChanged(boolean status);
		public void onFocusChanged(boolean show);
	}
	
	public interface ItemSelectListener {
		public void onClear();
		public void onItemSelected(KlineInfo info);
	}
	
	private KlineRenderer renderer;
	private Handler handler = new Handler();
	
	public int indexOfTime(long time) {
		return renderer.findIndex(time);
	}
	
	public long timeAt(int index) {
		return renderer.getTimeAt(index);
	}

	@Override
	public void refresh() {
		postInvalidate();
	}
	
	public void setKlineSeries(ChartSettings stockSeries) {
		renderer.setChartSettings(stockSeries);
	}

	public void setModel(IndicatorType dataUpdated) {
		renderer.onDataUpdated(dataUpdated);
	}

	public void setModelInfo(KlinePeriod modelInfo) {
		reset();
		renderer.setConfig(modelInfo);
	}
	
	public void setKlineSetKey(KlineSetKeyEnum klineSetKey) {
		renderer.onSettingChanged(klineSetKey);
	}
	
	/**
	 * Passing true cancels any pending hideRunnable. Passing false schedules it 3000 ms later,
	 * except in chip mode, where nothing is scheduled.
	 */
	public void setFocusHold(boolean focusHold) {
		if (focusHold) {
			handler.removeCallbacks(hideRunnable);
		} else {
			if (!chipMode) {
				handler.postDelayed(hideRunnable, 3000);
			}
		}
	}

	@Override
	public void redraw() {
		invalidate();
	}
	
	/**
	 * Whatever the argument, hideRunnable then runs at once, so renderer.undoLine is called
	 * immediately.
	 */
	public void setFocusState(boolean focusState) {
		setFocusHold(focusState);
		hideRunnable.run();
	}

	public void restoreView() {
		renderer.scrollLeft();
	}

	public void release() {
		renderer.scrollRight();
	}
	
	/**
	 * While a long press or pinch is under way, the parent is asked not to intercept, so a
	 * scrolling container cannot take over the gesture mid-way.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (!longPressed && !scaling) {
			getParent().requestDisallowInterceptTouchEvent(false);
		} else {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return super.dispatchTouchEvent(ev);
	}
	
	public void hideFocus() {
		renderer.zoomWithDirection(false);
	}
	
	public void showFocus() {
		renderer.zoomWithDirection(true);
	}
	
	public CurrentInfoEntry getCurrentDate() {
		return renderer.createCurrentInfo();
	}
		
	public KlineView(Context context) {
		super(context);
		init(context);
	}

	public KlineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/**
	 * The renderer must exist before setEnableDraw, which calls into it. The view starts in normal
	 * gesture mode.
	 */
	private void init(Context context) {
		renderer = new KlineRenderer(context, this);
		gestureDetector = new GestureDetectorCompat(context, gestureListener);
		scaleDetector = new ScaleGestureDetector(context, scaleListener);
		setEnableDraw(false);
	}
	
	/**
	 * Clears the long-press state and leaves draw mode. setModelInfo and setStock call it before
	 * changing renderer data.
	 */
	private void reset() {
		longPressed = false;
		renderer.undoLine();
		setEnableDraw(false);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		renderer.undoLine();
		super.onDetachedFromWindow();
	}
	
	/**
	 * Resetting here means onScroll and onScale accumulate only the movement since the last frame
	 * before handing it to the renderer.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		scrollOffset = 0;
		scaleFactor = 1f;
		renderer.render(canvas, 0, 0, getWidth(), getHeight());
	}
	
	// 手势机制
	
	private ScaleGestureDetector scaleDetector;
	private boolean scaling = false;
	private float scaleFactor = 1.0f;
	
	private ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// A change of pinch direction restarts the running factor instead of multiplying into
			// it. For example, 1.2 followed by 0.95 gives 0.95, while 1.2 followed by 1.05 gives
			// 1.26.
			float scale = detector.getScaleFactor();
			if (scale < 1 && scaleFactor > 1 ||
				scale > 1 && scaleFactor < 1) {
				scaleFactor = scale;
			} else {
				scaleFactor *= scale;
			}
			renderer.zoom(scaleFactor);
			return true;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			scaling = true;
			scaleFactor = 1.0f;
			return super.onScaleBegin(detector);
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector arg0) {
			scaling = false;
			scaleFactor = 1.0f;
		}

	};

	private boolean enableGestureDrag = true;
	private float downX;
	private float downY;
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = MotionEventCompat.getActionMasked(event);
		boolean result = false;
		boolean cancel = true;
		// Both detectors see every event. The result reports handled if either of them consumed
		// it.
		if (!enableDraw) {
			cancel = scaleDetector.onTouchEvent(event);
			result = gestureDetector.onTouchEvent(event);
			result = result || cancel;
			switch (action) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// If focus is not kept on release, the line is undone at once. Otherwise a long
				// press schedules a delayed hide, and a plain release hides immediately.
				if (!showFocusWhenRelease) {
					renderer.undoLine();
				} else {
					if (longPressed) {
						setFocusHold(false);
					} else {
						setFocusHold(true);
						hideRunnable.run();
					}
				}
				longPressed = false;
				break;
			case MotionEvent.ACTION_MOVE:
				renderer.dragFocus(event.getX(), event.getY());
				break;
			default:
				break;
			}
		} else {
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				result = true;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				renderer.confirmLine();
				result = true;
				break;
			case MotionEvent.ACTION_MOVE:
				float x = event.getX();
				float y = event.getY();
				// A 4-pixel threshold on either axis filters out jitter. Down at (100,100) and
				// move to (102,103) is ignored, while a move to (104,100) sets the line.
				if (Math.abs(x - downX) >= 4 || Math.abs(y - downY) >= 4) {
					renderer.setLineCoords(downX, downY, x, y);
				}
				result = true;
				break;
			}
		}
		// When neither branch handled the event, the default View handling still gets it.
		return result || super.onTouchEvent(event);
	}
	
	private Runnable hideRunnable = new Runnable() {
		
		@Override
		public void run() {
			renderer.undoLine();
		}
	};

	/**
	 * Set by onLongPress and cleared on up, cancel and reset. While true, scrolling is blocked and
	 * the parent is kept from intercepting.
	 */
	private boolean longPressed = false;
	private float scrollOffset = 0f;

	private GestureDetectorCompat gestureDetector;

	private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			scrollOffset = 0f;
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY) {
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			longPressed = true;
			setFocusHold(true);
			renderer.moveFocus(e.getX(), e.getY());
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                float distanceY) {
			boolean result = false;
			// Only horizontal-dominant drags scroll. For example, distanceX 10 with distanceY 3
			// scrolls, and nothing scrolls during a pinch or long press.
			if (!scaling && Math.abs(distanceX) > Math.abs(distanceY) &&
					!longPressed && enableGestureDrag) {
				// The renderer receives the total distance since onDown or the last onDraw, not
				// just this step.
				scrollOffset += distanceX;
				renderer.scrollBy(scrollOffset);
				result = true;
			}
			return result;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			renderer.handleTouch(e);
			return true;
		}

	};

	public void setAmountRectVisible(boolean amountRectVisible) {
		renderer.setVolumeVisible(amountRectVisible);
	}

	/**
	 * In chip mode, releasing focus hold never schedules the delayed hide.
	 */
	public void setChouma(boolean chouma) {
		chipMode = chouma;
	}
	
	/**
	 * Keeps the view's touch mode and the renderer's line-drawing state in step.
	 */
	public void setEnableDraw(boolean enableDraw) {
		this.enableDraw = enableDraw;
		renderer.setDrawLine(enableDraw);
	}
	
	public void setEnableGestureDrag(boolean enableGestureDrag) {
		this.enableGestureDrag = enableGestureDrag;
	}

	public void setGeteDateWatcher(CounterDateWatcher counterDateWatcher) {
		renderer.setCounterView(counterDateWatcher);
	}

	public void setLandScape(boolean landScape) {
		if (renderer != null) {
			renderer.setIndicatorExpanded(landScape);
		}
	}

	public void setOnItemSelectedListener(ItemSelectListener listener) {
		renderer.setSelectionListener(listener);
	}

	public void setOnKlineZoomOrShiftToLimitStatusChangedListener(
			ZoomShiftListener converter) {
		renderer.setZoomShiftListener(converter);
	}

	public void setShowAmountInZhibiao(boolean showAmountInZhibiao) {
		renderer.setIndicatorEnabled(showAmountInZhibiao);
	}

	public void setShowFocusWhenRelease(boolean showFocusWhenRelease) {
		this.showFocusWhenRelease = showFocusWhenRelease;
	}

	public void setStock(StockInfo2 stock) {
		reset();
		renderer.setStockInfo(stock);
	}

	public void setZhibiaoTextSize(int zhibiaoTextSize) {
		renderer.scrollIndicator(zhibiaoTextSize);
	}

	public void setZhibiaoTitleHeight(int zhibiaoTitleHeight) {
		renderer.selectIndicator(zhibiaoTitleHeight);
	}
	
	/**
	 * Initialised here but set again by init through setEnableDraw(false).
	 */
	private boolean enableDraw = false;
	private boolean chipMode = false;
	private boolean showFocusWhenRelease = false;

}
