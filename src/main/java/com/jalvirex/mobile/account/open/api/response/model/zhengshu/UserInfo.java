/*
 * Four string fields with getters and setters generated by Lombok's @Data.
 */
package com.jalvirex.mobile.account.open.api.response.model.zhengshu;

import lombok.Data;

/**
 * 视频见证及证书使用的用户信息
 */
@Data
public class UserInfo {
    private String userId;
    private String name;
    private String idNo;
    private String mobile;
}
