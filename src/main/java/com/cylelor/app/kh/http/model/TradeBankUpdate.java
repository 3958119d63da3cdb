/*
 * Holds five bank-update values; Lombok's @Data generates their getters, setters, equals, hashCode
 * and toString.
 */
package com.cylelor.app.kh.http.model;

import lombok.Data;

@Data
public class TradeBankUpdate {

    private int bankId;
    private String bankNo;
    private String bankPw;
    private String smsCode;
    private int openMode;

}
