/*
 * Name and mobile pair with accessors generated by Lombok's @Data.
 */
package com.jalvirex.mobile.account.open.api.response.model;

import lombok.Data;

/**
 * 经纪人信息
 */
@Data
public class BrokerInfo {
    private String name;
    private String mobile;
}
