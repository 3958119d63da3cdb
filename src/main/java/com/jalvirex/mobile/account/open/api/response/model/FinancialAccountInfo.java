/*
 * Plain holder of five string fields whose getters, setters, equals and hashCode come from
 * Lombok's @Data.
 */
package com.jalvirex.mobile.account.open.api.response.model;

import lombok.Data;

/**
 * 理财账户登录后返回的客户信息，升级开户时用于比对身份证信息
 */
@Data
public class FinancialAccountInfo {
    private String account;
    private String name;
    private String idNo;
    private String mobile;
    /**
     * 挂靠授权，升级开户提交身份信息时回传
     */
    private String hangAuth;
}
