/*
 * Holds the candlestick bar width and the split width between bars, read once from dimension
 * resources, plus the step used when either changes. One shared instance is created lazily from
 * the application context on the first getInstance call. Callers read the bounds and rate and
 * write back the current widths through plain setters, so every chart sees the same values.
 */
package com.cylelor.quote.kline.model;

import android.content.Context;

import com.cylelor.app.xm.R;
import com.wellebex.winner.application.base.WinnerApplication;

/**
 * K线柱宽度配置类 负责管理K线图中蜡烛图柱子的宽度设置和缩放逻辑
 */
public class BarWidthConfig {
	// 单例实例
	private static BarWidthConfig instance;

	// 柱子宽度相关配置
	private float currentWidth;        // 当前柱子宽度
	/**
	 * The bounds and rate are final: they are fixed at construction and only the two current
	 * widths change afterwards.
	 */
	private final float maxWidth;           // 最大柱子宽度
	private final float minWidth;           // 最小柱子宽度
	private final float maxSplitWidth;      // 最大分割宽度
	private final float minSplitWidth;      // 最小分割宽度
	private float currentSplitWidth;   // 当前分割宽度
	private final float widthChangeRate;    // 宽度变化率

	/**
	 * 私有构造函数，从资源文件中读取宽度配置
	 */
	private BarWidthConfig(Context context) {
		// getDimensionPixelSize yields whole pixels, so every width held here starts as an integer
		// number of pixels stored as a float.
		this.currentWidth = context.getResources().getDimensionPixelSize(
				R.dimen.kline_bar_default_width);
		this.maxWidth = context.getResources().getDimensionPixelSize(
				R.dimen.kline_bar_max_width);
		this.minWidth = context.getResources().getDimensionPixelSize(
				R.dimen.kline_bar_min_width);

		this.maxSplitWidth = context.getResources().getDimensionPixelSize(
				R.dimen.kline_bar_max_split_width);
		this.minSplitWidth = context.getResources().getDimensionPixelSize(
				R.dimen.kline_bar_min_split_width);
		// The split width starts at its maximum, not at a separate default resource.
		this.currentSplitWidth = maxSplitWidth;

		this.widthChangeRate = context.getResources().getDimensionPixelSize(
				R.dimen.kline_bar_width_change_rate);
	}

	/**
	 * 获取单例实例
	 */
	public static BarWidthConfig getInstance() {
		// Creation happens on the first call; later calls return the same object, so changes made
		// through the setters persist for the life of the process.
		if (instance == null) {
			instance = new BarWidthConfig(WinnerApplication.l());
		}
		return instance;
	}

	/**
	 * 判断给定宽度是否为最小宽度
	 */
	public boolean isMinWidth(float checkWidth) {
		// Uses exact float equality, so only a value equal to the loaded minimum counts, not one a
		// fraction away.
		return minWidth == checkWidth;
	}

	/**
	 * 设置当前宽度
	 */
	public void setCurrentWidth(float width) {
		// Stores the value as given, without checking it against minWidth or maxWidth.
		this.currentWidth = width;
	}

	/**
	 * 判断当前宽度是否为最小宽度
	 */
	public boolean isAtMinWidth() {
		return isMinWidth(currentWidth);
	}
	
	/**
	 * 获取当前宽度
	 */
	public float getCurrentWidth() {
		return currentWidth;
	}

	/**
	 * 设置当前分割宽度
	 */
	public void setCurrentSplitWidth(float splitWidth) {
		this.currentSplitWidth = splitWidth;
	}

	/**
	 * 获取当前分割宽度
	 */
	public float getCurrentSplitWidth() {
		return currentSplitWidth;
	}

	/**
	 * 获取最大分割宽度
	 */
	public float getMaxSplitWidth() {
		return maxSplitWidth;
	}

	/**
	 * 获取最小分割宽度
	 */
	public float getMinSplitWidth() {
		return minSplitWidth;
	}

	/**
	 * 获取宽度变化率
	 */
	public float getWidthChangeRate() {
		return widthChangeRate;
	}
	
	/**
	 * 获取最大宽度
	 */
	public float getMaxWidth(){
		return maxWidth;
	}
	
	
	/**
	 * 获取最小宽度
	 */
	public float getMinWidth(){
		return minWidth;
	}
}
