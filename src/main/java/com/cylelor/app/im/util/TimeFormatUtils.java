/*
 * Turns millisecond timestamps into short date strings for the message list and message detail
 * screens. formatRelativeTime compares the target with today and yesterday in the default time
 * zone and picks a pattern. It then delegates to formatDate, which returns an empty string instead
 * of throwing.
 */
package com.cylelor.app.im.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeFormatUtils {

	private static final String LOG_TAG = TimeFormatUtils.class
			.getSimpleName();

	public static final TimeZone BEIJING_TIME_ZONE = TimeZone.getTimeZone("GMT+8:00");


	/**
	 * 格式化相对的时间
	 * 
	 * @param time
	 *            long 毫秒时间
	 * @param type
	 *            int 格式化时间的类型，1.消息列表日期样式，2.消息详情界面的日期样式
	 * @return String 格式化后的日期
	 */
	public static String formatRelativeTime(long time, int type) {
		// Non-positive times return this empty string, and so does any date that matches no
		// branch, such as one later than today.
		String ret = "";
		if (time <= 0L)
			return ret;
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		int curYear = cal.get(Calendar.YEAR);
		int curMonth = cal.get(Calendar.MONTH);
		int curDay = cal.get(Calendar.DAY_OF_MONTH);
		int curHour = cal.get(Calendar.HOUR_OF_DAY);
        int curMins = cal.get(Calendar.MINUTE);
        int curSec = cal.get(Calendar.SECOND);
		// Yesterday is found by calendar arithmetic, so month and year boundaries roll over: on 1
		// March it yields 28 or 29 February.
		cal.add(Calendar.DAY_OF_MONTH, -1);
		int yesterdayYear = cal.get(Calendar.YEAR);
		int yesterdayMonth = cal.get(Calendar.MONTH);
		int yesterdayDay = cal.get(Calendar.DAY_OF_MONTH);

		// The same Calendar is reused for the target, so the current and yesterday values must be
		// read before this point.
		cal.setTimeInMillis(time);
		int targetYear = cal.get(Calendar.YEAR);
		int targetMonth = cal.get(Calendar.MONTH);
		int targetDay = cal.get(Calendar.DAY_OF_MONTH);
		int targetHour = cal.get(Calendar.HOUR_OF_DAY);
        int targetMins = cal.get(Calendar.MINUTE);
        int targetSec = cal.get(Calendar.SECOND);

		// 处理昨天（含跨月、跨年）
		if (TIME_FORMAT_TYPE_LIST == type && targetYear == yesterdayYear
				&& targetMonth == yesterdayMonth && targetDay == yesterdayDay) {
			// This branch is tested first, so list mode labels yesterday even across boundaries.
			// With now on 1 January and the target on 31 December of the prior year, list mode
			// returns this fixed label instead of M/d. Detail mode falls through to the past-year
			// branch and returns yyyy-MM-dd.
			ret = "\u6628\u5929";
		}
		// 处理相同的年
		else if (targetYear == curYear) {
			// 处理相同的月
			if (targetMonth == curMonth) {
				// 处理相同的日，显示时间
				if (targetDay == curDay) {
                    // Today shows only hours and minutes for both types, and for any other type
                    // value too.
                    ret = formatDate(cal.getTime(), "HH:mm");
				}
				// 处理昨天
				else if (targetDay == curDay - 1) {
					if (TIME_FORMAT_TYPE_LIST == type) {
						ret = "\u6628\u5929";
					} else if (TIME_FORMAT_TYPE_DETAIL == type) {
						ret = formatDate(cal.getTime(), "MM-dd HH:mm");
					}
				} else if (targetDay < curDay - 1) {
					if (TIME_FORMAT_TYPE_LIST == type) {
						ret = formatDate(cal.getTime(), "M/d");
					} else if (TIME_FORMAT_TYPE_DETAIL == type) {
						ret = formatDate(cal.getTime(), "MM-dd HH:mm");
					}
				}
			} else if (targetMonth < curMonth) {
				if (TIME_FORMAT_TYPE_LIST == type) {
					ret = formatDate(cal.getTime(), "M/d");
				} else if (TIME_FORMAT_TYPE_DETAIL == type) {
					ret = formatDate(cal.getTime(), "MM-dd HH:mm");
				}
			}
		}
		// 处理往年的时间
		else if (targetYear < curYear) {
			if (TIME_FORMAT_TYPE_LIST == type) {
				ret = formatDate(cal.getTime(), "M/d");
			} else if (TIME_FORMAT_TYPE_DETAIL == type) {
				ret = formatDate(cal.getTime(), "yyyy-MM-dd");
			}
		}


		return ret;
	}

	/**
	 * 
	 * @param date
	 *            Date 时间对象
	 * @param pattern
	 *            String 日期格式（根据SimpleDateFormat的来）
	 * @return String 格式化后的时间
	 */
	public static String formatDate(Date date, String pattern) {

		String ret = "";

		try {
			// Each call builds its own SimpleDateFormat, so no formatter instance is shared
			// between callers. An invalid pattern throws IllegalArgumentException, which is logged
			// and leaves the empty result.
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			ret = sdf.format(date);
		} catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage(), e);
		}

		return ret;
	}

	// 时间格式化返回的类型：用于消息列表和消息详情
	public static final int TIME_FORMAT_TYPE_LIST = 1;
	public static final int TIME_FORMAT_TYPE_DETAIL = 2;

}
