/*
 * Formats a numeric amount string to exactly three decimal places and switches to the 亿 unit for
 * values above ten million. toAmount does the work and returns a FormattedAmount holding the
 * number text and a unit suffix; formatAmount only joins the two. For example, "123456789" is
 * above the limit, so it is divided by 10^8 to 1.23456789 and formatted as "1.235亿". Grouping
 * separators follow the default locale.
 */
package com.wellebex.winner.helper;

import java.math.BigDecimal;
import java.text.NumberFormat;

/*******************************************************************************
 * 格式化输出金额，大于一千万时除以10^8并以亿为单位，保留3位小数。
 *
 */
public class AmountFormatter {


	public static String formatAmount(String amount){
		return toAmount(amount).getFormatted();
	}
	
	public static FormattedAmount toAmount(String amount){
		FormattedAmount fa = new FormattedAmount();
		try{
			NumberFormat nf = NumberFormat.getNumberInstance();
			nf.setMinimumFractionDigits(3);
			nf.setMaximumFractionDigits(3);
			String ret ="";
			BigDecimal numbigspec = new BigDecimal(amount);
			BigDecimal sp=new BigDecimal(10000000);//转化界限为一千万
			BigDecimal sc=new BigDecimal(100000000);
			// compareTo returning 1 means strictly greater, so exactly 10,000,000 stays unscaled.
			if(numbigspec.compareTo(sp)==1){
				// Dividing by a power of ten always terminates, so divide without a rounding mode
				// cannot throw here.
				ret=nf.format(numbigspec.divide(sc));//除以一亿
				fa.setDecimalPart(FormattedAmount.yiUnit);
			}else{
				ret=nf.format(numbigspec);
			}
			fa.setIntegerPart(ret);
		}catch (Exception e){
			// Unparseable input falls back to the raw string with an empty suffix, so formatAmount
			// returns it unchanged.
			fa.setIntegerPart(amount);
		}
		
		return fa;
	}
	
	/**
	 * integerPart holds the whole formatted number, decimals included. decimalPart holds only the
	 * unit suffix and defaults to "", so getFormatted never appends "null" for it.
	 */
	public static class FormattedAmount {
		
		public static String yiUnit = "亿";
		public static String wanUnit = "万";
		
		public FormattedAmount(){
		}
		
		private String integerPart;
		private String decimalPart = "";
		public String getDecimalPart() {
			return decimalPart;
		}
		public void setDecimalPart(String decimalPart) {
			this.decimalPart = decimalPart;
		}
		public String getIntegerPart() {
			return integerPart;
		}
		public void setIntegerPart(String integerPart) {
			this.integerPart = integerPart;
		}
		public String getFormatted(){
			return integerPart + decimalPart;
		}
	}
	
}
