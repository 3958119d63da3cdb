/*
 * Turns raw quote strings into display text: scaled integer prices get a decimal point, changes
 * and percentages are computed and rounded, and volumes and amounts are shortened with the 万 and 亿
 * units. Per-market settings come from MarketInfo, looked up first by groupId and then by groupId
 * + marketId, where a positive value in the combined entry overrides the group entry. Integer
 * digit strings are rounded by adding 5 at the digit to be dropped (fourOutButFiveIn), while
 * decimal strings are rounded through float and String.format (fourOutButFiveInWithPoint). Many
 * entry points return the placeholder "一" for null, zero or missing ids rather than throwing.
 * Everything is static with no mutable state, so calls need no particular order.
 */
package com.drateto.core.util;

import android.text.TextUtils;

import com.drateto.core.MarketInfo;
import com.drateto.core.MarketInfoItem;
import com.drateto.core.disklrucache.L;

public class FormatUtility {
	/**
	 * Values repeat across these constant groups: HUA, SHENA1, GB_EXCHANGE and BJA all hold
	 * "1001", and ALL_INDEX equals GB_INDEX, so a value alone does not identify a market; the
	 * lookups in this class always join a group id with a market id.
	 */
	public static final String HUA = "1001";
	public static final String HUB = "1002";

	public static final String SHENA1 = "1001";
	public static final String SHENB = "1002";
	public static final String SHENA2 = "1003";
	public static final String SHENA3 = "1004";

	public static final String GB_EXCHANGE = "1001"; // 国内期货交易所替换市场ID

	public static final String BJA = "1001"; // 普通科创板新股和北京A股
	public static final String BJB = "1002"; // 普通B股
	public static final String BJXY = "1003"; // 存托凭证
	public static final String BJZS = "1004";
	public static final String BJCX = "1005";
	public static final String BJJC = "1006"; // 精选

	public static final String OPTION = "3002"; // 上证50ETF期权
	public static final String HK = "1010";

	public static final String CEF = "1140"; // 封闭式基金
	public static final String LOF = "1110"; // LOF基金
	public static final String ETF = "1120"; // ETF基金
	public static final String FUND = "1100"; // 开放式基金
	public static final String FUNDA = "1131"; // 分级基金 - A
	public static final String FUNDB = "1132"; // 分级基金 - B

	public static final String BOND = "1300";
	public static final String WARRANT = "1500";
	public static final String MASTER = "1501";
	public static final String ENTERPRISE = "1502";
	public static final String DERIVATE = "1503";
	public static final String ALL_INDEX = "1400";
	public static final String GB_INDEX = "1400";

	/*
	 * 数据通用领域循环 格式化 变量值 未格式化： 手 千 万 亿 1万 = 10^4 1亿 = 10^8 1手 = 100股
	 */
	// 对整数字符串在倒数第 lenght 位上四舍五入（加上 5 * 10^(lenght-1)）
	public static StringBuilder fourOutButFiveIn(StringBuilder value, int lenght) {
		// A leading zero would be lost by Long.parseLong, so a "1" is prepended and stripped
		// afterwards; e.g. "0123" with lenght 1 becomes 10123 + 5 = 10128, then "0128".
		boolean zero = false;
		// 将比较大字符串转成float将造成精准度不够。严重在金额。
		if (value.toString().startsWith("0")) {
			zero = true;
			value = new StringBuilder("1" + value.toString());
		}
		// With lenght 0 the added amount is (long) 0.5 = 0, so the value is only reparsed; the
		// input must be plain digits or parseLong throws.
		value = new StringBuilder(Long.toString(Long.parseLong(value.toString()) + (long) (Math.pow(10, lenght - 1) * 5)));
		// Drops the prepended "1" only when one was added.
		return new StringBuilder(value.substring(zero == false ? 0 : 1));
	}

