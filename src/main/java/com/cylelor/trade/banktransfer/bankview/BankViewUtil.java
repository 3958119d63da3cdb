/*
 * Static helpers for the bank transfer screens. They build yyyy-MM-dd date strings relative to
 * today, reshape date, time and amount strings, and fill TextViews with a number typeface and a
 * font size picked from screen width and text length. Most text helpers show "--" when
 * ButtonStyler.isEmpty judges the input empty. Within this class, the shared dateFormat and
 * calendar fields are used only by the two last-month methods, and each call of those methods
 * overwrites calendar.
 */
package com.cylelor.trade.banktransfer.bankview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Display;
import android.widget.EditText;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.common.font.TypefaceManager;
import com.wellebex.winner.helper.ButtonStyler;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串处理
 *
 */
public class BankViewUtil {
	
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	public static Calendar calendar;

	/**
	 * 获取屏幕高度
	 * 
	 * @param activity
	 */
	public static int getScreenHeight(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		return display.getHeight();
	}

	public static int getStatusBarHeight(Context context) {
		int result = 0;
		// Looks up the platform's status_bar_height dimension; when the id is not found, the
		// result stays 0.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android"); 
		if (resourceId > 0) {  
		    result = context.getResources().getDimensionPixelSize(resourceId);  
		}
		return result;
	}
	
