/*
 * ViewPager with swiping turned off.
 */
package com.cylelor.trade.banktransfer.bankview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {

	/**
	 * Starts true and this class never changes it, so both touch handlers return false and the
	 * pager never pages.
	 */
	private boolean locked = true;

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if(locked){
			return false;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(locked){
			return false;
		}
		return super.onTouchEvent(event);
	}

}
