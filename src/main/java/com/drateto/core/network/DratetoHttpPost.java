/*
 * Sends one HTTP POST through HttpURLConnection on a background-priority thread and reports the
 * result through the callbacks in a DratetoHttpParams. run builds the URL and applies the custom
 * TLS setup when SSLContextUtil provides one. It then writes either form-style kv pairs or the raw
 * b bytes and reads the status. On 200 it copies the headers and the body (gunzipped when marked
 * gzip) into an HttpData, records a traffic count with FlowUtil and calls callback.callback. Other
 * statuses and exceptions go through requestFail to callback.exception.
 */
package com.drateto.core.network;

import android.os.Process;
import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.disklrucache.L;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class DratetoHttpPost implements Runnable {

    /**
     * Milliseconds, used for both the connect timeout and the read timeout.
     */
    private int TIMEOUT = 5000;

    private DratetoHttpParams params;
    /**
     * Queue marker kept only for setQueueStatus and waiting; run never reads it.
     */
    private boolean wait;


    public DratetoHttpPost(DratetoHttpParams params) {
        this.params = params;
    }


    /**
     * Common exit for failures: it logs, stamps code and message onto the HttpData, then hands
     * that same object to callback.exception.
     */
    private void requestFail(int code, String info, HttpData data) {
        L.i("DratetoHttpPost", "requestFail: [code, msg, httpData]="+ code + info);
        data.code = code;
        data.message = info;
        params.callback.exception(data);
    }


    public String getKey() {
        return toString();
    }

    public DratetoHttpParams getDratetoHttpParams() {
        return params;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        String url = params.api.equals("/logs/") ? params.ip + params.api + AppInfo.hid : params.ip + params.api;
        if (L.isDebug) {
            L.teleBack("post==" + url);
        }
        // This is a process-wide system property, so it affects every HttpURLConnection opened
        // afterwards, not just this one.
        System.setProperty("http.keepAlive", params.keepAlive ? "true" : "false");

        HttpData data = new HttpData();
        data.key = getKey();
        data.requestCallback = params.requestCallback;
        HttpURLConnection connection = null;
        // Set just before callback.callback, so an exception thrown by the success callback itself
        // is not turned into a second report through requestFail.
        boolean delivered = false;
        L.curl(params.headers, url);
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();

            if (connection instanceof HttpsURLConnection) {
                SSLContext sslContext = SSLContextUtil.getSSLContext();
                if (sslContext != null) {
                    // The host name is passed to SSLContextUtil before its verifier is installed;
                    // if getSSLContext returns null, the platform defaults stay in place.
                    SSLContextUtil.setHostName(this.params.ip);
                    SSLSocketFactory ssf = sslContext.getSocketFactory();
                    ((HttpsURLConnection) connection).setSSLSocketFactory(ssf);
                    ((HttpsURLConnection) connection).setHostnameVerifier(SSLContextUtil.hostnameVerifier);
                }
            }
            if (null != params.headers) {
                for (int i = 0; i < params.headers.length; i++) {
                    connection.setRequestProperty(params.headers[i][0], params.headers[i][1]);
                }
            }
            // Set after the caller's headers, so it replaces any Accept-Encoding they supplied.
            connection.setRequestProperty("Accept-Encoding", "gzip,deflate");

            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            // Only the bytes mode sets a content type; the string body is sent without one being
            // set here.
            if (DratetoHttpParams.C_S_DATA_TYPE_BYTES == params.C2SDataType) {
                connection.setRequestProperty("Content-type", "multipart/form-data");
            }
            OutputStream os = new BufferedOutputStream(connection.getOutputStream());


            // Pairs are joined without URL encoding and in the Hashtable's unspecified order, so
            // {a=1, b=2} becomes a=1&b=2 or b=2&a=1. An empty kv writes an empty body; a null kv
            // throws and is reported as -6.
            if (params.C2SDataType == DratetoHttpParams.C_S_DATA_TYPE_STRING) {
                StringBuilder sb = new StringBuilder();
                Enumeration<String> it = params.kv.keys();
                while (it.hasMoreElements()) {
                    String key = it.nextElement();
                    String value = params.kv.get(key);
                    sb.append(key).append("=").append(value).append("&");
                }
                // drop the trailing "&"
                if (sb.length() > 0) {
                    sb.setLength(sb.length() - 1);
                }
                os.write(sb.toString().getBytes("UTF-8"));
            } else {
                // Any C2SDataType other than the string type sends b unchanged.
                os.write(params.b);
            }

            os.flush();
            os.close();
            int responseCode =0;
            // If the first getResponseCode throws, it is tried once more; if that also throws, the
            // outer catch maps the exception.
            try {
                responseCode = connection.getResponseCode();
            }catch (Exception e){
               responseCode = connection.getResponseCode();
            }
            if (responseCode == HttpURLConnection.HTTP_OK) {
                data.code = HttpURLConnection.HTTP_OK;
                Map<String, List<String>> head = connection.getHeaderFields();
                if (null != head) {
                    Iterator<Map.Entry<String, List<String>>> it = head.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, List<String>> entry = it.next();
                        String key = entry.getKey();

                        // HttpURLConnection lists the status line under a null key, which isEmpty
                        // skips. For repeated headers only the first value is kept, under a
                        // lower-cased name.
                        if (!TextUtils.isEmpty(key) && null != entry.getValue() && entry.getValue().size() > 0) {
                            data.headers.put(key == null ? key : key.toLowerCase(), entry.getValue().get(0));
                        }
                    }

                    if (AppInfo.isDevVerison) {
                        String servername = data.headers.get("n");
                        if (servername != null) {
                            String urlKey = connection.getURL().getProtocol() + "://" + connection.getURL().getAuthority() + "/";
                            AppInfo.serverHeaderInfo.putString(urlKey, servername);
                        }
                    }

                }

                String enCoding = connection.getContentEncoding();
                int temp, len = 0;
                byte[] bufTemp = new byte[512];
                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                InputStream is;
                // len starts at the number of request headers and grows by each body chunk after
                // gzip decoding; 3 headers plus a 1000-byte decoded body report 1003.
                if (null != params.headers) {
                    len = params.headers.length;
                }
                if (enCoding != null && enCoding.equalsIgnoreCase("gzip")) {
                    is = new GZIPInputStream(connection.getInputStream(), bufTemp.length);
                    while ((temp = is.read(bufTemp)) != -1) {
                        len += temp;
                        baos.write(bufTemp, 0, temp);
                    }
                    is.close();
                }
                else {
                    is = new BufferedInputStream(connection.getInputStream());
                    while ((temp = is.read(bufTemp)) != -1) {
                        len += temp;
                        baos.write(bufTemp, 0, temp);
                    }
                }

                // A failure in traffic accounting is printed and ignored, so it cannot stop
                // delivery of the response.
                try {
                    FlowUtil.getInstance().addHttpFlow(len + "");
                } catch (Exception e) {
                    e.printStackTrace();

                }
                if (DratetoHttpParams.S_C_DATA_TYPE_STRING == params.S2CDataType) {
                    data.data = new String(baos.toByteArray(), "UTF-8");

                    if (L.isDebug) {
                        L.teleBack("回传==" + data.data);
                    }
                    if (L.isDebug) {
                        String apiName = null;
                        if (url.contains("/")) {
                            String[] arr = url.split("/");
                            if (null != arr && arr.length > 0) {
                                apiName = arr[arr.length - 1];
                            }
                        }
                        if (null == apiName) apiName = "";
                        L.teleBack(connection.getResponseCode() + " " + params.ip + params.api + ":回传资料 " + apiName + " == " + data.data);
                    }
                } else if (DratetoHttpParams.S_C_DATA_TYPE_BYTES == params.S2CDataType) {
                    data.b = baos.toByteArray();
                }
                baos.close();
                delivered = true;
                params.callback.callback(data);
            } else {
                // 404 keeps the server's code, and 307, 401, 500 and 502 each get their own
                // message. Every other status is reported as -1, the same code used for
                // unclassified exceptions.
                if(responseCode == HttpURLConnection.HTTP_NOT_FOUND){
                    requestFail(connection.getResponseCode(), "请求失败", data);
                }else if (connection.getResponseCode() == 307) {
                    requestFail(307, "超过最大连线数", data);
                } else if (responseCode == 401) {
                    requestFail(401, "session失效", data);
                } else if (responseCode == 500) {
                    requestFail(500, "业务异常", data);
                } else if (responseCode == 502) {
                    requestFail(502, "网关错误", data);
                } else requestFail(-1, "其他异常", data);
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (delivered) {
                return;
            }
            // MalformedURLException and ProtocolException are also IOExceptions, so they are
            // tested first. Every remaining IOException, timeouts included, becomes -1001.
            if (e instanceof MalformedURLException || e instanceof ProtocolException) {
                requestFail(-1002, "无法连结到主机", data);
            } else if (e instanceof SocketTimeoutException || e instanceof IOException) {
                requestFail(-1001, "请求超时", data);
            } else if (e instanceof NullPointerException) {
                requestFail(-6, "空指针异常", data);
            } else {
                requestFail(-1, "其他异常", data);
            }
        } finally {
            // disconnect is called only with keepAlive off; otherwise the connection is left open.
            if (!params.keepAlive) {
                if (null != connection) {
                    connection.disconnect();
                }
            }
        }
    }

    public void setQueueStatus(boolean status) {
        wait = status;
    }

    public boolean waiting() {
        return wait;
    }
}
