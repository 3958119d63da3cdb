package com.jalvirex.mobile.account.open.api.response.model;

import lombok.Data;

/**
 * 开户过程中本地保存的影像路径
 */
@Data
public class OpenAccountInfo {
    /**
     * 身份证正面照片本地路径
     */
    private String idFront;
    /**
     * 身份证反面照片本地路径
     */
    private String idBack;
    /**
     * 头像照片本地路径
     */
    private String photo;
}
