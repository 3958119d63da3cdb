/*
 * Holds fixed colors as ARGB ints, plus colors looked up once from ResourceManager and from the
 * app's resources, and picks a color by comparing two numbers. Static fields are resolved when the
 * class first loads, so WinnerApplication's instance must already exist by then.
 */
package com.wellebex.winner.helper;

import android.content.res.Resources;

import com.cylelor.app.xm.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.winner.application.base.WinnerApplication;

/**
 * 
 * 颜色帮助类
 * 
 */
public class ColorUtils {
	

	public static final int[] trendColorsA = { -3323316, -7655111, -15837023 };

    public static final int[] trendColorsB = { -3323316, -7655111, -15837023 };

    public static int[] upColors = { -427141, -8138373 };

    public static final int[] downColors = { -1048576, -15689215 };

    /** 默认的颜色值 **/
    public static final int textBlackColor = ResourceManager.getColorValue("myStock_TextColor_BLACK");
    public static final int defaultColor = textBlackColor;
    
	public static final int dragNormalColor = ResourceManager.getColorValue("cDragItemNormal");

	/**
	 * Captured once at class load. Both getColor and detailTextColor read through it.
	 */
	static Resources resources = WinnerApplication.getInstance().getResources();
	
	/**
	 * This field must stay below resources, because static fields initialize in textual order and
	 * an earlier read would find resources still null.
	 */
	public static final int detailTextColor = resources.getColor(R.color.colligate_detail_text_color);
	
	public static final int detailTextColorAlias = detailTextColor;
	
	
	/**
	 * Returns the black text color whenever either value is exactly zero. Otherwise f0 above f1
	 * gives one fixed color, f0 below f1 gives another, and equal values give textBlackColor. For
	 * example, (10.5f, 10f) returns -2618344.
	 */
	public static int compareColor(float f0, float f1) {
		if(f1 == 0) {
			return ResourceManager.getColorValue("myStock_TextColor_BLACK");
		}
		if(f0 == 0) {
			return ResourceManager.getColorValue("myStock_TextColor_BLACK");
		}
		int result = Float.compare(f0, f1);
		if(result>0){
			return -2618344;
		}else if(result==0){
			return textBlackColor;
			}else {
			return -15428076;
			}
	}
	
	/**
	 * 获取颜色
	 */
	public static int getColor(int cid) {
		return resources.getColor(cid);
	}
}