	public static String getFirstDayOfLastMonth(){
		// Moving back one month and then setting day 1 gives the first day of the previous month,
		// so any day in March yields the 1st of February. January rolls back to December of the
		// prior year.
		calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, -1);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		return dateFormat.format(calendar.getTime());
	}

	public static String getDateOffsetDays(int offsetDays){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar is lenient, so adding past the month's end rolls over: day 30 plus 5 in a
		// 31-day month lands on day 4 of the next month, and a negative offset goes back. The
		// format-parse-format round trip produces the same text as formatting once.
		calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + offsetDays);
		Date result = null;
		try {
			result = format.parse(format.format(calendar.getTime()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return format.format(result);
	}
	
	/**
	 * 格式化日期为 20151022
	 */
	public static String formatDateCompact(long dateMill){
		Date date = new Date(dateMill);
		// Fields are read in the GMT+8 zone, so near midnight the day can differ from the device's
		// local date. Month and day are zero-padded, so month 3 and day 7 end in "0307".
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		cal.setTime(date);
		int month = cal.get(Calendar.MONTH)+1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		return cal.get(Calendar.YEAR) + (month>9?Integer.toString(month):"0"+month) + (day>9?Integer.toString(day):"0"+day);
	}
	
	//获取两个括号之间的数据
	public static  String extractParenthesizedValue(String str) {
		String result = null;
		if (!ButtonStyler.isEmpty(str)) {
			if (str.contains("(") && str.contains(")")) {
				// This takes the text after the first '(' up to, but not including, the last
				// character, so ')' is taken to end the string. 'abc(美元)' hands '美元' to
				// parseValue, giving its money type code "1". Empty input, missing brackets or empty content give null.
				String temp = str.substring(str.indexOf("(")+1, str.length()-1);
				if (!ButtonStyler.isEmpty(temp)) {
					result = "" +ButtonStyler.parseValue(temp);
				}
			}
		}
		return result;
	}
	
	/**
	 * 第二个参数为小数位数，不足时补0
	 */
	public static  String padDecimals(String money,int type) {
		// Pads with zeros up to type decimals but never cuts extra ones. With type 2, "12.5" gives
		// "12.50", "12" gives "12.00" and "12.345" stays as it is. "12" with type 0 gives "12.",
		// because a dot is always added when one is missing.
		String temp = "";
		if(!ButtonStyler.isEmpty(money)){
			temp = money;
			if (money.contains(".")) {
				int end = money.length() - money.indexOf(".")-1;
				if (end < type) {
					StringBuilder builder = new StringBuilder(money);
					for (int i = 0; i < type - end; i++) {
						builder.insert(temp.length()+i, "0");
					}
					temp = builder.toString();
				}
			}else {
				StringBuilder builder = new StringBuilder(money);
				builder.insert(temp.length(), ".");
				for (int i = 0; i < type; i++) {
					builder.insert(temp.length()+1+i, "0");
				}
				temp = builder.toString();
			}
		} else {
			temp = "";
		}
		return temp;
	}

	/**
	 * 获取两个括号之间的内容
	 */
	public static  String extractParenthesizedItem(List<String> list,int index) {
		// Same extraction as extractParenthesizedValue, applied to list.get(index); an index
		// outside the list throws IndexOutOfBoundsException.
		String result = null;
		String str = list.get(index);
		if (!ButtonStyler.isEmpty(str)) {
			if (str.contains("(") && str.contains(")")) {
				String temp = str.substring(str.indexOf("(")+1, str.length()-1);
				if (!ButtonStyler.isEmpty(temp)) {
					result = "" + ButtonStyler.parseValue(temp);
				}
			}
		}
		return result;
	}
	
	/**
	 * 设置字体
	 */
	public static void setFontText(Context context, TextView textview, String format){
		// Text is set as given, untrimmed, with "--" for empty input.
		TypefaceManager numberTypeface = TypefaceManager.getInstance(context);
		textview.setTypeface(numberTypeface.getTypeface());
		if (!ButtonStyler.isEmpty(format)) {
			textview.setText(format);
		} else {
			textview.setText("--");
		}
	}
	
	public static void setAdaptiveText(Context context,TextView t,String need_number,int absolute, Typeface numberTypeface){
		String temp;
		t.setTypeface(numberTypeface);
		// Starts from font_medium3 and shrinks only when the trimmed text is longer than 9
		// characters. The width band (under 500, under 740, otherwise) and whether absolute is 0
		// pick the smaller size; for example, width 720, absolute 1 and 12 characters give
		// font_smallest2.
		int dimens = context.getResources().getDimensionPixelSize(R.dimen.font_medium3);
		t.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimens);
		if (!ButtonStyler.isEmpty(need_number)) {
			temp = need_number.trim();
			int width = ButtonStyler.getScreenWidth();
			if (width<500) {//480*800情况
				if (absolute==0) {
					if (temp.length()>9) {
						int smalldimens = context.getResources().getDimensionPixelSize(R.dimen.font_smaller2);
						t.setTextSize(TypedValue.COMPLEX_UNIT_PX, smalldimens);
					}
				}else {
					if (temp.length()>9) {
						int smallestdimens = context.getResources().getDimensionPixelSize(R.dimen.font_super_smallest);
						t.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallestdimens);
					}
				}
			}else if (width<740) {//720*1280情况
				if (absolute==0) {
					if (temp.length()>9) {
						int smalldimens = context.getResources().getDimensionPixelSize(R.dimen.font_smaller);
						t.setTextSize(TypedValue.COMPLEX_UNIT_PX, smalldimens);
					}
				}else {
					if (temp.length()>9) {
						int smallestdimens = context.getResources().getDimensionPixelSize(R.dimen.font_smallest2);
						t.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallestdimens);
					}
				}
			}else {//1080*1920情况
				if (absolute==0) {
					if (temp.length()>9) {
						int smalldimens = context.getResources().getDimensionPixelSize(R.dimen.font_small2);
						t.setTextSize(TypedValue.COMPLEX_UNIT_PX, smalldimens);
					}
				}else {
					if (temp.length()>9) {
						int smallestdimens = context.getResources().getDimensionPixelSize(R.dimen.font_smallest);
						t.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallestdimens);
					}
				}
			}
		}else{
			temp = "--";
		}
		t.setText(temp);
	}

	public static void setEditTextSize(Context context,String temp,EditText editText){
		int width = ButtonStyler.getScreenWidth();
		int dimens;
		if (!ButtonStyler.isEmpty(temp)) {
			int length = temp.length();
			// Only a width under 500 combined with more than 14 characters gets font_smaller;
			// every other case, including empty text, resets to font_medium3.
			if (width<500&&length>14) {//480*800机器
				dimens = context.getResources().getDimensionPixelSize(R.dimen.font_smaller);
				editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimens);
			}else {
				dimens = context.getResources().getDimensionPixelSize(R.dimen.font_medium3);
				editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimens);
			}
		}else {
			dimens = context.getResources().getDimensionPixelSize(R.dimen.font_medium3);
			editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimens);
		}
		editText.setText(temp);
	}
	
	/**
	 * 过滤空格
	 */
	public static void setTrimmedText(TextView textView, String text) {
		String temp ;
		if (!ButtonStyler.isEmpty(text)) {
			temp  = text.trim();
			textView.setText(temp);
		} else {
			textView.setText("--");
		}
	}
	
	/**
	 * 判断两个日期相差天数，注意：two时间必须大于one时间
	 */
	public static boolean isWithin180Days(String one,String two) {
		SimpleDateFormat outputFormat1 = new SimpleDateFormat("yyyy-MM-dd");
		Date beginDate = null;
		Date temp=null;
		try {
			beginDate = outputFormat1.parse(one);
			temp = outputFormat1.parse(two);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		boolean flag = false;
		if (beginDate != null && temp != null){
			// Integer division of the millisecond gap gives whole days, truncated, so 179 days
			// gives true and 180 gives false. A negative gap is also below 180 and gives true;
			// unparsable input gives false.
			Long days = (temp.getTime() - beginDate.getTime()) / (1000 * 60 * 60 * 24);
			if (days < 180) {
				flag = true;
			}else{
				flag =false;
			}
		}else{
			flag =false;
		}
		return flag;
	}
	
	public static String getLastDayOfLastMonth(){
		calendar = Calendar.getInstance();
		// Setting the day to 0 makes the lenient Calendar step back to the last day of the
		// previous month, so any day in March gives the 28th or 29th of February.
		calendar.set(Calendar.DAY_OF_MONTH, 0);
		return dateFormat.format(calendar.getTime());
	}
	
	/**
	 * 去除空格
	 */
	public static String trimOrDash(String scm_type){
		String temp = "--";
		if (!ButtonStyler.isEmpty(scm_type)) {
			temp = scm_type.trim();
		}
		return temp;
	}

	public static void setAmountText(Context context,TextView t,String origin){
		TypefaceManager numberTypeface = TypefaceManager.getInstance(context);
		String temp;
		t.setTypeface(numberTypeface.getTypeface());
		// The width bands here are at most 480, at most 720, and above, unlike setAdaptiveText's
		// under 500 and under 740. Non-empty text always gets a size from its trimmed length; for
		// example, width 1080 with 10 characters exceeds 8 but not 11, so it gets font_smaller.
		// Empty input shows "--" and keeps the current size.
		int width = ButtonStyler.getScreenWidth();
		if (!ButtonStyler.isEmpty(origin)) {
			temp = origin.trim();
			if (width<=480) {//480*800情况
				if (temp.length() > 10) {
					int smallsetdimens = context.getResources().getDimensionPixelSize(R.dimen.font_super_super_smallest);
					t.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallsetdimens);
				} else if (temp.length() > 7) {
					int smalldimens = context.getResources().getDimensionPixelSize(R.dimen.font_smaller2);
					t.setTextSize(TypedValue.COMPLEX_UNIT_PX, smalldimens);
				}else {
					int defdimens = context.getResources().getDimensionPixelSize(R.dimen.font_medium);
					t.setTextSize(TypedValue.COMPLEX_UNIT_PX, defdimens);
				}
			}else if(width<=720){//720*1280
				if (temp.length() > 10) {
					int smallsetdimens = context.getResources().getDimensionPixelSize(R.dimen.font_super_smallest);
					t.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallsetdimens);
				} else if (temp.length() > 7) {
					int smalldimens = context.getResources().getDimensionPixelSize(R.dimen.font_smaller2);
					t.setTextSize(TypedValue.COMPLEX_UNIT_PX, smalldimens);
				}else {
					int defdimens = context.getResources().getDimensionPixelSize(R.dimen.font_medium);
					t.setTextSize(TypedValue.COMPLEX_UNIT_PX, defdimens);
				}
			}else {//1080*1920及以上
				if (temp.length() > 11) {
					int smallsetdimens = context.getResources().getDimensionPixelSize(R.dimen.font_smallest);
					t.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallsetdimens);
				} else if (temp.length() > 8) {
					int smalldimens = context.getResources().getDimensionPixelSize(R.dimen.font_smaller);
					t.setTextSize(TypedValue.COMPLEX_UNIT_PX, smalldimens);
				}else {
					int defdimens = context.getResources().getDimensionPixelSize(R.dimen.font_medium);
					t.setTextSize(TypedValue.COMPLEX_UNIT_PX, defdimens);
				}
			}
			
		}else {
			temp = "--";
		}
		t.setText(temp);
	}
	
	public static void setShortText(Context context,TextView t,String needed){
		TypefaceManager numberTypeface = TypefaceManager.getInstance(context);
		String temp;
		t.setTypeface(numberTypeface.getTypeface());
		int width = ButtonStyler.getScreenWidth();
		if (!ButtonStyler.isEmpty(needed)) {
			temp = needed.trim();
			// Only ever shrinks the size and never restores it, so a reused TextView keeps the
			// reduced size for later short text. The narrowest band shrinks from 7 characters, the
			// others from 8.
			if (width<=480) {//480*800机器
				if (temp.length() >= 7) {
					int smallsetdimens = context.getResources().getDimensionPixelSize(R.dimen.font_super_super_smallest);
					t.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallsetdimens);
				}
			}else if(width<=720){//720*1280机器
				if (temp.length() >7) {
					int smallsetdimens = context.getResources().getDimensionPixelSize(R.dimen.font_super_smallest);
					t.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallsetdimens);
				}
			}else {//1080*1920机器
				if (temp.length() >7) {
					int smallsetdimens = context.getResources().getDimensionPixelSize(R.dimen.font_super_smallest);
					t.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallsetdimens);
				}
			}
		}else {
			temp = "--";
		}
		t.setText(temp);
	}
	
	public static int[] parseDateParts(String input){
		// Returns {year, month, day} for input shaped like yyyy-MM-dd. All three stay zero unless
		// there are exactly three parts, and a non-numeric part throws NumberFormatException.
		int result[] = new int[3];
		if (!ButtonStyler.isEmpty(input)) {
			String[] mString = input.split("-");
			if (mString != null) {
				if (mString.length ==3) {
					result[0] = Integer.parseInt(mString[0]);
					result[1]= Integer.parseInt(mString[1]);
					result[2] = Integer.parseInt(mString[2]);
				}
			}
		}
		return result;
	}
	
	public static String compactDate(String input){
		String result = "";
		if (!ButtonStyler.isEmpty(input)) {
			// Joins the three dash-separated parts, turning yyyy-MM-dd into yyyyMMdd; any other
			// part count gives an empty string.
			String[] mString = input.split("-");
			if (mString != null) {
				if (mString.length ==3) {
					result =  mString[0] + mString[1] + mString[2];
				}
			}
		}
		return result;
	}
	
	/**
	 * 去除最后一个字符
	 */
	public static String removeLastChar(String char_need){
		// An empty string throws StringIndexOutOfBoundsException and null throws
		// NullPointerException.
		return char_need.substring(0, char_need.length()-1);
	}
	
	public static double parseDoubleOrZero(String number){
		double result = 0;
		try {
			// Null or unparsable text gives 0, which cannot be told apart from a real zero.
			result = Double.parseDouble(number);
		} catch (Exception e) {
			return result;
		}
		return result;
	}
	
	public static String formatDateWithDashes(String date_1){
		if (!ButtonStyler.isEmpty(date_1)) {
			if (!date_1.contains(".") && !date_1.contains("-") && date_1.length()>7) {
				// After the insert at 4, the next insert at 7 lands after the month, so yyyyMMdd
				// becomes yyyy-MM-dd. Strings of 7 or fewer characters, or ones already containing
				// '.' or '-', come back unchanged.
				date_1 = new StringBuffer(date_1).insert(4,"-").insert(7,"-").toString();
			}
		}else{
			date_1 = "--";
		}
		return date_1;
	}
	
	/**
	 * 金额为0时显示为0.00
	 */
	public static String formatZeroAmount(String amount){
		String temp = "";
		if (ButtonStyler.isEmpty(amount)) return "--";
		// Only an exact trimmed "0" becomes "0.00"; "0.0" or "00" are only trimmed.
		if (amount.trim().equals("0")){
			String tempString = amount.trim();
			temp = new StringBuffer(tempString).insert(1,".").insert(2,"0").insert(3,"0").toString();
		}else {
			temp = amount.trim();
		}
		return temp;
	}
	/**
	 * 根据币种名称判断币种简写
	 */
	public static String currencyCode(String currencyName){
		if (!ButtonStyler.isEmpty(currencyName)) {
			// Only 人民币, 美元 and 港币 are recognised. 人民币 maps to 元, the other two map to themselves,
			// and anything else gives an empty string.
			if (currencyName.trim().equals( "人民币")) {
				return "元";
			}else if (currencyName.trim().equals("美元")) {
				return "美元";
			}else if (currencyName.trim().equals("港币")) {
				return "港币";
			}
		}
		return "";
	}
	
	/**
	 * 格式化时间为HH:mm:ss，无法格式化时返回"--"
	 */
	public static String formatTime(String time_need){
		if (!ButtonStyler.isEmpty(time_need)) {
			if (time_need.contains(":")) {
				return time_need;
			}else {
				// Six digits such as "093015" become "09:30:15", and five digits such as "93015"
				// get a leading zero first, giving the same result. Input containing a colon is
				// returned untouched, and any other length gives "--".
				if (time_need.length()==6) {
					try {
						time_need = new StringBuffer(time_need).insert(2,":").insert(5,":").toString();
					} catch (Exception e) {
						time_need = "--";
					}
				}else if (time_need.length() == 5) {
					try {
						time_need = new StringBuffer(time_need).insert(0,"0").insert(2,":").insert(5,":").toString();
					} catch (Exception e) {
						time_need = "--";
					}
				}else {
					time_need = "--";
				}
			}
		}else {
			time_need = "--";
		}
		return time_need;
	}

	public static String toPlainNumber(String str) {
		String result = "";
		if (!ButtonStyler.isEmpty(str)) {
			try {
				// BigDecimal normalises the text, so "001.50" gives "1.50" and "12." gives "12".
				// toString can use exponent notation for values such as "1E+3", and unparsable
				// text gives an empty string.
				result = new BigDecimal(str).toString();
			} catch (Exception e) {
				return result;
			}
		}
		return result;
	}
	
	public static String formatNumberKeepDot(String a){//进行精度处理并在整数的情况下保留小数点
		String result;
		if (!ButtonStyler.isEmpty(a)) {
			if (a.contains(".")) {
				int index = a.indexOf(".");
				// BigDecimal drops a trailing dot, so the dot is appended again and "12." stays
				// "12.".
				if (a.length()-index-1==0) {
					result = toPlainNumber(a) + ".";
				}else {
					result = toPlainNumber(a);
				}
			}else {
				result = toPlainNumber(a);
			}
		}else {
			result = "";
		}
		return result;
	}

	/**
	 * 解析余额
	 */
	public static String extractBalance(String balance){
		String temp = "--";
		if (!ButtonStyler.isEmpty(balance)) {
			if (balance.contains("余额:")) {
				try {
					// Everything after the first ':' is taken, so "可用余额:100.50" gives "100.50".
					// The trimmed part must pass isNumeric, but the untrimmed text is what gets
					// returned.
					temp = balance.substring(balance.indexOf(":")+1, balance.length());
					if (!isNumeric(temp.trim())) {//解析出一个不是数字的对象
						temp = "--";
					}
				} catch (Exception e) {
					temp = "--";
				}
			}
		}else {
			temp = "--";
		}
		return temp;
	}

	public static boolean isNumeric(String str){
		// The '.' here is the regex wildcard, so a run of digits may be joined to more digits by
		// any one character. "12.50" and "12x50" both match, while "-1", ".5" and "1." do not.
		Pattern pattern = Pattern.compile("^[0-9]+(.[0-9]+)?$");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}

	/** Same as formatDateCompact: 20151022. */
	public static String formatDate(long dateMill){
		return formatDateCompact(dateMill);
	}

	/** Same as formatDateWithDashes. */
	public static String formatDate(String date){
		return formatDateWithDashes(date);
	}

	/** Same as trimOrDash: '--' for empty text. */
	public static String safeString(String text){
		return trimOrDash(text);
	}
}
