/*
 * Base for plain requests. The no-argument constructor creates a RawHttpRequest aimed at the
 * static base URL, and the HttpResponse constructor decodes a JSON reply into errorNo and
 * errorInfo before passing successful bodies to parseResult. It differs from AbstractJsonRequest
 * in several ways: no access token is added, the no-data message depends on
 * NetworkUtils.isNetworkAvailable(), a missing error_info becomes "", and only JsonException is
 * caught.
 */
package com.wellebex.winner.net.request;

import com.wellebex.armo.sdk.common.net.NetworkUtils;
import com.wellebex.winner.json.JsonException;
import com.wellebex.winner.json.JsonObject2;
import com.wellebex.winner.net.http.HttpResponse;

/***
 * Http请求的基类
 * 
 * 
 */
public abstract class AbstractRequest extends RequestSource {

	protected RawHttpRequest request;

	/**
	 * 错误号
	 */
	protected int errorNo;
	
	/**
	 * 错误信息
	 */
	protected String errorInfo;

	/**
	 * Starts as null, and init calls startsWith on it, so setBaseUrl must run before the
	 * no-argument constructor.
	 */
	private static String baseUrl;

	public static void setBaseUrl(String url) {
		baseUrl = url;
	}

	public AbstractRequest() {
		request = new RawHttpRequest();
		// init is protected and not final, so subclasses may override it. An override runs from
		// this constructor, before the subclass's own field initializers.
		init();
	}

	/**
	 * 用于解析来自服务器的请求
	 * 
	 * @param response
	 *            服务器的响应流
	 */
	public AbstractRequest(HttpResponse response) {

		if (response.getData() == null) {
			errorNo = -1;
			errorInfo = NetworkUtils.isNetworkAvailable() ?  "请求失败" : "连接失败，请检查您的网络" ;
		} else {
			String retDatas = new String(response.getData());
			if (retDatas != null && retDatas.startsWith("\uFEFF"))
				retDatas = retDatas.substring(1);

			JsonObject2 json;
			try {
				json = new JsonObject2(retDatas);
				if (json.has("error_no")) {
					errorNo = Integer.parseInt(json.getString("error_no"));
					if (errorNo != 0) {
						errorInfo = json.has("error_info") ? json.getString("error_info") : "";
						return;
					}
				}
				parseResult(json);
			} catch (JsonException e) {
				errorNo = -2;
				errorInfo = "数据解析失败";
			}

		}
	}

	/**
	 * 设置重试次数
	 * 
	 * @param count
	 */
	public void setRetryCount(int count) {
		// Valid only on request-side objects; objects built from a response leave request null.
		request.setRetryCount(count);
	}

	protected abstract void parseResult(JsonObject2 result) throws JsonException;

	@Override
	public HttpRequest getRequest() {
		return request;
	}

	protected void init() {
		if(baseUrl.startsWith("https")) {
			request.setHttps(true);
		} else {
			request.setHttps(false);
		}
		request.setUrl(baseUrl);
	} 
}
