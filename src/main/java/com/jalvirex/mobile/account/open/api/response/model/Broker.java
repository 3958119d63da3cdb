/*
 * Plain holder; Lombok's @Data generates isShow for the boolean and getters for the two strings.
 */
package com.jalvirex.mobile.account.open.api.response.model;

import lombok.Data;

/**
 * 手机号对应的推荐经纪人及是否展示经纪人区域
 */
@Data
public class Broker {
    private boolean show;
    private String brokerMobile;
    private String brokerName;
}
