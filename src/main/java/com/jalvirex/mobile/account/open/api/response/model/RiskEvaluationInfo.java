/*
 * Three strings with Lombok-generated accessors, riskLevel among them beside the two numbers.
 */
package com.jalvirex.mobile.account.open.api.response.model;

import lombok.Data;

/**
 * 风险测评回执：合同编号与回执编号
 */
@Data
public class RiskEvaluationInfo {
    private String contractNo;
    private String receiptIds;
    private String riskLevel;
}
