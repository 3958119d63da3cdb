/*
 * Measures round-trip time to a host by sending a GET to "/v1/service/ping" and reporting the
 * elapsed milliseconds in a PingResponse, or passing server errors straight to the caller's
 * callback.
 */
package com.drateto.core.request;

import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.PingResponse;

public class PingRequest extends Request {
	private final String TAG = PingRequest.class.getSimpleName();

	public PingRequest() {
		super();
	}

	public void send(final String host, final IResponseCallback callback) {
		final long currenttime = System.currentTimeMillis();
		IRequestCallback requestCallback = new IRequestCallback() {
			@Override
			public void callback(HttpData httpData) {
				PingResponse pingResponse = new PingResponse();
				try {
					long now = System.currentTimeMillis();
					// Elapsed time runs from just before the request was issued until this
					// callback runs; a send at 1000 ms answered at 1250 ms gives time 250.
					pingResponse.time = now - currenttime;
					callback.callback(pingResponse);
				} catch (Exception e) {
					// Exceptions thrown by the caller's own callback are caught and printed here,
					// so they never reach exception().
					e.printStackTrace();
				}

			}

			@Override
			public void exception(int code, String message) {
				L.i(TAG,
						"PingRequest: exception: [code, message]=" + message
								+ "  code" + code);
				callback.exception(code, message);
			}
		};
		super.get(host, "/v1/service/ping", (String[][]) null, requestCallback);
	}

}
