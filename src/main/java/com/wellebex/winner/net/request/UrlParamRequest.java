/*
 * Request aimed at the base URL plus a path and a query segment, with parameters kept in a
 * HashMap. getFullUrl gives the address without parameters and getParamString gives them raw, as
 * key=value pairs joined by "&", while toString appends them after "?" URL-encoded as UTF-8.
 * HashMap iteration order is unspecified, so the order of parameters may vary between calls.
 */
package com.wellebex.winner.net.request;

import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class UrlParamRequest extends HttpRequest {
	private Map<String, String> params;
	private String path;
	private String query;

	public UrlParamRequest(String path, String query) {
		this.path = path;
		this.query = query;
		params = new HashMap<String, String>();
	}

	/***
	 * 添加一个参数
	 * 
	 * @param key
	 * @param value
	 */
	public void addParam(String key, String value) {
		params.put(key, value);
	}

	@Override
	public String getFullUrl() {
		StringBuffer sb = new StringBuffer();
		sb.append(useHttps ? url.toHttpsUrl() : url.toHttpUrl());
		if (!TextUtils.isEmpty(path)) {
			sb.append("/").append(path);
		}
		// query is added as one more path segment after "/", not after "?", so path "a" with query
		// "b" ends in "/a/b".
		if (!TextUtils.isEmpty(query)) {
			sb.append("/").append(query);
		}
		return sb.toString();
	}

	@Override
	public String getParamString() {

		StringBuffer sb = new StringBuffer();

		for (String key : params.keySet()) {
			if (sb.length() > 0)
				sb.append("&");
			// Values go out unencoded here, unlike in toString.
			sb.append(key).append("=").append(params.get(key));
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(useHttps ? url.toHttpsUrl() : url.toHttpUrl());
		if (!TextUtils.isEmpty(path)) {
			sb.append("/").append(path);
		}
		if (!TextUtils.isEmpty(query)) {
			sb.append("/").append(query);
		}

		// No parameters are appended when the path or query already contains a "?".
		if (params != null && params.size() > 0 && sb.indexOf("?") == -1) {
			sb.append("?");

			for (String key : params.keySet()) {
				if (sb.charAt(sb.length() - 1) != '?')
					sb.append("&");

				sb.append(key).append("=");
				String value = params.get(key);

				try {
					value = URLEncoder.encode(value, "UTF-8");
				} catch (Exception e) {

				}
				sb.append(value);
			}
		}
		return sb.toString();
	}

}
