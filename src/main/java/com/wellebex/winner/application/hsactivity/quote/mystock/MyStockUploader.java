/*
 * Builds a form-encoded POST body from the stored phone and stock list, targets the server URL
 * plus the upload path, and hands the request to RequestSender with a listener that may toast the
 * outcome. The anonymous request and source close over the final params string, so the body is
 * fixed when upload is called.
 */
package com.wellebex.winner.application.hsactivity.quote.mystock;

import android.app.Activity;

import com.cylelor.app.config.AppConfig;
import com.cylelor.mystock.http.MyStockRequestType;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.core.config.UserConfig;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.net.http.HttpResponse;
import com.wellebex.winner.net.http.ResponseListener;
import com.wellebex.winner.net.request.HttpRequest;
import com.wellebex.winner.net.request.RequestSource;
import com.wellebex.winner.request.RequestSender;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Sends the user's stocks ("codeType-code", comma separated) to the app server (api/mystock/upload) with the
 * user's phone; nothing is sent for a guest.
 */
public class MyStockUploader {
    private final Activity activity;

    public MyStockUploader(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns false only for a guest; true means the request was handed to RequestSender, not that
     * the server accepted it.
     */
    public boolean upload(final boolean showResult) {
        UserConfig config = WinnerApplication.getInstance().getTrafficStore();
        if (config.isGuest()) return false;
        // Both values are URL-encoded so commas or plus signs in them reach the server as data; a
        // missing value goes as an empty field, as in "phone=&stocks=".
        final String params = "phone=" + encode(config.getString("user_telephone")) + "&stocks=" + encode(config.getString("my_stocks"));
        final HttpRequest request = new HttpRequest() {
            @Override
            public String getParamString() {
                return params;
            }

            @Override
            public HttpMethod getMethod() {
                return HttpMethod.POST;
            }
        };
        request.setUrl(AppConfig.getInstance().getServerUrl() + MyStockRequestType.UploadMyStock.getPath());
        RequestSender.send(new RequestSource() {
            @Override
            public HttpRequest getRequest() {
                return request;
            }
        }, new ResponseListener() {
            @Override
            public void onResponse(HttpResponse response) {
                // The response can arrive after the user has left, so the toast is shown only when
                // showResult is set and the activity is not finishing.
                if (showResult && !activity.isFinishing()) {
                    ButtonStyler.showToast(response.isSuccess() ? "自选股已同步" : "自选股同步失败");
                }
            }
        });
        return true;
    }

    /**
     * Null becomes an empty string; UTF-8 is a charset every Java platform must support, so the
     * catch branch is not expected to run.
     */
    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
