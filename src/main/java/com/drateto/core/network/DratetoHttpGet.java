/*
 * Runs one HTTP GET as a Runnable, with the URL built from params.ip plus params.api and the
 * outcome reported through params.callback. run() fills an HttpData with request details, rewrites
 * headers through getHeaders, and sets up the connection (a custom SSL factory for HTTPS, timeouts
 * chosen by endpoint) before reading the status code. A 200 response has its headers and body,
 * gunzipped when needed, collected into the HttpData before callback.callback. Other statuses and
 * thrown exceptions become numeric codes and messages that requestFail passes to
 * callback.exception. The shared params object is changed during run (headers, requestTime,
 * callbackTime), so callers see those values on the same instance.
 */
package com.drateto.core.network;

import android.os.Process;
import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.disklrucache.L;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * One instance serves one request; getKey ties the HttpData it produces back to this instance.
 */
public class DratetoHttpGet implements  Runnable{


    private final String TAG = DratetoHttpGet.class.getSimpleName();
    // http访问超时时间，限定在5秒到60秒之间
    private int TIMEOUT = AppInfo.TIMEOUT >= 5000 ? (AppInfo.TIMEOUT <= 60000 ? AppInfo.TIMEOUT : 60000) : 5000;
    /**
     * Clamped into [2000, 5000] ms and used only for the ping endpoint: 1000 gives 2000, 8000
     * gives 5000.
     */
    private int PING_TIMEOUT = AppInfo.PING_TIMEOUT >= 2000 ? (AppInfo.PING_TIMEOUT <= 5000 ? AppInfo.PING_TIMEOUT : 5000) : 2000;

    /**
     * Supplies URL parts, headers, data type and callbacks, and receives the rewritten headers and
     * both timestamps.
     */
    private DratetoHttpParams params;


    /**
     * Only stored and returned through setQueueStatus and waiting; nothing else in this class
     * reads it.
     */
    private boolean wait;

    public DratetoHttpGet( DratetoHttpParams params )  {
        this.params = params;
    }

    /**
     * Uses the inherited Object toString, so the key identifies this instance, and run copies it
     * into HttpData.key.
     */
    public String getKey() {
        return this.toString();
    }
    public DratetoHttpParams getDratetoHttpParams()
    {
        return params;
    }