	/**
	 * Rounds a decimal string to len places through float; len 0 or above 6 yields two places
	 * because format falls back to "%.2f".
	 */
	public static StringBuilder fourOutButFiveInWithPoint(String value, int len) {
		// Float.toString switches to scientific notation for very small or large values, so
		// checkECalculate first rewrites those as plain six-place text.
		value = checkECalculate(Float.parseFloat(value));
		StringBuilder sb = new StringBuilder(value);
		if (value.contains(".")) {
			float valueF = Float.parseFloat(value);
			value = FormatUtility.format(valueF, len);
			sb = new StringBuilder(value);
		}
		return sb;
	}

	/**
	 * Removes at most one leading sign; other characters are kept as is.
	 */
	public static String removeChangeFlag(String value) {
		if (value.startsWith("+") || value.startsWith("-")) {
			value = value.substring(1, value.length());
		}
		return value;
	}

	/**
	 * Parses as double, then applies the same place-count rule as format(double, int).
	 */
	public static String format(String value, int formatParam) {
		return format(Double.parseDouble(value), formatParam);
	}

	/**
	 * src is an integer string scaled by 10^prise; the result has a point inserted prise digits
	 * from the right and suffixLen decimals, rounded when there are more digits and zero-padded
	 * when fewer.
	 */
	private static String formatPrice(String src, int prise, int suffixLen) {
		// prise = prise * ( 10^ 数据源保留位数 )
		StringBuffer sbPriceWithPoint = new StringBuffer(src);
		String prefix = null;
		if (sbPriceWithPoint.indexOf("-") == 0 || sbPriceWithPoint.indexOf("+") == 0) {
			prefix = sbPriceWithPoint.substring(0, 1);
			sbPriceWithPoint.deleteCharAt(0);
		}
		// 小数点后位数减去要保留的位数
		int currentLen;
		// Example: "12346", prise 3, suffixLen 2 gives "12.346", one digit too many, which the
		// rounding step turns into "12.35".
		if (sbPriceWithPoint.length() > prise) {
			// >
			int point = sbPriceWithPoint.length() - prise;
			// 插入小数点
			sbPriceWithPoint.insert(point, ".");
			// 小数点后剩余的位数
			currentLen = sbPriceWithPoint.length() - (point + 1);
			currentLen = currentLen - suffixLen;
		} else if (sbPriceWithPoint.length() < prise) {
			// <
			while (sbPriceWithPoint.length() < prise) {
				// Left-pads so exactly prise digits follow the point, e.g. "5" with prise 3
				// becomes "005" and then "0.005".
				sbPriceWithPoint.insert(0, "0");
			}
			// 插入小数点
			sbPriceWithPoint.insert(0, "0.");
			// 小数点后剩余的位数
			currentLen = sbPriceWithPoint.length() - 2;
			currentLen = currentLen - suffixLen;
		} else {
			// =
			sbPriceWithPoint.insert(0, "0.");
			// 小数点后剩余的位数
			currentLen = sbPriceWithPoint.length() - 2;
			currentLen = currentLen - suffixLen;
		}
		String result0 = null;
		String result = null;

		// 现价 特殊处理。实际上符号=0 不应该后面也加位数的0。
		if (currentLen >= 0) {
			// Only reached when there are at least suffixLen decimals; rounding goes through
			// float, so values beyond float precision lose digits.
			result0 = fourOutButFiveInWithPoint(sbPriceWithPoint.toString(), suffixLen).toString();
			result = result0;
			sbPriceWithPoint = new StringBuffer(result);
		} else {
			if (currentLen < 0) {
				// Too few decimals: appends zeros, e.g. "0.005" with suffixLen 4 becomes "0.0050".
				currentLen = currentLen * -1;
				for (int x = 0; x < currentLen; x++) {
					sbPriceWithPoint.insert(sbPriceWithPoint.length(), "0");
				}
			}
		}
		// 非零时加回前置符号
		if (prefix != null && !TextUtils.isEmpty(sbPriceWithPoint.toString()) && Float.parseFloat(sbPriceWithPoint.toString()) != 0) {
			// Example: "-4" with prise 3 and suffixLen 2 becomes "0.004", rounds to "0.00", parses
			// as 0, and is returned without the minus.
			sbPriceWithPoint.insert(0, prefix);
		}
		return sbPriceWithPoint.toString();
	}

