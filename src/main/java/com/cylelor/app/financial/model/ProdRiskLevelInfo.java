package com.cylelor.app.financial.model;

import lombok.Data;

/** The risk level of a product kind and the client risk levels it suits. */
@Data
public class ProdRiskLevelInfo {
    private int level;
    private String desc;
    private int minCorpLevel;
}
