package com.cylelor.app.financial.model;

import java.util.List;

import lombok.Data;

/** The map of product risk levels and client (corp) risk levels the server keeps. */
@Data
public class RiskMapInfo {
    private List<ProdRiskLevelInfo> prodRiskLevel;
    private List<CorpRiskLevelInfo> corpRiskLevel;
}