	/**
	 * Null, empty and a bare sign count as zero; otherwise the text after one leading sign is
	 * parsed as float.
	 */
	public static boolean isZero(String price) {
		if (price == null || price.length() == 0) {
			return true;
		}
		boolean isZero = true;
		// 去除开头的正负号
		if (price.indexOf("-") == 0 || price.indexOf("+") == 0) {
			price = price.substring(1);
		}
		if (price == null || price.length() < 1) {
			return isZero;
		}
		try {
			if (Float.parseFloat(price) != 0) {
				isZero = false;
			}
		} catch (Exception e) {
			// An unparsable string falls into this catch and the method still returns true.
			L.e("源数据有误，该数据不可数字化");
		}
		return isZero;
	}

	/**
	 * price is the raw scaled integer; r is the power-of-ten scale (driftLen) and s the decimals
	 * shown (suffixRetainLen), both 0 when no entry exists.
	 */
	public static String formatPrice(String price, String groupId, String marketId) {
		if (price == null || isZero(price) || groupId == null || marketId == null) {
			return "一";
		}
		// 计算提升倍数和保留位数
		int r = 0, s = 0;
		// 先从市场表中取得属性
		MarketInfoItem item = MarketInfo.get(groupId);
		if (item != null) {
			r = item.driftLen;
			s = item.suffixRetainLen;
		}
		// 再从索引表中取得属性
		item = MarketInfo.get(groupId + marketId);
		// Zero in the combined entry means "not set", so the group value stays.
		if (item != null) {
			if (item.driftLen > 0)
				r = item.driftLen;
			if (item.suffixRetainLen > 0)
				s = item.suffixRetainLen;
		}

		return formatPrice(price, r, s);
	}

	/**
	 * Pads or rounds value to exactly suffixLen decimals; null, empty or a non-positive suffixLen
	 * returns the input unchanged.
	 */
	public static String formatSuffixLen(String value, int suffixLen) {
		if (value == null || value.length() <= 0) {
			return value;
		}

		if (suffixLen <= 0) {
			return value;
		}

		StringBuilder builderNumber = new StringBuilder(value);
		int indexofNumber = builderNumber.indexOf(".");

		if (indexofNumber == -1) {
			builderNumber.append(".");
			for (int i = 0; i < suffixLen; i++) {
				builderNumber.append("0");
			}
		} else {
			int currentLenNumber = builderNumber.length() - indexofNumber - 1;
			// More decimals than wanted are rounded via float; fewer are zero-padded, e.g. "1.5"
			// with 3 gives "1.500", and "7" with 2 gives "7.00".
			if (currentLenNumber > suffixLen) {
				builderNumber = fourOutButFiveInWithPoint(builderNumber.toString(), suffixLen);
			} else {
				for (int i = 0; i < suffixLen - currentLenNumber; i++) {
					builderNumber.append("0");
				}
			}
		}
		value = builderNumber.toString();
		return value;
	}

	/**
	 * 格式化Float类型数字
	 * 
	 * @param value
	 * @param formatParam
	 * @return
	 */
	public static String format(float value, int formatParam) {
		// Going through String.valueOf keeps the float's short decimal form, e.g. 0.1f becomes 0.1
		// rather than the widened 0.10000000149011612.
		double valueDou = Double.parseDouble(String.valueOf(value));
		return format(valueDou, formatParam);
	}

	/**
	 * formatParam 1 to 6 selects that many decimals; uses String.format, so the separator follows
	 * the default locale.
	 */
	public static String format(double value, int formatParam) {
		String result;
		switch (formatParam) {
		case 1:
			result = String.format("%.1f", value);
			break;

		case 2:
			result = String.format("%.2f", value);
			break;

		case 3:
			result = String.format("%.3f", value);
			break;

		case 4:
			result = String.format("%.4f", value);
			break;

		case 5:
			result = String.format("%.5f", value);
			break;

		case 6:
			result = String.format("%.6f", value);
			break;

		// Zero, negative or larger counts all give two decimals.
		default:
			result = String.format("%.2f", value);
			break;
		}
		return result;
	}

