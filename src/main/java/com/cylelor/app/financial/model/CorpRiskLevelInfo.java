/*
 * Lombok data holder pairing a risk level number with its description.
 */
package com.cylelor.app.financial.model;

import lombok.Data;

@Data
public class CorpRiskLevelInfo {

    private String desc;
    private int level;
}
