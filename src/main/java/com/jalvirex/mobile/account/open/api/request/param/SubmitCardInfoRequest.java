/*
 * Plain holder of four strings with accessors generated by Lombok's @Data.
 */
package com.jalvirex.mobile.account.open.api.request.param;

import lombok.Data;

/**
 * 提交身份信息时随身份证信息一并上送的参数
 */
@Data
public class SubmitCardInfoRequest {
    private String openId;
    private String unionId;
    private String bankSiteNo;
    private String hangAuth;
}
