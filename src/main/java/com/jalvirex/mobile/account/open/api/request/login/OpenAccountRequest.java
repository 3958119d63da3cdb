/*
 * Plain holder of seven string fields; Lombok's @Data generates its getters, setters, equals and
 * toString.
 */
package com.jalvirex.mobile.account.open.api.request.login;

import lombok.Data;

/**
 * 开户登录提交参数
 */
@Data
public class OpenAccountRequest {
    private String phone;
    private String captcha;
    private String referee;
    private String openId;
    private String unionId;
    private String bankSiteNo;
    private String channel;
}
