/*
 * Requests level-2 tick detail for one contract at "/tickdetail_l2", gated by
 * AppInfo.getInfoLevel(). At "2" it looks up the id's permission through MarketPermission, sends
 * it as a header and uses the market derived from it as the request category. At "1" it reports
 * 9999, and at any other level nothing is sent and nothing is called back. send and sendV3 differ
 * in version tag (inherited verSion versus "v3"), parser (parse3 versus parse3_V3) and which
 * response headers they copy; both reject an empty id with -4 before any lookup.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.QuoteParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.TickDetailResponse;

public class TickDetailRequest extends Request {
	/**
	 * 
	 * @param id
	 *            合约代码
	 * @param param
	 *            参数
	 * @param extra
	 *            未使用
	 * @param subtype
	 *            返回数据自行切割
	 * @param callback
	 */
	@Deprecated
	public void send(final String id, final String param, final String extra, final String subtype, final IResponseCallback callback) {
		// The extra argument is dropped; this overload only forwards.
		send(id, param, subtype, callback);
	}

	public void send(final String id, final String param, final String subtype, final IResponseCallback callback) {

		if (TextUtils.isEmpty(id)) {
			callback.exception(-4, "参数有误");
			return;
		}
		IRequestCallback requestCallback = new IRequestCallback() {
			@Override
			public void callback(HttpData data) {

				// Strips everything up to the first dot: "SH.600000" becomes "sh.600000" and then
				// "600000"; with no dot indexOf gives -1, so substring(0) keeps the whole
				// lowercased code.
				String code = id.toLowerCase().trim();
				code = code.substring(code.indexOf(".") + 1);
				TickDetailResponse response = QuoteParser.parse3(data.data, code, subtype);
				// Paging counts and params come from response headers, not the body; without
				// headers these fields keep whatever parse3 set.
				if (data.headers != null) {
					response.totalPage = data.headers.get("pages");
					response.totalNumber = data.headers.get("totalcount");
					response.headerParams = data.headers.get("params");
				}

				callback.callback(response);
			}

			@Override
			public void exception(int error, String message) {
				callback.exception(error, message);
			}
		};
		if (AppInfo.getInfoLevel().equals("2")) {
			String permission = null;
			try {
				// A null permission means the user lacks rights for this id (-6); any exception
				// during lookup is reported as -4, the same code as an empty id.
				permission = MarketPermission.getInstance().getPermission(id);
				if (permission == null) {
					if (callback != null) {
						callback.exception(-6, "抱歉,您无该股票类型权限");
					}
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				callback.exception(-4, "参数有误");
				return;
			}

			String[][] headers = { { HeaderType.TOKEN, AppInfo.token }, { HeaderType.SYMBOL, id }, { HeaderType.PARAM, param },
					{ HeaderType.PERMIS, permission } };
			// The category is derived from the permission string, not from the id, and picks the
			// server group the request goes to.
			String category = MarketPermission.getInstance().getMarket(permission);
			get(category, "/tickdetail_l2", headers, requestCallback, verSion);
		} else if (AppInfo.getInfoLevel().equals("1")) {
			callback.exception(9999, "No Permission");
			return;
		}
	}

	/**
	 * 以v3版本发送请求
	 * 
	 * @param id
	 * @param param
	 * @param subtype
	 * @param callback
	 */
	public void sendV3(final String id, final String param, final String subtype, final IResponseCallback callback) {

		if (TextUtils.isEmpty(id)) {
			callback.exception(-4, "参数有误");
			return;
		}
		IRequestCallback requestCallback = new IRequestCallback() {
			@Override
			public void callback(HttpData data) {

				String code = id.toLowerCase().trim();
				code = code.substring(code.indexOf(".") + 1);
				// Same code trimming as send, but only the "params" header is copied; "pages" and
				// "totalcount" are not read for v3.
				TickDetailResponse response = QuoteParser.parse3_V3(data.data, code, subtype);
				if (data.headers != null) {
					response.headerParams = data.headers.get("params");
				}
				callback.callback(response);
			}

			@Override
			public void exception(int error, String message) {
				callback.exception(error, message);
			}
		};

		if (AppInfo.getInfoLevel().equals("2")) {
			String permission = null;
			try {
				String code = id.toLowerCase().trim();
				code = code.substring(code.indexOf(".") + 1);
				permission = MarketPermission.getInstance().getPermission(id);
				if (permission == null) {
					if (callback != null) {
						callback.exception(-6, "抱歉,您无该股票类型权限");
					}
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				callback.exception(-4, "参数有误");
				return;
			}

			String[][] headers = { { HeaderType.TOKEN, AppInfo.token }, { HeaderType.SYMBOL, id }, { HeaderType.PARAM, param },
					{ HeaderType.PERMIS, permission } };
			String category = MarketPermission.getInstance().getMarket(permission);
			get(category, "/tickdetail_l2", headers, requestCallback, "v3");
		} else if (AppInfo.getInfoLevel().equals("1")) {
			callback.exception(9999, "No Permission");
			return;
		}

	}
}
