package com.cylelor.app.financial.model;

import java.util.List;

import lombok.Data;

/** The client's fixed-term financial products and their total value. */
@Data
public class TermsFinancialInfo {
    private double allMarketValue;
    private List<FinancialInfo> productList;
}
