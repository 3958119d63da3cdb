package com.cylelor.app.xf.robo.advisor.models.entities.response;

import lombok.Data;

/**
 * 我的策略详情
 */
@Data
public class MyStrategyDetailList {

    /**
     * 策略详情内容
     */
    private StrategyInfo strategyDetail;
}
