/*
 * Base for JSON API calls, used two ways. The String constructor builds a UrlParamRequest against
 * the shared static base URL and adds the stored "tdc_token" setting as access_token. The
 * HttpResponse constructor decodes a reply into errorNo and errorInfo and hands successful JSON to
 * the subclass's parseResult. errorNo is -1 when no data arrived, -2 when parsing or parseResult
 * threw, and otherwise the server's value, or 0 when the reply has none.
 */
package com.wellebex.winner.net.request;

import android.text.TextUtils;

import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.json.JsonObject2;
import com.wellebex.winner.net.http.HttpResponse;

/***
 * Json格式的Http请求基类
 * 
 * 
 */
public abstract class AbstractJsonRequest extends RequestSource {

	private UrlParamRequest request;
	/**
	 * 错误号
	 */
	protected int errorNo;
	
	/**
	 * 错误信息
	 */
	protected String errorInfo;

	/**
	 * Read when each request is constructed, so setBaseUrl must run before the String constructor;
	 * setting it later does not affect requests already built.
	 */
	private static String baseUrl = "";

	public static void setBaseUrl(String baseUrl) {
		AbstractJsonRequest.baseUrl = baseUrl;
	}

	public AbstractJsonRequest(HttpResponse response) {

		if (response.getData() == null) {
			errorNo = -1;
			errorInfo = "http请求失败.";
		} else {
			String retDatas = new String(response.getData());
			// A leading byte-order mark, U+FEFF, is dropped so the JSON parser sees the opening
			// brace first.
			if (retDatas != null && retDatas.startsWith("\uFEFF"))
				retDatas = retDatas.substring(1);

			JsonObject2 json;
			try {
				json = new JsonObject2(retDatas);
				//根据值不为零获取到错误号，则获取错误信息。
				if (json.has("error_no")) {
					errorNo = Integer.parseInt(json.getString("error_no"));
					// A nonzero error_no skips parseResult entirely, while a reply with no
					// error_no is treated as success.
					if (errorNo != 0) {
						errorInfo = json.getString("error_info");
						return;
					}
				}
				parseResult(json);
			} catch (Exception e) {
				// Catches any exception, including a NumberFormatException from a non-numeric
				// error_no and failures inside parseResult.
				errorNo = -2;
				errorInfo = "http解析失败";
			}
		}
	}

	/**
	 * 创建一个请求
	 * 
	 * @param httpurl
	 *            请求的路径
	 */
	public AbstractJsonRequest(String httpurl) {
		request = new UrlParamRequest(httpurl, "");
		if(baseUrl.startsWith("https")) {
			request.setHttps(true);
		} else {
			request.setHttps(false);
		}
		request.setUrl(baseUrl);
        String session = WinnerApplication.getInstance().getBootstrap().getSettings().getString("tdc_token", null);
		if (!TextUtils.isEmpty(session)) {
			request.addParam("access_token", session);
		}
	}

	protected abstract void parseResult(JsonObject2 object2);

	/***
	 * 添加一个参数
	 * 
	 * @param key
	 * @param value
	 */
	protected final void addParam(String key, String value) {
		request.addParam(key, value);
	}

	@Override
	public HttpRequest getRequest() {
		return request;
	}
}
