/*
 * Lombok data holder for one asset plan entry: its name, code, ratio and amount.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import lombok.Data;

/**
 * 资产方案
 *
 */
@Data
public class AssetPlanInfo {
    private String name;
    private String code;
    /**
     * 比例
     */
    private double ratio;
    /**
     * 金额
     */
    private double amount;
}
