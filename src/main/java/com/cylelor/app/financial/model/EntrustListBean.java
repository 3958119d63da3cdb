package com.cylelor.app.financial.model;

import lombok.Data;

/** One fund entrust (order) of the client. */
@Data
public class EntrustListBean {
    private String entrustNo;
    private long entrustDate;
    private String businessName;
    private double entrustBalance;
    private double entrustShare;
    private String entrustStatus;
}
