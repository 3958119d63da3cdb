/*
 * Fetches an image for a news id through getImage and stores the bytes in the shared
 * CacheImageFinInfoList singleton, keyed by that id. Each send method checks the cache first. On a
 * hit it builds a FinInfoImageResponse from the cached bytes and calls back at once, on the
 * calling thread, without sending any request. On a miss it requests "/fininfoimage", caches the
 * reply's byte array when it is non-null, and then delivers it. The three methods differ only in
 * the source header (none, the inherited SRC, or a caller-supplied src) and in the version ("v2"
 * for both sendV2 methods).
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.CacheImageFinInfoList;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.response.FinInfoImageResponse;
import com.drateto.core.response.IResponseCallback;

public class FinInfoImageRequest extends F10Request {

    /**
     * This variant sends only the token and symbol headers and passes no version argument to
     * getImage.
     */
    public void send(final String newsId, final IResponseCallback callback) {

        IRequestCallback iRequestCallback = new IRequestCallback() {

            @Override
            public void callback(HttpData data) {
                FinInfoImageResponse response = new FinInfoImageResponse();
                response.imageData = data.b;

                // Null image data is not cached, so a later call for the same id asks the server
                // again; the response with null data is still passed to the callback.
                if (response.imageData != null) {
                    CacheImageFinInfoList.getInstance().addToCache(newsId, response.imageData);
                }

                callback.callback(response);
            }

            @Override
            public void exception(int code, String message) {
                callback.exception(code, message);
            }
        };

        // The cache key is the news id alone, so an image fetched by any of these methods,
        // whatever its source header, answers later calls from all three.
        if (CacheImageFinInfoList.getInstance().getFromCache(newsId) == null) {
            getImage("nf", "/fininfoimage", new String[][]{
                    {HeaderType.TOKEN, AppInfo.token},
                    {HeaderType.SYMBOL, newsId},
            }, iRequestCallback);
        } else {
            FinInfoImageResponse response = new FinInfoImageResponse();
            response.imageData = CacheImageFinInfoList.getInstance().getFromCache(newsId);
            callback.callback(response);
        }

    }

    /**
     * Same flow as send, but sent as "v2" with the inherited SRC as the source header.
     */
    public void sendV2(final String newsId, final IResponseCallback callback) {

        IRequestCallback iRequestCallback = new IRequestCallback() {

            @Override
            public void callback(HttpData data) {
                FinInfoImageResponse response = new FinInfoImageResponse();
                response.imageData = data.b;

                if (response.imageData != null) {
                    CacheImageFinInfoList.getInstance().addToCache(newsId, response.imageData);
                }

                callback.callback(response);
            }

            @Override
            public void exception(int code, String message) {
                callback.exception(code, message);
            }
        };

        if (CacheImageFinInfoList.getInstance().getFromCache(newsId) == null) {
            getImage("nf", "/fininfoimage", new String[][]{
                    {HeaderType.TOKEN, AppInfo.token},
                    {HeaderType.SYMBOL, newsId},
                    {HeaderType.SRC, SRC},
            }, iRequestCallback, "v2");
        } else {
            FinInfoImageResponse response = new FinInfoImageResponse();
            response.imageData = CacheImageFinInfoList.getInstance().getFromCache(newsId);
            callback.callback(response);
        }

    }

    /**
     * Uses the caller's src for the source header, but a cached image for newsId is returned
     * whatever src is.
     */
    public void sendV2(final String newsId, final String src, final IResponseCallback callback) {

        IRequestCallback iRequestCallback = new IRequestCallback() {

            @Override
            public void callback(HttpData data) {
                FinInfoImageResponse response = new FinInfoImageResponse();
                response.imageData = data.b;

                if (response.imageData != null) {
                    CacheImageFinInfoList.getInstance().addToCache(newsId, response.imageData);
                }

                callback.callback(response);
            }

            @Override
            public void exception(int code, String message) {
                callback.exception(code, message);
            }
        };

        if (CacheImageFinInfoList.getInstance().getFromCache(newsId) == null) {
            getImage("nf", "/fininfoimage", new String[][]{
                    {HeaderType.TOKEN, AppInfo.token},
                    {HeaderType.SYMBOL, newsId},
                    {HeaderType.SRC, src}
            }, iRequestCallback, "v2");
        } else {
            FinInfoImageResponse response = new FinInfoImageResponse();
            response.imageData = CacheImageFinInfoList.getInstance().getFromCache(newsId);
            callback.callback(response);
        }

    }

}
