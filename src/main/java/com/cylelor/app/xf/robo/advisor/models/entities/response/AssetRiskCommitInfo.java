/*
 * Lombok data holder for an asset risk assessment result: the user's level and a list of risk
 * items.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import java.util.List;

import lombok.Data;

/**
 * 资产风险评估得到的结果
 *
 */
@Data
public class AssetRiskCommitInfo {
    private String userLevel;
    private List<AssetRiskCommitInfoItem> risks;
}
