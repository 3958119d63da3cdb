package com.cylelor.app.xf.robo.advisor.models.entities.response;

import lombok.Data;

/**
 * @Package com.cylelor.app.xf.robo.advisor.models.entities.response
 */
@Data
public class CanEntrustInfo {
    public CanEntrustInfo(String entrustBs) {
        this.entrustBs = entrustBs;
    }

    private String entrustBs; //	委托方向	B S  0 表示不限买卖  1 表示买,  2表示卖

    private long enableAmount = 0; //	委托数量	股票可买 或 可卖  查询证券最大委托数量

    protected String eligRiskmatchFlag; //	风险匹配信息	风险匹配信息

    private String delistDate;	//退市日期(如果没有，填写19000000)

    private String stockPlate;	//证券所属板块

    private String warningInfo;
}
