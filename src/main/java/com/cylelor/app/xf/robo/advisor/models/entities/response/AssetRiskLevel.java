package com.cylelor.app.xf.robo.advisor.models.entities.response;

import lombok.Data;

/** One risk kind of an asset risk answer: its type code, level and text. */
@Data
public class AssetRiskLevel {
    private String type;
    private String level;
    private String msg;
}
