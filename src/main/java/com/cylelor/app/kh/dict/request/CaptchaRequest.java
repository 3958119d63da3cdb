/*
 * Request to the "login/captcha" resource carrying a mobile number and an image captcha; each is
 * sent only when non-empty, so either may be null.
 */
package com.cylelor.app.kh.dict.request;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhHttpRequest;

import java.util.HashMap;

public class CaptchaRequest extends KhHttpRequest {

    private String mobile;

    private String imageCaptcha;

    public CaptchaRequest(Context context, String mobile, String imageCaptcha) {
        super(context);
        this.mobile = mobile;
        this.imageCaptcha = imageCaptcha;
    }

    /**
     * Declared final, so subclasses cannot point this request at another path.
     */
    @Override
    protected final String resourcePath() {
        return "login/captcha";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        // A null or empty value leaves its key out of the map entirely.
        if(!TextUtils.isEmpty(mobile)) {
            params.put("mobile", mobile);
        }

        if(!TextUtils.isEmpty(imageCaptcha)) {
            params.put("imageCaptcha", imageCaptcha);
        }

        return params;
    }
}
