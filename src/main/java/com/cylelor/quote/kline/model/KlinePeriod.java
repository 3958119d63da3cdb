/*
 * Lists the chart periods a series can be loaded for, each with a fixed numeric code and a display
 * label set when the constant is built.
 */
package com.cylelor.quote.kline.model;

/**
 * K线周期枚举
 * 定义支持的K线周期类型及其代码
 */
public enum KlinePeriod {

	DAY((short) 16, "日线"),
	WEEK((short) 128, "周线"),
	MONTH((short) 144, "月线"),
	MINUTE1((short) 192, "1分"),
	MINUTE5((short) 48, "5分"),
	MINUTE15((short) 64, "15分"),
	MINUTE30((short) 80, "30分"),
	MINUTE60((short) 96, "60分"),
	MINUTE120((short) 112, "120分");
	
	/**
	 * The codes do not follow declaration order, so ordinal() cannot stand in for getCode();
	 * MINUTE1 is 192 while MINUTE5 is 48.
	 */
	private final short code;
	private final String label;
	
	KlinePeriod(short code, String label) {
		this.code = code;
		this.label = label;
	}

	/**
	 * 获取周期代码
	 */
	public short getCode() {
		return code;
	}

	/**
	 * 获取周期标签
	 */
	public String getLabel() {
		return label;
	}
}
