/*
 * Plain getter/setter bean for one order submission. Its field names match the JSON keys that
 * EntrustInfo maps through SerializedName, such as recommendDate, entrustDate and errorMsg.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class EntrustSubmitInfo {

    private String status;
    //股票代码
    private String stockCode;
    //股票名称
    private String stockName;
    //委托价格
    private String entrustPrice;
    //委托数量
    private String entrustAmount;
    //委托方向
    private String entrustBs;
    //委托日期
    private String entrustDate;
    //客户ID
    private String clientId;
    //委托编号
    private String entrustNo;
    //推荐日期
    private String recommendDate;
    //策略id
    private String strategyId;
    //委托提交错误信息
    private String errorMsg;
}
