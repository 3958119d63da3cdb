/*
 * Builds its full URL from the HttpUrl alone, adding no path or parameters; setUrl must come
 * first.
 */
package com.wellebex.winner.net.request;

public class RawHttpRequest extends HttpRequest {

	@Override
	public String getFullUrl() {
		StringBuffer sb = new StringBuffer();
		sb.append(useHttps ? url.toHttpsUrl():url.toHttpUrl());
		return sb.toString();
	}
	
	@Override
	public String toString() {
		return getFullUrl();
	}
}
