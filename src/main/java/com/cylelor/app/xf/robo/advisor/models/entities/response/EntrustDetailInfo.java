package com.cylelor.app.xf.robo.advisor.models.entities.response;

import lombok.Getter;
import lombok.Setter;

/**
 * @Package com.cylelor.app.xf.robo.advisor.models.entities.response
 */
@Setter
@Getter
public class EntrustDetailInfo {
    //委托时间
    private String entrustTime;

    //委托方向
    private String entrustBs;

    /**
     * 委托状态：
     * 0  转单待审核
     * 1  转单待审核（无效）
     * 2  转单在单待审核
     * 3  转单审核通过（在单）
     * 4  转单审核不通过（无效）
     * 5  转单撤单待审核
     * 6  转单撤单审核通过（撤单）
     * 7  转单撤单审核不通过（无效）
     */
    private String status;

    //股票名称
    private String stockName;
    //股票代码
    private String stockCode;
    //委托数量
    private String entrustAmount;
    //委托价格
    private String entrustPrice;
    //成交数量
    private String businessAmount;
    //成交价格
    private String businessPrice;
}