	/**
	 * Float.toString uses scientific notation below 10^-3 or from 10^7 upward; such values are
	 * rewritten with six decimals, e.g. 1.0E7 becomes "10000000.000000".
	 */
	private static String checkECalculate(float valueOf) {
		String changePercentageResult = valueOf + "";
		if (changePercentageResult.contains("E")) {
			changePercentageResult = format(valueOf, 6);
		}
		return changePercentageResult;
	}

	/**
	 * Returns different / pre * 100 with two decimals and its sign kept; the market lookup here
	 * does not change the output.
	 */
	public static String formatChangeRate(String pre, String different, String groupId, String marketId) {
		// A lone "-" or "一" is already a placeholder and is passed through as "一".
		if (pre != null && (pre.startsWith("-") || pre.startsWith("一")) && pre.length() < 2)
			return "一";
		if (pre == null || isZero(pre) || different == null || groupId == null || marketId == null) {
			return "一";
		}

		// 计算提升倍数和保留位数
		int r = 0, s = 0;
		// 先从市场表中取得属性
		MarketInfoItem item = MarketInfo.get(groupId);
		if (item != null) {
			r = item.driftLen;
			s = item.suffixRetainLen;
		}
		// 再从索引表中取得属性
		item = MarketInfo.get(groupId + marketId);
		if (item != null) {
			if (item.driftLen > 0)
				r = item.driftLen;
			if (item.suffixRetainLen > 0)
				s = item.suffixRetainLen;
		}

		// Example: different "0.25", pre "10" gives 0.025 * 100 = 2.5, formatted "2.50".
		String changePercentage = String.format("%.2f", Float.parseFloat(different) / Float.parseFloat(pre) * 100f);
		// Counts digits after the point and pads to two when fewer are present.
		int currentLen = changePercentage.length() - changePercentage.indexOf(".") - 1;
		if (currentLen < 2 && currentLen >= 1) {
			changePercentage = changePercentage + "0";
		} else if (currentLen < 1 && currentLen >= 0) {
			changePercentage = changePercentage + ".00";
		}
		return changePercentage;
	}

	/**
	 * Returns the absolute gap between dayClose (a decimal) and different (a raw integer at scale
	 * 10^r), formatted like a price.
	 */
	public static String formatChange(String dayClose, String different, String groupId, String marketId) {
		if (isZero(dayClose) || isZero(different) || groupId == null || marketId == null) {
			return "一";
		}
		// 计算提升倍数和保留位数
		int r = 0, s = 0;
		// 先从市场表中取得属性
		MarketInfoItem item = MarketInfo.get(groupId);
		if (item != null) {
			r = item.driftLen;
			s = item.suffixRetainLen;
		}
		// 再从索引表中取得属性
		item = MarketInfo.get(groupId + marketId);
		if (item != null) {
			if (item.driftLen > 0)
				r = item.driftLen;
			if (item.suffixRetainLen > 0)
				s = item.suffixRetainLen;
		}
		// Example: r 3, dayClose "12.34" gives 12340; with different "12000" the gap is 340, and
		// formatPrice("340", 3, 2) gives "0.34".
		int r2 = (int) Math.pow(10, r);
		int floatRound = Math.round(Float.valueOf(Float.parseFloat(dayClose) * r2));
		int differentFromSina = Integer.parseInt(different);
		// Math.abs drops the direction, so the result never carries a sign; different must be a
		// plain integer or parseInt throws.
		int result = Math.abs(floatRound - differentFromSina);

		String differentTemp = Integer.toString(result);

		differentTemp = formatPrice(differentTemp, r, s);
		return differentTemp;

	}

