package com.cylelor.app.financial.model;

import lombok.Data;

/** One risk level of a survey result: its number and name. */
@Data
public class RiskLevel {
    private int level;
    private String name;
}
