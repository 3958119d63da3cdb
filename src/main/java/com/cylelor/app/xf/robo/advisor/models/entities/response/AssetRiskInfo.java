package com.cylelor.app.xf.robo.advisor.models.entities.response;

import java.util.List;

import lombok.Data;

/**
 * @Package com.cylelor.app.xf.robo.advisor.models.entities.response
 */
@Data
public class AssetRiskInfo {
    /**
     * 	用户的风险等级	0:C0;1:C1;2:C2,
     */
    private String userLevel;
    /**
     * 	风险种类	10:策略风险;11:人气风险;12:沪市风险;13:深市风险;14:创业板风险;15:期货风险;16:权证风险;17:期权/融资融券风险;
     */
    private List<AssetRiskLevel> risks;
}
