/*
 * Maps menu id strings to the trade service, logic, type and request objects a trade screen needs.
 * Each method compares the id against fixed literals, and each falls back differently.
 * createTradeService returns null for an unknown id. createTradeType and createMarginService
 * return a NormalTradeType. createTradeRequest returns a TradeQueryHelper built from the id.
 * createTradeLogic builds a NormalTradeLogic for any non-null id. createTradeService,
 * createTradeType and createMarginService call equals on the id directly, so a null id throws
 * NullPointerException there.
 */
package com.wellebex.winner.helper;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.trade.margin.assets.AssetsTradeType;
import com.cylelor.trade.margin.fzdbp.CollateralTradeType;
import com.cylelor.trade.margin.fzmarginquery.MarginQueryTradeType;
import com.cylelor.trade.margin.fzrepayment.RepaymentTradeType;
import com.cylelor.trade.margin.fztransfer.TransferTradeType;
import com.wellebex.winner.application.hsactivity.trade.shengangtong.Shengangtong31TradeRequest;
import com.wellebex.winner.application.hsactivity.trade.shengangtong.Shengangtong31TradeService;
import com.wellebex.winner.application.hsactivity.trade.shengangtong.Shengangtong32TradeRequest;
import com.wellebex.winner.application.hsactivity.trade.shengangtong.Shengangtong32TradeService;
import com.wellebex.winner.trade.bus.hugangtong.HugangtongTradeRequest;
import com.wellebex.winner.trade.bus.hugangtong.HugangtongTradeService;
import com.wellebex.winner.trade.bus.hugangtong.HugangtongTradeType;
import com.wellebex.winner.trade.bus.normal.NormalTradeLogic;
import com.wellebex.winner.trade.bus.normal.NormalTradeService;
import com.wellebex.winner.trade.bus.normal.NormalTradeType;
import com.wellebex.winner.trade.bus.shengangtong.ShengangtongTradeRequest;
import com.wellebex.winner.trade.bus.shengangtong.ShengangtongTradeService;
import com.wellebex.winner.trade.bus.shengangtong.ShengangtongTradeType;
import com.wellebex.winner.trade.query.TradeLogic;
import com.wellebex.winner.trade.query.TradeQueryHelper;
import com.wellebex.winner.trade.query.TradeRequest;
import com.wellebex.winner.trade.query.service.TradeService;
import com.wellebex.winner.trade.type.TradeType;

public class TradeFactory {
	/**
	 * Only the five listed ids get a service. For example, "1-21-4-5" yields a NormalTradeService
	 * bound to the given Context, while the shorter "1-21-39" yields null.
	 */
	public static TradeService createTradeService(Context activity, String menuId) {
		if (menuId.equals("1-21-4-5")) {
			return new NormalTradeService(activity);
		} else if (menuId.equals("1-21-39-3")) {
			return new HugangtongTradeService(activity);
		} else if (menuId.equals("1-21-58-3")) {
			return new ShengangtongTradeService(activity);
		} else if (menuId.equals("1-21-58-31")) {
			return new Shengangtong31TradeService(activity);
		}else if(menuId.equals("1-21-58-32")){
			return new Shengangtong32TradeService(activity);
		}
		return null;
	}

	/**
	 * The id's value is not inspected: any non-null id, even an empty one, yields a
	 * NormalTradeLogic carrying it, and only null gives null.
	 */
	public static TradeLogic createTradeLogic(String menuId) {
		if (menuId != null) {
			return new NormalTradeLogic(menuId);
		}
		return null;
	}

	/**
	 * Unlike the service and request lookups, this matches the shorter ids "1-21-39" and
	 * "1-21-58", so a longer id such as "1-21-39-3" falls through to NormalTradeType.
	 */
	public static TradeType createTradeType(String menuId) {
		if (menuId.equals("1-21-39")) {
			return new HugangtongTradeType();
		} else if (menuId.equals("1-21-58")) {
			return new ShengangtongTradeType();
		}
		return new NormalTradeType();
	}

	/**
	 * A null or empty id gets the no-argument TradeQueryHelper, and any other unmatched id, such
	 * as "1-21-4-5", gets TradeQueryHelper(menuId), so this method never returns null.
	 */
	public static TradeRequest createTradeRequest(String menuId) {
		if (TextUtils.isEmpty(menuId)) {
			return new TradeQueryHelper();
		} else if (menuId.equals("1-21-39-3")) {
			return new HugangtongTradeRequest();
		} else if (menuId.equals("1-21-58-3")) {
			return new ShengangtongTradeRequest();
		} else if (menuId.equals("1-21-58-31")) {
			return new Shengangtong31TradeRequest();
		}else if(menuId.equals("1-21-58-32")){
			return new Shengangtong32TradeRequest();
		}
		return new TradeQueryHelper(menuId);
	}

	/**
	 * Returns a TradeType rather than a service object. Three ids share CollateralTradeType and
	 * differ only in the int passed: 0 for "3-1", 1 for "1-21-9-2-1" and 2 for "1-21-9-3-1".
	 */
	public static TradeType createMarginService(String menuId){
		if(menuId.equals("3-1")){
			return new CollateralTradeType(0);
		}else if(menuId.equals("3-4")){
			return new AssetsTradeType();
		}else if(menuId.equals("1-21-9-2-1")){
			return new CollateralTradeType(1);
		}else if(menuId.equals("1-21-9-3-1")){
			return new CollateralTradeType(2);
		}else if(menuId.equals("repayment")){
			return new RepaymentTradeType();
		}else if(menuId.equals("3-5-1")){
			return new MarginQueryTradeType();
		}else if(menuId.equals("transfer")){
			return new TransferTradeType();
		}
		return new NormalTradeType();
	}
}
