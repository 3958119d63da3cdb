/*
 * Common parent that lets callers obtain the HttpRequest a request object wraps.
 */
package com.wellebex.winner.net.request;

public abstract class RequestSource {
	public abstract HttpRequest getRequest();
}
