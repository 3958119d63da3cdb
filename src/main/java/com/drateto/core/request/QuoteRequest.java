/*
 * Fetches quotes for a batch of codes by splitting them into one request per market permission and
 * merging the replies into one QuoteResponse. send() hands the work to ThreadPoolManager, where
 * senCode groups the codes and sets mCounterUtil to the number of groups. sendData then issues
 * each group's request with its own headers. Every reply passes through success() and every
 * failure through handExpection(). Both consult mCounterUtil.isDecrementFinished(), and only when
 * it returns true does the caller's callback fire, once, and the merged state get cleared. An
 * instance serves one batch at a time: while the counter is above zero, new sends are refused with
 * -7.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.disklrucache.L;
import com.drateto.core.keys.KeysQuoteCff;
import com.drateto.core.model.QuoteTypeCode;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.network.NetworkManager;
import com.drateto.core.network.ThreadPoolManager;
import com.drateto.core.parser.QuoteParser;
import com.drateto.core.parser.QuoteParserCff;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.util.CounterUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class QuoteRequest extends Request {
	/**
	 * Accumulates parsed replies across the groups of the current batch; it is reset to null once
	 * the batch is reported.
	 */
	private QuoteResponse mQuoteResponse;
	private final String TAG = QuoteRequest.class.getSimpleName();
	protected String version = "v3";
	/**
	 * Holds the number of outstanding group requests for the current batch, shared by senCode,
	 * success and handExpection.
	 */
	private final CounterUtil mCounterUtil = new CounterUtil();

	private synchronized void handExpection(int code, String message,
			IResponseCallback callback) {
		L.i(TAG, "QuoteRequest:handExpection: [3333]= " + code + " " + message);
		// An error reaches the caller only when the counter check passes. Results merged from
		// groups that already succeeded are then discarded, and the batch is reported as an
		// exception only.
		if (mCounterUtil.isDecrementFinished()) {
			mQuoteResponse = null;
			callback.exception(code, message);
		}
	}

	@Deprecated
	public void send(String codes, String permiss, IResponseCallback callback) {
		L.e(TAG, "QuoteRequest:send: [ttttt]= " + codes + permiss);
		if (TextUtils.isEmpty(codes)) {
			if (callback != null) {
				callback.exception(-4, "参数有误");
			}
			return;
		}
		// Refuses a new batch while an earlier one still has groups outstanding.
		if (mCounterUtil.get() > 0) {
			if (callback != null) {
				callback.exception(-7,
						"使用有误,该类正在请求其他数据,可重新创建对象使用");
			}
			return;
		}
		this.send(codes.split(","), callback);
	}

	public void send(String[] codes, IResponseCallback callback) {
		this.send(codes, null, null, callback);
	}

	public void send(final String[] codes, final int[] ids,
			final int[] modifiers, final IResponseCallback callback) {
		// The grouping and sending in senCode run on the thread pool, not on the caller's thread.
		ThreadPoolManager.execute(new Runnable() {
			@Override
			public void run() {
				senCode(codes, ids, modifiers, callback);
			}
		});
	}

	private synchronized void senCode(String[] codes, int[] ids,
			int[] modifiers, IResponseCallback callback) {
		if (codes == null || codes.length == 0) {
			if (callback != null) {
				callback.exception(-4, "参数有误");
			}
			return;
		}

		// Same busy check as the deprecated send, made again under the instance lock.
		if (mCounterUtil.get() > 0) {
			if (callback != null) {
				callback.exception(-7,
						"使用有误,该类正在请求其他数据,可重新创建对象使用");
			}
			return;
		}

		try {
			L.i(TAG, "QuoteRequest:send: [22222]= " + Arrays.asList(codes));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// group the codes by their market permission
		HashMap<String, StringBuilder> paramsMap = new HashMap<>();
		for (int i = 0; i < codes.length; i++) {
			if (!codes[i].contains(".")) {
				if (callback != null) {
					callback.exception(-4, "参数有误");
				}
				return;
			}
			// Suffix after the last dot becomes the grouping key, e.g. "00700.hk" gives "hk".
			String permission = codes[i].substring(codes[i].lastIndexOf(".")
					+ ".".length());
			// hk codes are grouped by their actual permission; a code with no permission is
			// skipped silently, and if every code is skipped the caller gets -6.
			if (permission.contains("hk")) {

				permission = MarketPermission.getInstance().getPermission(
						codes[i]);
				if (permission == null) {
					continue;
				}
			} else if (codes[i].startsWith("1000") && codes[i].endsWith(".sh")
					&& codes[i].length() == 11) {
				permission = "shOPTION";
			} else if (permission.contains("sh")) {
				// An sh code that appears as a key of NetworkManager.mSHINDEXStock is grouped as
				// "shINDEX"; other sh codes keep "sh".
				if (NetworkManager.mSHINDEXStock != null) {
					for (Map.Entry<String, String> entry : NetworkManager.mSHINDEXStock
							.entrySet()) {
						if (codes[i].equals(entry.getKey())) {
							permission = "shINDEX";
							break;
						}
					}
				}
			}

			StringBuilder stringBuilder = paramsMap.get(permission);
			if (stringBuilder == null) {
				stringBuilder = new StringBuilder();
			}
			// cff codes are joined with "_" and all others with ","; "a.sh" and "b.sh" build
			// "a.sh,b.sh,".
			if (permission.contains("cff")) {
				stringBuilder.append(codes[i]).append("_");
			} else {
				stringBuilder.append(codes[i]).append(",");
			}

			paramsMap.put(permission, stringBuilder);

		}
		if (paramsMap.size() > 0) {
			// The full count is set before any group is sent, so an early reply cannot look like
			// the last one.
			mCounterUtil.setCount(paramsMap.size());
			for (Map.Entry<String, StringBuilder> entry : paramsMap.entrySet()) {
				String code = entry.getValue().toString();
				// Drops the trailing separator added in the loop above.
				code = code.substring(0, code.length() - 1);
				sendData(code, entry.getKey(), ids, modifiers, callback);
			}
		} else {
			if (callback != null) {
				callback.exception(-6,
						"抱歉,您无该股票类型权限");
			}
		}
	}

	private void sendData(final String codes, String permission,
			final int[] ids, final int[] modifiers,
			final IResponseCallback callback) {
		// An invalid group still goes through handExpection so it counts toward the batch.
		if (TextUtils.isEmpty(codes) || TextUtils.isEmpty(permission)) {
			handExpection(-4, "参数有误", callback);
			return;
		}
		IRequestCallback rc = new IRequestCallback() {
			@Override
			public void callback(HttpData httpData) {
				success(httpData.market, httpData, ids, modifiers, callback);
			}

			@Override
			public void exception(int code, String message) {
				handExpection(code, message, callback);
			}
		};

		// cff groups use "/list/self" with "v1" and select every key in KeysQuoteCff.keysQuote,
		// joined by commas with the trailing comma removed.
		if (permission.contains("cff")) {
			HttpParameterUtil httpParameterUtil = new HttpParameterUtil();
			StringBuilder selector = new StringBuilder();
			for (String key : KeysQuoteCff.keysQuote) {
				selector.append(key).append(",");
			}
			String select = selector.toString();
			select = select.substring(0, select.length() - 1);
			httpParameterUtil.setApi("/list/self").setCode(codes)
					.setSelect(select);
			get(MarketPermission.getInstance().getMarket("cff"),
					httpParameterUtil.getApi(), httpParameterUtil.getCommand(),
					rc, "v1");

		} else {
			// Only used to build the param header; success() parses with the ids as passed in.
			int[] sendid = QuoteTypeCode.getMustSendID(ids);
			String market = permission;
			// hk groups send the permission in upper case. The host is looked up from the
			// lower-case permission, and an empty lookup ends the group with -6.
			if (permission.contains("hk")) {
				permission = permission.toUpperCase();
				market = MarketPermission.getInstance().getMarket(market);
				if (TextUtils.isEmpty(market)) {
					handExpection(-6, "抱歉,您无该股票类型权限", callback);
					return;
				}
			} else if (permission.endsWith("INDEX")
					|| permission.endsWith("OPTION")) {
				// Index and option groups are sent to the "sh" host, with the PERMIS header taken
				// from the first code's permission.
				market = "sh";
				if (codes.contains(",")) {
					String codeName[] = codes.split(",");
					permission = MarketPermission.getInstance().getPermission(
							codeName[0]);
				} else {

					permission = MarketPermission.getInstance().getPermission(
							codes);
				}
			} else {
				// Other groups also use the first code's permission, upper-cased. A null
				// permission ends the group with -6.
				if (codes.contains(",")) {
					String codeName[] = codes.split(",");
					permission = MarketPermission.getInstance().getPermission(
							codeName[0]);
				} else {

					permission = MarketPermission.getInstance().getPermission(
							codes);
				}
				if (permission == null) {
					handExpection(-6, "抱歉,您无该股票类型权限", callback);
					return;
				}
				permission = permission.toUpperCase();
			}

			String param = QuoteTypeCode.getParam(sendid, modifiers);
			// The header set depends on two checks. PERMIS is added only when permission is
			// non-empty, and PARAM only when param is non-null, giving four possible arrays.
			String[][] services = TextUtils.isEmpty(permission) ? (param != null ? new String[][] {
					{ HeaderType.TOKEN, AppInfo.token },
					{ HeaderType.SYMBOL, codes }, { HeaderType.PARAM, param } }
					: new String[][] { { HeaderType.TOKEN, AppInfo.token },
							{ HeaderType.SYMBOL, codes } })
					: param != null ? new String[][] {
							{ HeaderType.TOKEN, AppInfo.token },
							{ HeaderType.SYMBOL, codes },
							{ HeaderType.PARAM, param },
							{ HeaderType.PERMIS, permission } }
							: new String[][] {
									{ HeaderType.TOKEN, AppInfo.token },
									{ HeaderType.SYMBOL, codes },
									{ HeaderType.PERMIS, permission } };
			get(MarketPermission.getInstance().getMarket(market), "/quote",
					services, rc, version);

		}
	}

	/**
	 * Empty hook called with each raw reply before parsing; a subclass can override it to see the
	 * data.
	 */
	protected void messageArrived(String response) {

	}

	/**
	 * permiss is the market reported in the HttpData; a value containing "cff" selects the cff
	 * parser, anything else QuoteParser.parse.
	 */
	private synchronized void success(String permiss, final HttpData httpData,
			int[] ids, int[] modifiers, final IResponseCallback callback) {
		messageArrived(httpData.data);
		QuoteResponse quoteResponse = null;
		if (!TextUtils.isEmpty(permiss) && permiss.contains("cff")) {
			QuoteParserCff quoteParserCff = new QuoteParserCff();
			quoteResponse = quoteParserCff.parserQuote(httpData.data);
		} else {
			quoteResponse = QuoteParser.parse(ids, modifiers, httpData.data, version);
		}
		// The first parsed reply becomes the accumulator. From later replies, only the seven lists
		// below are taken: each non-empty list is appended with addAll, or adopted when the
		// accumulator's list is null. So groups with 2 and 3 quoteItems end up with 5. Other
		// fields of later replies are not copied.
		if (mQuoteResponse == null) {
			mQuoteResponse = quoteResponse;
		} else {
			if (quoteResponse != null) {
				if (quoteResponse.BrokerInfoListBuy != null
						&& !quoteResponse.BrokerInfoListBuy.isEmpty()) {
					if (mQuoteResponse.BrokerInfoListBuy == null) {
						mQuoteResponse.BrokerInfoListBuy = quoteResponse.BrokerInfoListBuy;
					} else {
						mQuoteResponse.BrokerInfoListBuy
								.addAll(quoteResponse.BrokerInfoListBuy);
					}
				}
				if (quoteResponse.BrokerInfoListSell != null
						&& !quoteResponse.BrokerInfoListSell.isEmpty()) {
					if (mQuoteResponse.BrokerInfoListSell == null) {
						mQuoteResponse.BrokerInfoListSell = quoteResponse.BrokerInfoListSell;
					} else {
						mQuoteResponse.BrokerInfoListSell
								.addAll(quoteResponse.BrokerInfoListSell);
					}
				}
				if (quoteResponse.OrderQuantityBuyList != null
						&& !quoteResponse.OrderQuantityBuyList.isEmpty()) {
					if (mQuoteResponse.OrderQuantityBuyList == null) {
						mQuoteResponse.OrderQuantityBuyList = quoteResponse.OrderQuantityBuyList;
					} else {
						mQuoteResponse.OrderQuantityBuyList
								.addAll(quoteResponse.OrderQuantityBuyList);
					}
				}
				if (quoteResponse.OrderQuantityList != null
						&& !quoteResponse.OrderQuantityList.isEmpty()) {
					if (mQuoteResponse.OrderQuantityList == null) {
						mQuoteResponse.OrderQuantityList = quoteResponse.OrderQuantityList;
					} else {
						mQuoteResponse.OrderQuantityList
								.addAll(quoteResponse.OrderQuantityList);
					}
				}
				if (quoteResponse.OrderQuantitySellList != null
						&& !quoteResponse.OrderQuantitySellList.isEmpty()) {
					if (mQuoteResponse.OrderQuantitySellList == null) {
						mQuoteResponse.OrderQuantitySellList = quoteResponse.OrderQuantitySellList;
					} else {
						mQuoteResponse.OrderQuantitySellList
								.addAll(quoteResponse.OrderQuantitySellList);
					}
				}
				if (quoteResponse.quoteItems != null
						&& !quoteResponse.quoteItems.isEmpty()) {
					if (mQuoteResponse.quoteItems == null) {
						mQuoteResponse.quoteItems = quoteResponse.quoteItems;
					} else {
						mQuoteResponse.quoteItems
								.addAll(quoteResponse.quoteItems);
					}
				}
				if (quoteResponse.addValueModel != null
						&& !quoteResponse.addValueModel.isEmpty()) {
					if (mQuoteResponse.addValueModel == null) {
						mQuoteResponse.addValueModel = quoteResponse.addValueModel;
					} else {
						mQuoteResponse.addValueModel
								.addAll(quoteResponse.addValueModel);
					}
				}
			}

		}
		L.i(TAG, "QuoteRequest:success: [sssss]= " + mCounterUtil.get());
		// On the final reply the merged response is delivered; an exception from the caller's
		// callback is printed. The accumulator is then cleared in either case.
		if (mCounterUtil.isDecrementFinished()) {
			try {
				callback.callback(mQuoteResponse);

			} catch (Exception e) {
				e.printStackTrace();
			}
			mQuoteResponse = null;
		}

	}
}
