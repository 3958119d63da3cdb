/*
 * Base class for search requests. One constructor builds a URL-parameter request and sets its URL
 * through the overridable sendRequest; the other parses a received HTTP response. Parsing strips a
 * leading byte-order mark and reads error_no and error_info. It passes the JSON to the subclass's
 * parseBody only when no nonzero error is reported. Failures are recorded in errorCode and
 * errorInfo: -2 for unparsable JSON and -5 for an IOException.
 */
package com.wellebex.winner.application.hsactivity.quote.keyboard.search;

import com.wellebex.armo.sdk.common.net.NetworkUtils;
import com.wellebex.winner.json.JsonException;
import com.wellebex.winner.json.JsonObject2;
import com.wellebex.winner.net.http.HttpResponse;
import com.wellebex.winner.helper.HsNumberUtils;
import com.wellebex.winner.net.request.HttpRequest;
import com.wellebex.winner.net.request.RequestSource;
import com.wellebex.winner.net.request.UrlParamRequest;

import java.io.IOException;

public abstract class SearchBaseRequest extends RequestSource {

	private static String requestKey;
	protected UrlParamRequest request;
	protected int errorCode;
	protected String errorInfo;

	/**
	 * sendRequest runs inside this constructor, before any subclass constructor body, so an
	 * override can rely only on static state.
	 */
	public SearchBaseRequest(String umkey, String keyword) {
		request = createRequest(umkey, keyword);
		sendRequest();
	}

	public SearchBaseRequest(HttpResponse response) {
		// -1 marks a missing body, and the message depends on whether the network is reachable.
		if (response.getBody() == null) {
			errorCode = -1;
			errorInfo = NetworkUtils.isNetworkAvailable() ? "请求失败" : "连接失败，请检查您的网络";
		} else {
			handleResponse(response.getBody());
		}
	}

	protected UrlParamRequest createRequest(String umkey, String keyword) {
		return new UrlParamRequest(umkey, keyword);
	}

	protected abstract void parseBody(JsonObject2 obj) throws JsonException;

	protected final void setRequestFlag(boolean isHttps) {
		request.setHttps(isHttps);
	}

	protected void handleResponse(byte[] bytes) {
		String info = new String(bytes);
		if (info.startsWith("\uFEFF"))
			info = info.substring(1);
		JsonObject2 obj;
		try {
			obj = new JsonObject2(info);
			if (obj.has("error_no")) {
				// A non-numeric error_no parses to 0, which counts as success and lets parseBody
				// run.
				errorCode = HsNumberUtils.parseInt(obj.getString("error_no"), 0);
				errorInfo = obj.has("error_info") ? obj.getString("error_info") : "";
				if (errorCode != 0)
					return;
			}
			parseBody(obj);
		} catch (JsonException e) {
			errorCode = -2;
			errorInfo = "数据解析失败";
		} catch (IOException e) {
			errorCode = -5;
			errorInfo = "jackson other io handle---exception!!!";
		}
	}

	protected void sendRequest() {
		request.setUrl(requestKey);
	}

	@Override
	public HttpRequest getRequest() {
		return request;
	}
}
