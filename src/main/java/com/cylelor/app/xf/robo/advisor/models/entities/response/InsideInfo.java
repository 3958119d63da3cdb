/*
 * Getter/setter bean of per-stock figures. Every field is a String, so callers must parse values
 * such as dealPrice themselves.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class InsideInfo {
    private String stockCode;
    private String stockName;
    private String isBuy;
    private String stockamout;
    private String amout;
    private String dealPrice;
    private String status;
    private String stockHold;
    private String turnover;
}
