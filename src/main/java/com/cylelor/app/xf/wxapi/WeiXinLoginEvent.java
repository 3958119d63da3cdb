package com.cylelor.app.xf.wxapi;

/** The WeChat login state changed (see WeiXinLoginManager.getLoginState). */
public class WeiXinLoginEvent {
    private final String state;

    public WeiXinLoginEvent(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }
}
