/*
 * Checks price, balance and amount strings and returns a string resource id for the first problem
 * found, or 0 when the value is accepted. Price and balance follow the same steps: first an empty
 * check, then each dot-separated part must pass ButtonStyler.isInteger, then the parsed value is
 * tested against a zero band from -0.0001 to 0.0001 and against negatives below it. getAmountError
 * instead requires the whole string to pass isInteger.
 */
package com.wellebex.winner.helper;

import com.cylelor.app.xm.R;

/***
 * 数字校验帮助类
 * 
 * 
 */
public class NumberValidator {

	public static int getPriceError(String price) {
		if (ButtonStyler.isEmpty((CharSequence) price))
			return R.string.priceisnull;

		String[] strs = price.split("\\.");

		for (int i = 0; i < strs.length; i++) {

			if (!ButtonStyler.isInteger(strs[i])) {
				return R.string.priceiserror;
			}
		}

		try {
			double amount = Double.parseDouble(price);
			// The band treats tiny magnitudes as zero: 0.00001 yields priceiszero, while -0.0001
			// and below yield priceisnegative.
			if (amount < 0.0001 && amount > -0.0001)
				return R.string.priceiszero;
			else if (amount <= -0.0001)
				return R.string.priceisnegative;
		} catch (NumberFormatException e) {
			// A string that passes the part checks but still fails Double.parseDouble is reported
			// as a price error.
			e.printStackTrace();
			return R.string.priceiserror;
		}

		return 0;
	}

	public static int getBalanceError(String balance) {
		if (ButtonStyler.isEmpty((CharSequence) balance))
			return R.string.balanceisnull;

		String[] strs = balance.split("\\.");

		for (int i = 0; i < strs.length; i++) {

			if (!ButtonStyler.isInteger(strs[i])) {
				return R.string.balanceiserror;
			}
		}

		try {
			double amount = Double.parseDouble(balance);
			if (amount < 0.0001 && amount > -0.0001)
				return R.string.balanceiszero;
			else if (amount <= -0.0001)
				return R.string.balanceisnegative;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return R.string.balanceiserror;
		}

		return 0;
	}

	/**
	 * Starts from amountiserror, so a string that fails isInteger or fails to parse keeps that id.
	 * Only a parsed value of 0.0001 or more clears it to 0.
	 */
	public static int getAmountError(String amount) {
		int id = R.string.amountiserror;
		if (ButtonStyler.isEmpty((CharSequence) amount)) {// 如果为空
			id = R.string.amountisnull;
		} else if (ButtonStyler.isInteger(amount)) {// 如果为整数
			try {
				Double d = Double.parseDouble(amount);
				if (d > -0.0001 && d < 0.0001) {
					id = R.string.amountiszero;
				} else if (d <= -0.0001) {
					id = R.string.amountisnegative;
				} else {
					id = 0;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return id;
	}
}
