/*
 * Holds whether a WeChat bind attempt succeeded and its message, which AutoLoginWeiXinActivity
 * fills with the user's nickname.
 */
package com.cylelor.app.xf.wxapi;

/** How a WeChat bind attempt ended. */
public class WeiXinLoginResult {
    private final boolean success;
    private final String message;

    public WeiXinLoginResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