    /**
     * If any header name equals HeaderType.HID, the original array comes back untouched, TOKEN
     * value included. Otherwise a new array one row longer is built, with the HID pair from
     * AppInfo.hid last. Each TOKEN value becomes AppInfo.token. A PERMIS value ending in "L1" or
     * "SHSZV" is cut down to that suffix (e.g. "XL1" becomes "L1"), and other values are copied.
     * params.headers must be non-null here.
     */
    private String[][] getHeaders(DratetoHttpParams params)
    {
        String[][] headers_;
        boolean isHid = false;
        for(int i=0 ; i<params.headers.length ; i++)
            if(params.headers[i][0].equals(HeaderType.HID))
                isHid = true;
        if(!isHid)
        {
            headers_ = new String[params.headers.length+1][2];
            headers_[headers_.length-1][0] = HeaderType.HID;
            headers_[headers_.length-1][1] = AppInfo.hid;
            for(int i=0 ; i<headers_.length-1 ; i++)
            {
                headers_[i][0] = params.headers[i][0];
                if(params.headers[i][0].equals(HeaderType.TOKEN))
                    headers_[i][1] = AppInfo.token;
                else if(params.headers[i][0].equals(HeaderType.PERMIS))
                {
                    String p = params.headers[i][1];
                    if(TextUtils.isEmpty(p))
                        headers_[i][1] = params.headers[i][1];
                    else if(p.endsWith("l1".toUpperCase()))
                        headers_[i][1] = "l1".toUpperCase();
                    else if(p.endsWith("shszv".toUpperCase()))
                        headers_[i][1] = "shszv".toUpperCase();
                    else
                        headers_[i][1] = params.headers[i][1];
                }
                else
                    headers_[i][1] = params.headers[i][1];
            }
        } else {
            headers_ = params.headers;
        }

        return headers_;
    }
    @Override
    public void run()
    {

        HttpURLConnection httpUrlConnection = null;
        HttpData httpData = new HttpData();
        try
        {
            // set PRIORITY
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            // ip and api are joined as given, with no separator added.
            String url = params.ip + params.api;
            L.teleBack("get==" + url);
            // 设置keepAlive
            String isKeepAlive = params.keepAlive ? "true" : "false";
            // This is a JVM-wide system property, so the setting reaches every later
            // HttpURLConnection in the process, not just this one.
            System.setProperty("http.keepAlive", isKeepAlive);

            if(!TextUtils.isEmpty(params.ip)){
                httpData.requestIp = params.ip.replace("/" + params.version,"");
            }
            httpData.key = getKey();
            httpData.requestCallback = params.requestCallback;

            // These three endpoints are sent with their headers exactly as supplied, with no HID
            // or token added.
            if(!params.api.equals("/v1/service/ping") && !params.api.equals("/v1/service/echo") && !params.api.equals("/service/marketinfo"))
                params.headers = getHeaders(params);

            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
                // Formatting then parsing in the same zone with millisecond precision yields the
                // current epoch milliseconds; any failure is ignored and leaves requestTime as it
                // was.
                Date date = sdf.parse(sdf.format(new Date()));
                params.requestTime = date.getTime();
            }
            catch(Exception e) {
            }

            L.curl( params.headers , url );

            int responseCode;
            URL _url = new URL( url );

            try {
                httpUrlConnection = (HttpURLConnection) _url.openConnection();

                // A null SSLContext leaves the platform's default HTTPS socket factory and
                // hostname check in place.
                if(httpUrlConnection instanceof HttpsURLConnection) {
                    SSLContext sslContext = SSLContextUtil.getSSLContext();

                    if(sslContext != null) {
                        SSLContextUtil.setHostName(params.ip);
                        SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

                        ((HttpsURLConnection)httpUrlConnection).setSSLSocketFactory(sslSocketFactory);
                        ((HttpsURLConnection) httpUrlConnection).setHostnameVerifier(SSLContextUtil.hostnameVerifier);
                    }
                }

                // Header rows are applied in array order, so for a repeated name the last row's
                // value wins.
                if (params.headers != null) {
                    //設置header
                    for (int i = 0; i < params.headers.length ; i++) {
                        httpUrlConnection.setRequestProperty(params.headers[i][0], params.headers[i][1]);
                    }
                }
                //加入解壓縮
                httpUrlConnection.setRequestProperty("Accept-Encoding", "gzip,deflate");

                // set timeout strategy
                if (params.api.equals("/v1/service/ping")) {
                    L.d("PING_TIMEOUT:" + PING_TIMEOUT);
                    httpUrlConnection.setConnectTimeout(PING_TIMEOUT); // time to Check whether the network connection is available;
                    httpUrlConnection.setReadTimeout(PING_TIMEOUT);
                } else {
                    L.d("TIMEOUT:" + TIMEOUT);
                    httpUrlConnection.setConnectTimeout(TIMEOUT); // time to establish a Connection@param timeout
                    httpUrlConnection.setReadTimeout(TIMEOUT); // time to Obtain data stream@param timeout
                }

                httpUrlConnection.setRequestMethod("GET");
                httpUrlConnection.setUseCaches(false);
                httpUrlConnection.connect();

                try {
                    // If the second attempt also throws, the IOException goes to the outer handler
                    // and is reported as -1001.
                    responseCode = httpUrlConnection.getResponseCode();
                }
                // 第一次获取失败时重试一次
                catch ( IOException e ) {
                    responseCode = httpUrlConnection.getResponseCode();
                }

                // Ping needs only reachability, so any positive status, even an error status, goes
                // to the success callback without the body being read; the finally block still
                // disconnects.
                if ("/v1/service/ping".equals(params.api) && responseCode > 0) {
                    httpData.code = responseCode;
                    params.callback.callback(httpData);
                    return;
                }

                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                    sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
                    Date date = sdf.parse(sdf.format(new Date()));
                    params.callbackTime = date.getTime();
                }
                catch(Exception e) {
                }

                // Only 200 counts as success; other 2xx and 3xx codes fall through to the final
                // branch as -1, apart from 307.
                if ( responseCode == HttpURLConnection.HTTP_OK )
                {
                    httpData.code = HttpURLConnection.HTTP_OK;

                    // 读取header
                    Map<String, List<String>> headers = httpUrlConnection.getHeaderFields();
                    if ( headers != null ) {

                        for ( Map.Entry<String, List<String>> entry : headers.entrySet()) {

                            String headerName = entry.getKey();
                            if(!TextUtils.isEmpty(headerName)&&entry.getValue()!=null&&entry.getValue().size()>0){
                                // Keys are lower-cased and only the first value of each header is
                                // kept; the status line's null key is skipped by the isEmpty
                                // check.
                                httpData.headers.put(headerName == null ? headerName : headerName.toLowerCase(), entry.getValue().get(0));
                            }
                            try {
                                for ( String headerValue : entry.getValue()) {
                                    L.d("header","header:"+(headerName==null?"":headerName.toLowerCase()) + ":" + headerValue);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }

                    String serverFlow = null;
                    // The figure passed to FlowUtil counts the request header rows plus body bytes
                    // read, and for gzip these are decompressed bytes, e.g. 3 headers and a
                    // 1000-byte body give "1003".
                    int download = 0;
                    try{
                        serverFlow = httpUrlConnection.getContentEncoding();
                        // Throws NullPointerException when params.headers is null, which reaches
                        // the outer handler as -6.
                        int headerSize = params.headers.length;
                        download += headerSize;
                        ByteArrayOutputStream baos = new ByteArrayOutputStream() ;
                        int i=0;
                        //如果压缩过，就走解压缩
                        if ( serverFlow != null && serverFlow.equalsIgnoreCase("gzip") ) {
                            GZIPInputStream bis = new GZIPInputStream(httpUrlConnection.getInputStream(), 512);
                            byte[] buffer = new byte[512];
                            while ((i = bis.read(buffer)) != -1) {
                                download += i;
                                baos.write(buffer, 0, i);
                            }
                            bis.close();
                        }else{
                            BufferedInputStream in = new BufferedInputStream(httpUrlConnection.getInputStream());
                            byte[] buffer = new byte[512];
                            while ((i = in.read(buffer)) != -1) {
                                download += i;
                                // The offset i - i is always 0, so each chunk is written from the
                                // start of the buffer.
                                baos.write(buffer, i - i, i);
                            }
                        }
                        try {
                            FlowUtil.getInstance().addHttpFlow(download+"");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // 2: 文本数据, 3: 字节数据
                        if(2 == params.S2CDataType){
                            httpData.data = new String(baos.toByteArray(), "UTF-8");
                            if ( L.isDebug ) {
                                L.teleBack("回传==" + httpData.data);
                            }
                            String function = null;
                            if ( L.isDebug ) {
                                if(url.contains("/")){
                                    // split drops trailing empty strings, so the debug log shows
                                    // the last non-empty path segment, e.g. "list" for
                                    // ".../v1/quote/list".
                                    String[] temp = url.split("/");
                                    if(temp!=null&&temp.length>0){
                                        function = temp[temp.length-1];
                                    }
                                }

                                if(function==null)
                                    function = "";
                                L.teleBack(httpUrlConnection.getResponseCode() + " " + params.ip + params.api + ":回传资料 "+function+" == " + httpData.data);
                            }
                        }else if(3 == params.S2CDataType){
                            httpData.b = baos.toByteArray();
                        }
                        baos.close();
                        // invoke success callback
                        try {
                            // Exceptions thrown by the success callback are only printed, so they
                            // never turn into a failure callback.
                            params.callback.callback( httpData );
                        } catch ( Exception e ) {
                            e.printStackTrace();
                        }
                        return;
                    }
                    catch ( Exception e ) {
                        throw e;
                    }
                } else if ( responseCode == HttpURLConnection.HTTP_NOT_FOUND ) {
                    requestFail(httpUrlConnection.getResponseCode(), "请求失败", httpData);
                } else if ( httpUrlConnection.getResponseCode() == 307 ) {
                    requestFail(307, "超过最大连线数", httpData);
                } else if ( responseCode == HttpURLConnection.HTTP_UNAUTHORIZED ) {
                    requestFail(HttpURLConnection.HTTP_UNAUTHORIZED, "session失效", httpData);
                } else if ( responseCode == HttpURLConnection.HTTP_INTERNAL_ERROR ) {
                    requestFail(HttpURLConnection.HTTP_INTERNAL_ERROR, "业务异常", httpData);
                } else if ( responseCode == HttpURLConnection.HTTP_BAD_GATEWAY ) {
                    requestFail(HttpURLConnection.HTTP_BAD_GATEWAY, "网关错误", httpData);
                } else {
                    requestFail(-1, "其他异常", httpData);
                }
            }
            catch ( Exception e ) {
                throw e;
            }
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            L.i(TAG,"DratetoHttpGet:run: [eeeee]="+e);
            // MalformedURLException and ProtocolException are IOException subclasses, so this
            // branch must come before the IOException check to keep -1002 apart from -1001.
            if(e instanceof MalformedURLException || e instanceof ProtocolException){
                /**
                 * 無法連結到主機
                 */
                requestFail(-1002, "无法连结到主机", httpData);
            }else if ( e instanceof SocketTimeoutException || e instanceof IOException ){
                //请求超时
                requestFail(-1001, "请求超时", httpData);
            }else if ( e instanceof NullPointerException ) {
                // Also reached when a callback or params field is null, or when the ping success
                // callback throws this exception.
                requestFail(-6, "空指针异常", httpData);
            } else {
                //其他異常
                requestFail(-1, "其他异常", httpData);
            }
        }
        finally
        {
            if ( httpUrlConnection != null )
            {
                try
                {
                    // Runs on every path, including the early ping and success returns.
                    httpUrlConnection.disconnect();
                }
                catch( Exception e )
                {
                    e.printStackTrace();
                }
            }
        }



    }
    /**
     * Sets the code and message on the shared HttpData and sends it to callback.exception, which
     * must be non-null or this call throws.
     */
    private void requestFail(int errorCode, String msg, HttpData httpData){
        L.e(TAG,"DratetoHttpGet:requestFail:= "+errorCode+" "+msg);
        httpData.code = errorCode;
        httpData.message = msg;
        params.callback.exception(httpData);
    }

    public void setQueueStatus(boolean wait) {
        this.wait = wait;
    }

    public boolean waiting() {
        return this.wait;
    }
}
