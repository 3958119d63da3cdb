/*
 * Lombok data holder for one risk item with a level and a message.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import lombok.Data;

/**
 * 资产风险评估结果附属信息
 *
 */
@Data
public class AssetRiskCommitInfoItem {
    private String level;
    private String msg;
}
