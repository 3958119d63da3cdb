/*
 * Builds OkHttp form and multipart requests, sends them asynchronously and hands results back on
 * the main thread. selectHttpClient builds a fresh client for each call, picking a TLS-configured
 * one for URLs starting "https" or "HTTPS". Both clients send the shared cookies list, set through
 * setCookies, with every request and keep none from responses. uploadFile reports to a
 * BaseFileUploadCallbackActivity. uploadLog and uploadPicture set uploadType, add their own
 * parameters and show the loading dialog, then call postUpload, which dismisses the dialog, shows
 * toasts and passes the raw response to MainActivity's callJSFunc. Those three need the Context
 * constructor, since the no-argument one leaves context and loadingDialog null.
 */
package com.torvora.app.sjkh.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.cylelor.utilities.app.AppInfoUtils;
import com.torvora.app.sjkh.MainActivity;
import com.torvora.app.sjkh.base.BaseFileUploadCallbackActivity;
import com.torvora.app.sjkh.common.BranchInfoStore;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUploader {

    /**
     * Both cookie jars serve this list to every request, whatever its host or path, and null
     * counts as no cookies. Only setCookies changes it, because saveFromResponse keeps nothing
     * from responses.
     */
    private List<okhttp3.Cookie> cookies;
    private LoadingDialog loadingDialog;
    /**
     * Must be an Activity for the constructor, and a MainActivity for the response path of
     * postUpload, which casts it.
     */
    private Context context;

    /**
     * 0:default
     * 1:upload picture type
     * 2:upload log type
     */
    private short uploadType = 0;

    /**
     * Leaves context and loadingDialog null. Such an instance can use uploadFile, enqueuePost,
     * setCookies and the static builders, but not uploadLog, uploadPicture or postUpload.
     */
    public FileUploader() {
    }

    /**
     * The cast throws ClassCastException for a context that is not an Activity. The ProgressDialog
     * itself is only created on the first showDialog.
     */
    public FileUploader(Context context) {
        this.context = context;
        this.loadingDialog = new LoadingDialog((Activity) context);
    }

    /**
     * 构建表单请求
     *
     * @param url
     * @param params
     * @return
     */
    public static Request buildFormRequest(String url, Map<String, String> params) {
        // Each entry becomes a url-encoded field, in the map's key iteration order. params must
        // not be null, since its keySet is read directly.
        FormBody.Builder builder = new FormBody.Builder();

        for (String key : params.keySet()) {
            builder.add(key, params.get(key));
        }

        FormBody body = builder.build();
        return new Request.Builder()
                .url(url)
                .post(body)
                .build();
    }

    /**
     * 将 "name=value;name=value" 形式的字符串解析为cookies，有效期5分钟
     *
     * @param cookieHeader
     * @return
     */
    public static List<okhttp3.Cookie> parseCookies(String domain, String path, String cookieHeader) {
        // A null header gives an empty list, and so does a header in which no piece contains "=".
        List<okhttp3.Cookie> cookies = new ArrayList<okhttp3.Cookie>();
        if (cookieHeader != null) {
            String[] cookieHeaderSplits = cookieHeader.split(";");
            if (cookieHeaderSplits != null) {
                for (String cookieHeaderSplit : cookieHeaderSplits) {
                    okhttp3.Cookie.Builder cookieBuilder = new okhttp3.Cookie.Builder();
                    if (cookieHeaderSplit != null) {
                        // Pieces without "=" are skipped. Only the first "=" splits, so "a=b=c"
                        // gives name "a" and value "b=c". Names are
                        // not trimmed, so "x=1; y=2" gives " y".
                        String[] para = cookieHeaderSplit.split("=", 2);

                        if (para != null && para.length > 1){
                            // Expiry is worked out per cookie as the current time plus five
                            // minutes in epoch milliseconds, so a cookie parsed at T ms expires at
                            // T + 300000 ms.
                            Calendar c1 = Calendar.getInstance();
                            c1.add(Calendar.MINUTE, 5);
                            // Every cookie gets the same given domain and path, and no secure or
                            // httpOnly flag is set.
                            cookies.add(cookieBuilder.domain(domain).expiresAt(c1.getTime().getTime()).name(para[0]).value(para[1]).path(path).build());
                        }
                    }
                }
            }
        }
        return cookies;
    }


    /**
     * 选择使用的http客户端,如果是https使用自定义的httpclient ，否则使用默认的httpclient
     *
     * @param url 地址
     * @return
     */
    private OkHttpClient selectHttpClient(String url) {
        // 如果是https则使用自定义的httpclient
        if (url.startsWith("https") || url.startsWith("HTTPS")) {
            // Only these two exact prefixes pick the TLS client, so a mixed-case scheme such as
            // "Https" gets the plain client.
            return createTlsHttpClient();
        } else {
            return createHttpClient();
        }

    }

    /**
     * 创建普通的http请求客户端，带cookies
     *
     * @return
     */
    private OkHttpClient createHttpClient() {
        // A new client, with its own connection pool, is built on every call. Connecting times out
        // after 15 seconds, and each write or read after 20.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                /**
                 * 设置连接超时时间
                 */
                .connectTimeout(15, TimeUnit.SECONDS)
                /**
                 * 设置写的超时时间
                 */
                .writeTimeout(20, TimeUnit.SECONDS)
                /**
                 * 设置读的超时时间
                 */
                .readTimeout(20, TimeUnit.SECONDS)
                /**
                 * 设置持久化cookies
                 */
                .cookieJar(new okhttp3.CookieJar() {
                    @Override
                    public List<okhttp3.Cookie> loadForRequest(HttpUrl url) {
                        // Returns the shared field for every URL, or an empty list while it is null.
                        return cookies != null ? cookies : new ArrayList<okhttp3.Cookie>();
                    }

                    // Left empty, so Set-Cookie headers from responses are never stored and the
                    // next request again sends only the cookies field.
                    @Override
                    public void saveFromResponse(HttpUrl url, List<okhttp3.Cookie> cookies) {
                    }
                })
                .build();
        return httpClient;
    }


    /**
     * 自定义的https请求客户端，使用系统默认的证书校验，带cookies
     *
     * @return
     */
    private OkHttpClient createTlsHttpClient() {
        SSLContext sslContext = null;
        SSLSocketFactory sslSocketFactory = null;
        OkHttpClient client = null;
        try {
            // Null key managers, trust managers and random source make the context use the
            // platform's default key store, trust store and SecureRandom. Server certificates are
            // therefore checked the same way as on a default connection.
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, null);
            sslSocketFactory = sslContext.getSocketFactory();
            client = new OkHttpClient
                    .Builder()
                    /**
                     * 设置连接超时时间
                     */
                    .connectTimeout(15, TimeUnit.SECONDS)
                    /**
                     * 设置写的超时时间
                     */
                    .writeTimeout(20, TimeUnit.SECONDS)
                    /**
                     * 设置读的超时时间
                     */
                    .readTimeout(20, TimeUnit.SECONDS)
                    /**
                     * 设置持久化cookies
                     */
                    .cookieJar(new okhttp3.CookieJar() {
                        @Override
                        public List<okhttp3.Cookie> loadForRequest(HttpUrl url) {
                            return cookies != null ? cookies : new ArrayList<okhttp3.Cookie>();
                        }

                        @Override
                        public void saveFromResponse(HttpUrl url, List<okhttp3.Cookie> cookies) {
                        }
                    })
                    .sslSocketFactory(sslSocketFactory)
                    .build();
        } catch (Exception e) {
            // On any failure here the plain client, which uses the platform defaults, is returned.
            e.printStackTrace();
            client = createHttpClient();
        }

        return client;
    }


    /**
     * 在请求地址上添加全局参数的拦截器
     */
    Interceptor headerInterceptor = new Interceptor() {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request originalRequest = chain.request();
            originalRequest.method();
            originalRequest.headers();
            Request.Builder requestBuilder = originalRequest.newBuilder();
            // addQueryParameter appends rather than replaces, so "?version=2" becomes
            // "?version=2&platform=android&version=1.0.0".
            HttpUrl newUrl = originalRequest.url().newBuilder()
                    .addQueryParameter("platform", "android")
                    .addQueryParameter("version", "1.0.0")
                    .build();

            requestBuilder.url(newUrl);
            Request build = requestBuilder.build();
            return chain.proceed(build);
        }
    };

    /**
     * Builds a multipart/form-data body with one text part per params entry, then the file in a
     * part named "myFiles" typed image/png whatever the file holds. With null params only the file
     * part is sent. The file is read when the body is written, not here.
     */
    public static Request buildUploadRequest(String url, File file, Map<String, String> params) {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        if (params != null) {
            for (String key : params.keySet()) {
                builder.addFormDataPart(key, params.get(key));
            }
            MultipartBody requestBody = builder
                    .addFormDataPart("myFiles", file.getName(), RequestBody.create(MediaType.parse("image/png"), file))
                    .build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .build();
            return request;
        } else {
            MultipartBody requestBody = builder
                    .addFormDataPart("myFiles", file.getName(), RequestBody.create(MediaType.parse("image/png"), file))
                    .build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .build();
            return request;
        }

    }

    /**************************************************************************************************/


    /**
     * 设置之前保存的cookies
     *
     * @param cookies
     */
    public void setCookies(List<okhttp3.Cookie> cookies) {
        // Stores the caller's list itself, so later changes the caller makes to it affect the
        // cookies sent by calls made afterwards.
        this.cookies = cookies;
    }

    /**
     * 上传文件
     *
     * @param url    即服务器接口地址
     * @param file   即要上传的文件对象
     * @param params
     */
    public void uploadFile(final BaseFileUploadCallbackActivity activity, File file, String url, Map<String, String> params) {
        // Unlike postUpload, this path shows no dialog or toast. It reports only through the
        // activity's onUploadResponse and onUploadError, both posted to the main thread.
        Request request = FileUploader.buildUploadRequest(url, file, params);
        OkHttpClient client = selectHttpClient(url);

        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                e.printStackTrace();
                // OkHttp runs callbacks on its own worker threads, so results are posted to the
                // main looper before the activity, which may touch views, is called. -1 is the
                // code passed for a transport failure.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        activity.onUploadError(-1, "可能网络问题，上传不成功");
                    }
                });
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                // The body is read here on the worker thread because string() does network I/O
                // that would block the main thread. It is read whatever the HTTP status code.
                final String responseBody = response.body().string();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject resData = null;
                        try {
                            resData = new JSONObject(responseBody);
                            // A wrapping resMap object is unwrapped, so
                            // {"resMap":{"errorNo":0,"errorInfo":"ok"}} and
                            // {"errorNo":0,"errorInfo":"ok"} both give onUploadResponse(0, "ok").
                            if (resData.has("resMap")) {
                                resData = resData.getJSONObject("resMap");
                            }

                            // getInt throws when errorNo is missing or not numeric, which lands in
                            // the catch and reports -10. errorInfo falls back to "" when it is
                            // absent.
                            int errorNo = resData.getInt("errorNo");
                            String errorInfo = resData.optString("errorInfo");
                            activity.onUploadResponse(errorNo, errorInfo);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            activity.onUploadError(-10, "解析服务响应数据异常");
                        }

                    }

                });
            }

        });
    }

    /**
     * 上传日志
     *
     * @param file   即要上传的文件对象
     * @param params
     */
    public void uploadLog(File file, Map<String, String> params, String mobile) {
        // The KH_ADDRESS config value is the base, so a value ending in "/api/" gives
        // ".../api/uploadlog/". params must be a non-null mutable map, and the caller's map keeps
        // the added "mobile" entry.
        String reqUrl = AppInfoUtils.getConfigValue(context, "KH_ADDRESS") + "uploadlog/";
        // Set before postUpload so that its failure callback picks the log-specific message. It
        // stays 2 until another upload method changes it.
        uploadType = 2;
        params.put("mobile", mobile);
        loadingDialog.showDialog("正在上传，请稍等...");
        this.postUpload(reqUrl, file, params);
    }

    /**
     * 上传图片
     *
     * @param picType
     * @param file
     * @param params
     * @param requestUrl 可传ocr识别接口地址
     */
    public void uploadPicture(String requestUrl, File file, String picType, Map<String, String> params, String bizStr) {
        uploadType = 1;
        // Only the empty string skips bizStr; any other value, null included, is put into the
        // caller's map. picType is always added.
        if (!"".equals(bizStr)) {
            params.put("bizStr", bizStr);
        }
        params.put("picType", picType);
        // requestUrl is used as given, with no base address prepended.
        loadingDialog.showDialog("正在上传和识别，请稍等...");
        this.postUpload(requestUrl,file,params);
    }

    /**
     * 封装的异步上传方法
     *
     * @param url    地址
     * @param file   要上传的文件
     * @param params 携带的参数
     */
    public void postUpload(final String url, File file, Map<String, String> params) {
        // When called directly, uploadType keeps whatever the last uploadLog or uploadPicture set,
        // or 0 on a fresh instance. It relies on context and loadingDialog from the Context
        // constructor.
        Request request = FileUploader.buildUploadRequest(url, file, params);
        //选择http客户端
        OkHttpClient client = selectHttpClient(url);
        //发送请求获取响应
        client.newCall(request).enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                e.printStackTrace();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is dismissed for every type; only picture uploads show a
                        // toast here; every type is logged.
                        loadingDialog.dismissDialog();
                        if (uploadType == 1) {
                            Toast.makeText(context, "服务器无响应，请稍后再试", Toast.LENGTH_LONG).show();
                        }

                        String errorInfo;
                        // Types 1 and 2 put the url in the logged message; type 0 logs a message
                        // without it.
                        switch (uploadType) {
                            case 1 :
                                errorInfo = "上传照片异常，服务无响应：" + url;
                                break;
                            case 2 :
                                errorInfo = "上传日志文件异常，服务无响应：" + url;
                                break;
                            default:
                                errorInfo = "上传照片异常，服务无响应";
                                break;
                        }
                        LogUtils.error(errorInfo);
                    }
                });

            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                final String responseBody = response.body().string();

                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        // Dismissed before any parsing, so the dialog closes on every outcome,
                        // including the fileType "0" early return and malformed JSON.
                        loadingDialog.dismissDialog();

                        String errorInfo = "";
                        JSONObject resData = null;
                        // Stays -1 when the body is not JSON or has no numeric errorNo, which
                        // sends control to the error branch.
                        int errorNo = -1; //默认-1
                        try {
                            resData = new JSONObject(responseBody);
                            if (resData.has("resMap")) {
                                resData = resData.getJSONObject("resMap");
                            }

                            String fileTypeStr = resData.optString("fileType");
                            // optString turns a numeric 0 into "0", so both "fileType":0 and
                            // "fileType":"0" take this path, before errorNo is read.
                            if("0".equals(fileTypeStr)) {
                                // fileType为0时只做清理，不回调页面
                                BranchInfoStore.clear();
                                return;
                            }
                            errorNo = resData.getInt("errorNo");
                        } catch (JSONException e) {
                            System.out.println("Json parse error");
                            e.printStackTrace();
                            if ("".equals(errorInfo)) {
                                // On a parse failure the toast shows this retry message, and the
                                // raw body is logged.
                                errorInfo = "上传失败【01】，请重新上传";
                            }
                            LogUtils.error("解析服务响应数据异常，请检查返回的数据：" + responseBody);
                        }

                        // Both outcomes pass the whole raw body to the page's parsePicUrl.
                        // JSONObject.quote turns it into a JS string literal, so {"errorNo":0} is
                        // sent as parsePicUrl("{\"errorNo\":0}").
                        if (errorNo == 0) {
                            Toast.makeText(context, "上传成功", Toast.LENGTH_LONG).show();
                            ((MainActivity) context).callJSFunc("parsePicUrl(" + JSONObject.quote(responseBody) + ")");

                        } else {
                            // A server errorInfo replaces the local message. Valid JSON that lacks
                            // errorNo keeps the retry message unless it carries errorInfo, and a
                            // non-zero errorNo without errorInfo shows an empty toast.
                            if (resData != null && resData.has("errorInfo")) {
                                errorInfo = resData.optString("errorInfo");
                            }
                            Toast.makeText(context, errorInfo, Toast.LENGTH_LONG).show();
                            ((MainActivity) context).callJSFunc("parsePicUrl(" + JSONObject.quote(responseBody) + ")");

                        }
                    }
                });
            }
        });
    }

    /**
     * 异步提交表单数据（form表单）
     *
     * @param url
     * @param params
     * @param callback
     */
    public void enqueuePost(String url, Map<String, String> params, okhttp3.Callback callback) {
        // The callback goes straight to OkHttp, so it runs on a worker thread rather than the main
        // thread, and no dialog or toast is shown.
        Request request = FileUploader.buildFormRequest(url, params);
        OkHttpClient client = selectHttpClient(url);
        client.newCall(request).enqueue(callback);
    }

}
