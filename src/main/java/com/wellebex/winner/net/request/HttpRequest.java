/*
 * Base request type holding the target HttpUrl, an https flag, a retry policy and the HTTP method,
 * which stays GET because nothing here changes it. setUrl must be called before getFullUrl can
 * yield an address, and setHttps chooses which of HttpUrl's two URL forms is used.
 */
package com.wellebex.winner.net.request;

import com.wellebex.winner.net.http.RetryPolicy;

/**
 * Http请求的基类
 * 
 * 
 */
public abstract class HttpRequest {
	/**
	 * Http请求方法
	 */
	public enum HttpMethod {
		POST, GET
	};

	private HttpMethod method = HttpMethod.GET;

	protected boolean useHttps = false;
	protected HttpUrl url;
	private RetryPolicy retryPolicy = new RetryPolicy();

	public RetryPolicy getRetryPolicy() {
		return retryPolicy;
	}

	public void setRetryCount(int count) {
		retryPolicy.setRetryCount(count);
	}

	public final void setUrl(String url) {
		this.url = new HttpUrl(url);
	}
	
	public void setHttps(boolean useHttps){
		this.useHttps = useHttps;
	}

	public String getFullUrl() {
		if (url == null)
			return null;
		return useHttps ? url.toHttpsUrl() : url.toHttpUrl();
	}

	/**
	 * The base type has no parameters and returns null; UrlParamRequest overrides this.
	 */
	public String getParamString() {
		return null;
	}

	public HttpMethod getMethod() {
		return method;
	}
}
