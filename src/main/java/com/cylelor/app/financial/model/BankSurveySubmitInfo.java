/*
 * Lombok data holder for a survey result's risk levels, risk text, eligibility flag and level.
 */
package com.cylelor.app.financial.model;

import java.util.ArrayList;

import lombok.Data;

@Data
public class BankSurveySubmitInfo {

    private ArrayList<RiskLevel> riskLevels;
    private String riskText;
    private boolean eligibleRisk;
    private int myLevel;
}
