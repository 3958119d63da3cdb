/*
 * Getter/setter bean for one stock's order figures. Every field, including price and the amount
 * fields, is a String, which leaves parsing to callers.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class InsideInfoEntrust {
    private String stockCode;
    private String stockName;
    private String isBuy;
    private String price;
    private String status;
    private String stockamout;
    private String turnoverAmout;
    private String etrustAmout;
    private String operationamout;
}
