/*
 * Response holder for a selectable strategy's expected return, id, name, risk name and deposit
 * rate, plus its list of asset allocation plans.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import java.util.List;

import lombok.Data;

@Data
public class TemplateAssetInfo {
    /**
     * 预期收益率
     */
    private double expect;
    /**
     * 对应了自选策略ID
     */
    private String templateId;
    /**
     * 对应了自选策略的名字
     */
    private String name;
    /**
     * 风险名字
     */
    private String riskName;
    /**
     * 保证金利率
     */
    private double depositRate;
    /**
     * 资产配置计划列表
     */
    private List<AssetPlanInfo> allocation;
}
