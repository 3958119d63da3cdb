/*
 * Runs one HTTP GET with Apache HttpClient on a background-priority thread and reports the outcome
 * through the callbacks in a DratetoHttpParams. run builds the URL from ip plus api, adds the
 * caller's headers and gets a client from DratetoHttpClient. On status 200 it copies the response
 * headers and the body into an HttpData for callback.callback, gunzipping the body first when the
 * server marks it gzip. Any other status, or any exception caught here, fills in code and message
 * and goes to callback.exception instead. The wait flag is only stored and read through
 * setQueueStatus and waiting; run does not consult it.
 */
package com.drateto.core.network;

import android.os.Process;

import com.drateto.core.disklrucache.L;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class DratetoHttpGetA implements Runnable {

	private DratetoHttpParams params;
	/**
	 * Queue marker set by setQueueStatus and returned by waiting; nothing else in this class
	 * changes it.
	 */
	private boolean wait;

	public DratetoHttpGetA(DratetoHttpParams params) {
		this.params = params;
	}

	/**
	 * Object.toString gives an identity-based string tied to this instance; run copies it into
	 * HttpData.key so callbacks can tell which task produced a result.
	 */
	public String getKey() {
		return toString();
	}

	public DratetoHttpParams getDratetoHttpParams() {
		return params;
	}

	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		String url = params.ip + params.api;
		HttpGet request = new HttpGet(url);
		if (null != params.headers) {
			for (int i = 0; i < params.headers.length; i++) {
				request.addHeader(params.headers[i][0], params.headers[i][1]);
			}
			// gzip is requested only when the caller supplied a headers array; with null headers
			// no Accept-Encoding is added here.
			request.addHeader("Accept-Encoding", "gzip,deflate");
		}
		if (params.keepAlive) {
			request.setHeader("Connection", "Keep-Alive");
		}
		if (L.isDebug) {
			L.curl(params.headers, url);
		}
		HttpClient client = null;
		HttpData data = new HttpData();
		data.key = getKey();
		data.requestCallback = params.requestCallback;
		try {
			// userAgent and proxy are written into the client's own parameters, not onto this
			// single request.
			client = DratetoHttpClient.getInstance(params.ip, params.keepAlive);
			if (null != params.userAgent) {
				client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, params.userAgent);
			}
			if (null != params.proxyIP) {
				client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
						new HttpHost(params.proxyIP, params.proxyPort));
			}
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				data.code = HttpStatus.SC_OK;
				Header[] headers = response.getAllHeaders();
				if (null != headers) {
					for (int i = 0; i < headers.length; i++) {
						// Header names are lower-cased so lookups can use lowercase keys; a null
						// name is passed through as is rather than calling toLowerCase on it.
						data.headers.put(null == headers[i].getName() ? headers[i].getName()
								: headers[i].getName().toLowerCase(), headers[i].getValue());
					}
				}
				Header contentEncoding = response.getFirstHeader(HTTP.CONTENT_ENCODING);
				// The whole compressed body is buffered in memory first, then inflated through a
				// 256-byte buffer into baos.
				if (contentEncoding != null
						&& contentEncoding.getValue().equalsIgnoreCase("gzip")) {

					// Read GZip Stream
					ByteArrayInputStream bais = new ByteArrayInputStream(
							EntityUtils.toByteArray(response.getEntity()));
					// Read input stream and write to output stream
					int size = 256;
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GZIPInputStream gzipInput = new GZIPInputStream(bais, size);
					byte[] buffer = new byte[size];
					int length;
					while ((length = gzipInput.read(buffer)) != -1) {
						baos.write(buffer, 0, length);
					}
					gzipInput.close();
					bais.close();

					// If S2CDataType is neither the string nor the bytes type, the body is read
					// but neither data nor b is set.
					if (DratetoHttpParams.S_C_DATA_TYPE_STRING == params.S2CDataType) {

						data.data = new String(baos.toByteArray(), "utf-8");
						if (L.isDebug) {
							L.teleBack(data.data);
						}
					} else if (DratetoHttpParams.S_C_DATA_TYPE_BYTES == params.S2CDataType) {
						data.b = baos.toByteArray();
					}
				} else {
					if (DratetoHttpParams.S_C_DATA_TYPE_STRING == params.S2CDataType) {
						data.data = EntityUtils.toString(response.getEntity(), "utf-8");
						if (L.isDebug) {
							String apiName = null;
							if (url.contains("/")) {
								String[] arr = url.split("/");
								if (null != arr && arr.length > 0) {
									apiName = arr[arr.length - 1];
								}
							}
							if (null == apiName)
								apiName = "";
							L.teleBack(response.getStatusLine().getStatusCode() + " " + params.api
									+ ":回傳資料 " + apiName + " == " + data.data);
						}
					} else if (DratetoHttpParams.S_C_DATA_TYPE_BYTES == params.S2CDataType) {
						data.b = EntityUtils.toByteArray(response.getEntity());
					}
				}

				params.callback.callback(data);
			} else {
				if (L.isDebug) {
					L.teleBack("回傳錯誤==" + url + "==" + response.getStatusLine().getStatusCode()
							+ "==" + response.getStatusLine().toString());
				}
				data.code = response.getStatusLine().getStatusCode();
				data.message = response.getStatusLine().toString();
				// abort drops the connection instead of leaving the unread error response on it.
				request.abort();
				params.callback.exception(data);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			data.code = -1;
			data.message = "ClientProtocolException";
			params.callback.exception(data);
		} catch (ParseException e) {
			e.printStackTrace();
			data.code = -2;
			data.message = "ParseException";
			params.callback.exception(data);
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			data.code = -3;
			data.message = "ConnectTimeoutException";
			params.callback.exception(data);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			data.code = -4;
			data.message = "SocketTimeoutException";
			params.callback.exception(data);
		} catch (IOException e) {
			e.printStackTrace();
			data.code = -5;
			data.message = "IOException";
			params.callback.exception(data);
		} catch (KeyManagementException e) {
			e.printStackTrace();
			data.code = -6;
			data.message = "KeyManagementException";
			params.callback.exception(data);
		} catch (KeyStoreException e) {
			e.printStackTrace();
			data.code = -7;
			data.message = "KeyStoreException";
			params.callback.exception(data);
		} catch (NoSuchAlgorithmException e) {
			data.code = -8;
			data.message = "NoSuchAlgorithmException";
			params.callback.exception(data);
		} catch (CertificateException e) {
			e.printStackTrace();
			data.code = -9;
			data.message = "CertificateException";
			params.callback.exception(data);
		} catch (UnrecoverableKeyException e) {
			e.printStackTrace();
			data.code = -10;
			data.message = "UnrecoverableKeyException";
			params.callback.exception(data);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			data.code = -11;
			data.message = "IllegalStateException";
			params.callback.exception(data);
		} finally {
			// With keepAlive off, the request is aborted and the client's connection manager is
			// shut down after every outcome; with keepAlive on, both are left open.
			if (!params.keepAlive) {
				request.abort();
				if (null != client) {
					client.getConnectionManager().shutdown();
				}
			}
		}
	}

	public void setQueueStatus(boolean queue) {
		wait = queue;
	}

	public boolean waiting() {
		return wait;
	}
}