	/**
	 * Rounds to a whole number and shortens it with 万/亿, e.g. "1234567.8" becomes 1234568 and then
	 * "123万".
	 */
	public static String formatVolume(String value) {
		// A leading "0" rejects "0" itself and any value below one.
		if (value == null || value.length() == 0 || value.indexOf("0") == 0) {
			return "一";
		}
		if (!value.equals("一")) {
			value = Math.round(Double.parseDouble(value)) + "";
			StringBuilder sb = new StringBuilder(value);
			value = formatChineseUnitWithValue(sb);
		} else {
			return "一";
		}
		return value;
	}

	/**
	 * The ids are not used; the result equals formatVolume(value).
	 */
	public static String formatVolume(String value, String groupId, String marketId) {
		return formatVolume(value);
	}

	/**
	 * Passes value directly to the amount shortener, whose branches parse the kept characters with
	 * Long.parseLong, so they must be plain digits.
	 */
	public static String formatAmount(String value) {
		if (value == null || value.length() <= 0 || value.indexOf("0") == 0) {
			return "一";
		}
		StringBuilder sb = new StringBuilder(value);
		value = formatChineseAmountWithValue(sb);
		return value;
	}

	/**
	 * Parses through float first, so digits beyond float precision are replaced, e.g. "123456789"
	 * becomes "123456792" before shortening, still "1.23亿".
	 */
	public static String formatAmountV2(String value) {
		if (value == null || value.length() <= 0 || value.indexOf("0") == 0) {
			return "一";
		}
		String result = checkECalculate(Float.parseFloat(value));
		StringBuilder sb;
		if (result.contains(".")) {
			// Only the integer part is kept; the fraction is cut off, not rounded.
			String substring = result.substring(0, result.indexOf("."));
			sb = new StringBuilder(substring);
		} else {
			sb = new StringBuilder(value);
		}

		value = formatChineseAmountWithValue(sb);
		return value;
	}

	/**
	 * Keeps the leading digits plus one extra, adds 5 to that extra digit, drops it, then inserts
	 * a point by magnitude; 5+ digits use 万 and 9+ digits use 亿.
	 */
	public static String formatChineseAmountWithValue(StringBuilder value) {
		String resultValue = null;
		int len = value.length();
		// Example: "123456789012" keeps "12345", rounds to "12350", trims to "1235", giving
		// "1235亿".
		if (len > 11) { // 几千亿
			len++;
			value.setLength(len - 11 + 3);
			value = fourOutButFiveIn(value, 1);
			value.setLength(value.length() - 1);
			resultValue = value.append("亿").toString();
		} else if (len > 10) { // 几百亿
			len++;
			value.setLength(len - 10 + 3);
			value = fourOutButFiveIn(value, 1);
			value.setLength(value.length() - 1);
			value.insert(value.length() - 1, ".");
			resultValue = value.append("亿").toString();
		} else if (len > 9) { // 几十亿
			len++;
			value.setLength(len - 9 + 3);
			value = fourOutButFiveIn(value, 1);
			value.setLength(value.length() - 1);
			value.insert(value.length() - 2, ".");
			resultValue = value.append("亿").toString();
		} else if (len > 8) { // 几亿
			len++;
			value.setLength(len - 9 + 3);
			value = fourOutButFiveIn(value, 1);
			value.setLength(value.length() - 1);
			value.insert(value.length() - 2, ".");
			resultValue = value.append("亿").toString();
		} else if (len > 7) { // 几千万
			len++;
			value.setLength(len - 7 + 3);
			value = fourOutButFiveIn(value, 1);
			value.setLength(value.length() - 1);
			resultValue = value.append("万").toString();
		} else if (len > 6) { // 几百万
			len++;
			value.setLength(len - 6 + 3);
			value = fourOutButFiveIn(value, 1);
			value.setLength(value.length() - 1);
			value.insert(value.length() - 1, ".");
			resultValue = value.append("万").toString();
		} else if (len > 5) { // 几十万
			len++;
			value.setLength(len - 5 + 3);
			value = fourOutButFiveIn(value, 1);
			value.setLength(value.length() - 1);
			value.insert(value.length() - 2, ".");
			resultValue = value.append("万").toString();
		} else if (len > 4) { // 几万
			len++;
			value.setLength(len - 4 + 3);
			value = fourOutButFiveIn(value, 1);
			value.setLength(value.length() - 1);
			value.insert(value.length() - 3, ".");
			resultValue = value.append("万").toString();
		} else {
			// 不超过4位
			StringBuilder value2 = fourOutButFiveIn(value, 0);
			resultValue = value2.toString();
		}
		return resultValue;
	}

