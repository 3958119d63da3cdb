/*
 * Lombok data holder for a stock's account, price, amount, code and limit prices; exist defaults
 * to true and name to "--".
 */
package com.cylelor.trade.stock.model;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class BusinessStock {
    private boolean exist = true;
    private String account;
    private String price;
    private String amount;
    private String name = "--";
    private String code;
    private String exchangeType;
    private String EntrustProp;
    private float limitUpPrice;
    private float limitDownPrice;
    private long enableAmount;
}
