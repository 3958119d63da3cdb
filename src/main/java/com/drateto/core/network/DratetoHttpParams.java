package com.drateto.core.network;

import java.util.Hashtable;

/**
 * Request settings read directly by DratetoHttpGetA and DratetoHttpPost.
 */
public class DratetoHttpParams {
	public static final int C_S_DATA_TYPE_STRING = 0;// client to server:string
	public static final int C_S_DATA_TYPE_BYTES = 1;// client to server:bytes
	public static final int S_C_DATA_TYPE_STRING = 2;// server to client:string
	public static final int S_C_DATA_TYPE_BYTES = 3;// server to client:bytes

	public String ip;
	public String api;
	public String[][] headers;
	public IHttpCallback callback;
	public IRequestCallback requestCallback;
	public int C2SDataType;// Client to Server Data Type對應C_S_DATA_TYPE_*
	public int S2CDataType;// Server to Client Data Type對應S_C_DATA_TYPE_*
	/**
	 * When false, each request closes its connection after the call.
	 */
	public boolean keepAlive = true;
	// post
	public byte[] b;

	/**
	 * POST form fields, used when C2SDataType is C_S_DATA_TYPE_STRING. In that case kv must be
	 * non-null.
	 */
	public Hashtable<String, String> kv;

	public String userAgent;
	public String proxyIP;
	public int proxyPort;

	public long requestTime;
	public long callbackTime;
	public String serverType;
	/**
	 * 總共請求幾次
	 */
	public int maxReconnectCount;
	public int reconnectCount;

	public String version;
}