	/**
	 * Same rounding scheme as the amount version, but 7 to 9 digit values stay in whole 万 and 5
	 * digit values get two decimals.
	 */
	public static String formatChineseUnitWithValue(StringBuilder value) {
		String resultValue = null;
		int len = value.length();
		if (len > 11) { // 几千亿
			len++;
			value.setLength(len - 11 + 3);
			value = fourOutButFiveIn(value, 1);
			value.setLength(value.length() - 1);
			resultValue = value.append("亿").toString();
		} else if (len > 10) { // 几百亿
			len++;
			value.setLength(len - 10 + 3);
			value = fourOutButFiveIn(value, 1);
			value.setLength(value.length() - 1);
			value.insert(value.length() - 1, ".");
			resultValue = value.append("亿").toString();
		} else if (len > 9) { // 几十亿
			len++;
			value.setLength(len - 9 + 3);
			value = fourOutButFiveIn(value, 1);
			value.setLength(value.length() - 1);
			value.insert(value.length() - 2, ".");
			resultValue = value.append("亿").toString();
		} else if (len > 8) { // 几亿
			len++;
			value.setLength(len - 7 + 3);
			value = fourOutButFiveIn(value, 1);
			value.setLength(value.length() - 1);
			resultValue = value.append("万").toString();
		} else if (len > 7) { // 几千万
			len++;
			value.setLength(len - 7 + 3);
			value = fourOutButFiveIn(value, 1);
			value.setLength(value.length() - 1);
			resultValue = value.append("万").toString();
		} else if (len > 6) { // 几百万
			len++;
			value.setLength(len - 7 + 3);
			value = fourOutButFiveIn(value, 1);
			value.setLength(value.length() - 1);
			resultValue = value.append("万").toString();
		} else if (len > 5) { // 几十万
			len++;
			value.setLength(len - 5 + 3);
			value = fourOutButFiveIn(value, 1);
			value.setLength(value.length() - 1);
			value.insert(value.length() - 2, ".");
			resultValue = value.append("万").toString();
		} else if (len > 4) { // 几万
			len++;
			value.setLength(len - 5 + 3);
			// 四舍五入
			value = fourOutButFiveIn(value, 1);

			value.setLength(value.length() - 1);

			value.insert(value.length() - 2, ".");
			resultValue = value.append("万").toString();
		} else {
			// 不超过4位
			StringBuilder value2 = fourOutButFiveIn(value, 0);
			resultValue = value2.toString();
		}
		return resultValue;
	}

	/**
	 * Shortens a share count with 万/亿 without first rounding to an integer; a leading "0", null or
	 * empty gives "一".
	 */
	public static String formatGu(String value) {
		if (value == null || value.length() <= 0 || value.indexOf("0") == 0) {
			return "一";
		}
		StringBuilder sb = new StringBuilder(value);
		value = formatChineseUnitWithValue(sb);
		return value;
	}

	/**
	 * The caller must pass a non-null value; "一" is passed through, anything else is shortened
	 * with 万/亿.
	 */
	public static String formatCffVolume(String value) {
		if ((!value.equals("一"))) {
			StringBuilder sb = new StringBuilder(value);
			value = formatChineseUnitWithValue(sb);
		} else {
			return "一";
		}
		return value;
	}

