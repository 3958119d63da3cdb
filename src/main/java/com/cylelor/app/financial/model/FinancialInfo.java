package com.cylelor.app.financial.model;

import lombok.Data;

/** The client's holding of one financial product. */
@Data
public class FinancialInfo {
    private String productCode;
    private String productName;
    private double marketValue;
    private double income;
}
