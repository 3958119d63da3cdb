/*
 * Deprecated static helper that turns a RepoRequest into an HTTP request with MAP-style params and
 * runs it through RepoBuilder. Results come back only through the handler passed in. download
 * issues a GET with a RawStreamHandler, then moves the file it reports to savePath before calling
 * DownloadCallback.
 */
package com.cylelor.app.xf.base.download;

import com.cylelor.utilities.log.LogUtils;
import com.cylelor.utilities.repo.core.ProtocolType;
import com.cylelor.utilities.repo.core.RepoBuilder;
import com.cylelor.utilities.repo.constant.HttpConstants.HttpMethod;
import com.cylelor.utilities.repo.request.base.RepoRequest;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.handler.RawStreamHandler;
import com.cylelor.utilities.repo.handler.ResponseHandler;
import com.cylelor.utilities.repo.handler.RepoHandler;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

@Deprecated
public class DownloadHelper {
    private static final String TAG = DownloadHelper.class.getSimpleName();

    /**
     * The url, body, headers and params are copied from the request unchanged; only the HTTP
     * method differs between callers.
     */
    private static HttpRequest buildRequest(RepoRequest request, HttpMethod method) {
        return new HttpRequest.Builder()
                .url(request.getUrl())
                .body(request.getBody())
                .headers(request.getHeaders())
                .method(method)
                .paramType(HttpRequest.ParamType.MAP)
                .params(request.getParams())
                .build();
    }

    /**
     * get takes a ResponseHandler, while post accepts any RepoHandler.
     */
    public static void get(RepoRequest request, ResponseHandler handler) {
        HttpRequest httpRequest = buildRequest(request, HttpMethod.GET);
        new RepoBuilder.Builder()
                .protocol(ProtocolType.HTTP)
                .handler(handler)
                .request(httpRequest)
                .execute();
    }

    public static void post(RepoRequest request, RepoHandler handler) {
        HttpRequest httpRequest = buildRequest(request, HttpMethod.POST);
        new RepoBuilder.Builder()
                .protocol(ProtocolType.HTTP)
                .handler(handler)
                .request(httpRequest)
                .execute();
    }

    public static void download(String url, final String savePath, final DownloadCallback callback) {
        // This minimal request supplies only the url, with null headers and params and an empty
        // body.
        HttpRequest httpRequest = buildRequest(new RepoRequest() {
            @Override
            public String getUrl() {
                return url;
            }

            @Override
            public HashMap<String, String> getHeaders() {
                return null;
            }

            @Override
            public String getBody() {
                return "";
            }

            @Override
            public HashMap<String, Object> getParams() {
                return null;
            }
        }, HttpMethod.GET);

        new RepoBuilder.Builder()
                .protocol(ProtocolType.HTTP)
                .handler(new RawStreamHandler() {
                    // moves the downloaded temp file to the target path
                    protected void onDownloaded(String path) {
                        // renameTo returns false instead of throwing, for example when the target
                        // directory does not exist or the move crosses filesystems. That case is
                        // routed to onFailure, so the callback gets an error and onSuccess is
                        // skipped.
                        if (!new File(path).renameTo(new File(savePath))) {
                            onFailure(new IOException("Could not move downloaded file to " + savePath));
                            return;
                        }
                        // The callback is optional. With null, a success is silent and failures
                        // are still logged.
                        if (callback != null) {
                            callback.onSuccess(savePath);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                        // Failures are logged whether or not a callback exists. The message passed
                        // to the callback may be null when the exception carries none.
                        LogUtils.error(TAG, e.getMessage(), e);
                    }

                    @Override
                    protected void onSuccess(Object o) {
                        // The result is cast to a String path; any other result type throws
                        // ClassCastException here.
                        onDownloaded((String) o);
                    }
                })
                .request(httpRequest)
                .execute();
    }

    /**
     * Reports either the final path, which is always savePath, or only the failure's message.
     */
    public interface DownloadCallback {
        void onSuccess(String savePath);
        void onFailure(String errMsg);
    }
}