	/**
	 * Only the decimals setting s is applied: value is rounded through float to s places, e.g.
	 * "1234.5678" with s 2 gives "1234.57"; s 0 gives two places.
	 */
	public static String formatVolumeK(String value, String groupId, String marketId) {
		if (value == null || value.length() <= 0) {
			return "一";
		}
		if (groupId == null || marketId == null) {
			return "一";
		}
		// 计算提升倍数和保留位数
		int r = 0, s = 0;
		// 先从市场表中取得属性
		MarketInfoItem item = MarketInfo.get(groupId);
		if (item != null) {
			r = item.driftLen;
			s = item.suffixRetainLen;
		}
		// 再从索引表中取得属性
		item = MarketInfo.get(groupId + marketId);
		if (item != null) {
			if (item.driftLen > 0)
				r = item.driftLen;
			if (item.suffixRetainLen > 0)
				s = item.suffixRetainLen;
		}
		StringBuilder tmpStr = fourOutButFiveInWithPoint(value, s);
		return tmpStr.toString();
	}

	/**
	 * Resolves the decimals setting with the same group-then-combined override used by the
	 * formatters, 0 when ids are null or no entry exists.
	 */
	public static int getSuffixRetainLen(String groupId, String marketId) {
		if (groupId == null || marketId == null) {
			return 0;
		}
		// 计算提升倍数和保留位数
		int s = 0;
		// 先从市场表中取得属性
		MarketInfoItem item = MarketInfo.get(groupId);
		if (item != null) {
			s = item.suffixRetainLen;
		}
		// 再从索引表中取得属性
		item = MarketInfo.get(groupId + marketId);
		if (item != null) {
			if (item.suffixRetainLen > 0)
				s = item.suffixRetainLen;
		}
		return s;
	}

	/**
	 * Resolves driftLen, the power-of-ten scale, by the same override rule.
	 */
	public static int getSuffixRetainLen2(String groupId, String marketId) {
		if (groupId == null || marketId == null) {
			return 0;
		}
		// 计算提升倍数和保留位数
		int s = 0;
		// 先从市场表中取得属性
		MarketInfoItem item = MarketInfo.get(groupId);
		if (item != null) {
			s = item.driftLen;
		}
		// 再从索引表中取得属性
		item = MarketInfo.get(groupId + marketId);
		if (item != null) {
			if (item.driftLen > 0)
				s = item.driftLen;
		}
		return s;
	}

	/**
	 * Divides value by the market's unit and shows s decimals, e.g. "123456" with unit 100 and s 2
	 * gives "1234.56".
	 */
	public static String formatVolumeRowData(String value, String groupId, String marketId) {
		if (value == null || value.length() <= 0 || value.indexOf("0") == 0) {
			return "一";
		}
		if (groupId == null || marketId == null) {
			return "一";
		}
		// 获取除数 和保留位数
		int r = 0, s = 0;
		// 先从市场表中取得属性
		MarketInfoItem item = MarketInfo.get(groupId);
		if (item != null) {
			r = item.unit;
			s = item.suffixRetainLen;
		}
		// 再从索引表中取得属性
		item = MarketInfo.get(groupId + marketId);
		if (item != null) {
			// Unlike the other lookups, a positive unit in the combined entry replaces s as well,
			// even when that entry's suffixRetainLen is 0.
			if (item.unit > 0) {
				r = item.unit;
				s = item.suffixRetainLen;
			}
		}
		String tmpStr = "一";
		if (value != null) {
			// Unit 0 means no division; a parse failure in the division branch leaves "一", while
			// one in the else branch throws.
			if (r != 0) {
				try {
					tmpStr = format(Double.parseDouble(value) / r, s);
				} catch (Exception e) {
				}
			} else {
				tmpStr = format(Double.parseDouble(value), s);
			}
		} else {
			tmpStr = "0";
		}
		return tmpStr;
	}

