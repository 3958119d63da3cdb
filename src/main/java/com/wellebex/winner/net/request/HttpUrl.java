package com.wellebex.winner.net.request;

import android.text.TextUtils;

/***
 * 服务器地址的解析与拼接
 * 
 * 
 */
public class HttpUrl {

	private String host;
	private String path;
	private String httpPort; 
	private String httpsPort;

	public HttpUrl(String url) {

		if (url != null) {
			url = url.toLowerCase();
			int index = url.indexOf("://");
			if (index != -1)
				url = url.substring(index + 3);

			String[] strs = url.split(":");
			if (strs.length > 2) {
				host = strs[0].trim();
				httpPort = strs[1].trim();
				int index2 = strs[2].indexOf("/");
				if (index2 != -1) {
					httpsPort = strs[2].substring(0, index2);
					path = strs[2].substring(index2 + 1);
				} else
					httpsPort = strs[2].trim().replace("/", "");
				
			} else if (strs.length > 1) {
				host = strs[0].trim();
				int index2 = strs[1].indexOf("/");
				if (index2 != -1) {
					httpPort = strs[1].substring(0, index2);
					path = strs[1].substring(index2 + 1);
				} else
					httpPort = strs[1].trim().replace("/", "");
			} else if (strs.length > 0) {
				// With no colon everything goes into host, any path included; "host/api" gives
				// host "host/api".
				host = strs[0].trim();
			}
		}
	}
	
	public String toHttpUrl() {
		StringBuffer sb = new StringBuffer();
		sb.append("http://").append(host);

		if (httpPort != null && httpPort.length() > 0) {
			sb.append(":").append(httpPort);
		}
		
		if (!TextUtils.isEmpty(path)) {
			sb.append("/").append(path);
		}

		return sb.toString();
	}
	
	public String toHttpsUrl() {
		StringBuffer sb = new StringBuffer();
		sb.append("https://").append(host);

		if (httpsPort != null && httpsPort.length() > 0) {
			sb.append(":").append(httpsPort);
		}
		
		if (!TextUtils.isEmpty(path)) {
			sb.append("/").append(path);
		}

		return sb.toString();
	}
	
	@Override
	public String toString() {
		return toHttpUrl();
	}
}