	/**
	 * Percentage move from value to bafore relative to value, two decimals, minus removed; e.g.
	 * value "10", bafore "11" gives "10.00".
	 */
	public static String formatDayChangeRate(String value, String bafore, String groupId, String marketId) {
		if (isZero(value) || isZero(bafore) || groupId == null || marketId == null) {
			return "一";
		}
		String ret = "一";
		ret = (((Float.parseFloat(bafore) - Float.parseFloat(value)) / Float.parseFloat(value))) + "";

		ret = String.format("%.2f", Float.valueOf(Float.parseFloat(ret) * 100));
		int currentLen = ret.length() - ret.indexOf(".") - 1;
		if (currentLen < 2 && currentLen >= 1) {
			ret = ret + "0";
		} else if (currentLen < 1 && currentLen >= 0) {
			ret = ret + ".00";
		}
		ret = ret.replace("-", "");
		return ret;
	}

	/**
	 * value / bafore multiplied by 10000, three decimals, minus removed; e.g. value "5", bafore
	 * "1000" gives "50.000".
	 */
	public static String formatDayChangeHand(String value, String bafore, String groupId, String marketId) {
		if (isZero(value) || isZero(bafore) || groupId == null || marketId == null) {
			return "一";
		}
		String ret = "一";
		float floatValue = Float.parseFloat(value) / Float.parseFloat(bafore);
		float floatValue2 = floatValue * 100;
		float floatValue3 = 100 * floatValue2;
		ret = String.format("%.3f", Float.valueOf(floatValue3));

		int currentLen = ret.length() - ret.indexOf(".") - 1;
		if (currentLen < 2 && currentLen >= 1) {
			ret = ret + "0";
		} else if (currentLen < 1 && currentLen >= 0) {
			ret = ret + ".00";
		}
		ret = ret.replace("-", "");
		return ret;
	}

	/**
	 * Difference value − bafore with the market's decimals (two when unset), minus removed; e.g.
	 * "12.50" and "12.30" with s 2 give "0.20".
	 */
	public static String formatDayChange(String value, String bafore, String groupId, String marketId) {
		if (isZero(value) || isZero(bafore) || groupId == null || marketId == null) {
			return "一";
		}
		// 计算提升倍数和保留位数
		int s = 0;
		// 先从市场表中取得属性
		MarketInfoItem item = MarketInfo.get(groupId);
		if (item != null) {
			s = item.suffixRetainLen;
		}
		// 再从索引表中取得属性
		item = MarketInfo.get(groupId + marketId);
		if (item != null) {
			if (item.suffixRetainLen > 0)
				s = item.suffixRetainLen;
		}
		String ret = "一";

		float floatValue = Float.parseFloat(value) - Float.parseFloat(bafore);
		ret = format(Float.valueOf(floatValue), s);

		int currentLen = ret.length() - ret.indexOf(".") - 1;
		if (currentLen < 2 && currentLen >= 1) {
			ret = ret + "0";
		} else if (currentLen < 1 && currentLen >= 0) {
			ret = ret + ".00";
		}
		ret = ret.replace("-", "");
		return ret;
	}

	/**
	 * True when Float.parseFloat accepts the text, which also includes forms such as "NaN" or
	 * "1e3"; null is caught and gives false.
	 */
	public static boolean couldNum(String value) {
		boolean result = false;
		try {
			float floatValue = Float.parseFloat(value);
			result = true;
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Rejects null, empty, the two exact sentinel strings, any value containing a point, and a
	 * bare sign; other characters are not examined.
	 */
	public static boolean isOk(String item) {
		// 排除数据错误
		if (item == null || item.length() == 0 || item.equals("-999999999") || item.equals("9999999999")) {
			return false;
		}
		if ((item.contains("."))) {
			return false;
		}
		String substring;
		int indexOf = item.indexOf("-");
		if (indexOf == -1) {
			indexOf = item.indexOf("+");
		}
		// A sign at the front must be followed by at least one character.
		if (indexOf == 0) {
			substring = item.substring(1);
			if (substring == null || substring.length() < 1) {
				return false;
			}
		}
		return true;
	}

}
