/*
 * Holds one entrust record from a response, with Lombok @Data generating its getters, setters,
 * equals, hashCode and toString. Every field but stockCodeType is a string, so codes, dates and
 * times are carried as text.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import lombok.Data;

@Data
@SuppressWarnings("unused")
public class RichEntrustInfo {

    /**
     * Status codes held as strings, matching the string entrustStatus field, so compare them with
     * equals rather than ==.
     */
    public static final String ENTRUST_STATUS_0 = "0";
    public static final String ENTRUST_STATUS_1 = "1";
    public static final String ENTRUST_STATUS_2 = "2";
    public static final String ENTRUST_STATUS_3 = "3";
    public static final String ENTRUST_STATUS_4 = "4";
    public static final String ENTRUST_STATUS_6 = "6";
    public static final String ENTRUST_STATUS_7 = "7";
    public static final String ENTRUST_STATUS_8 = "8";
    public static final String ENTRUST_STATUS_9 = "9";

    /**
     * The only numeric field; if Gson finds no value for it in the data, it stays at 0.
     */
    private int stockCodeType;//证券市场
    private String stockCode;//证券代码
    private String stockName;//证券名称
    private String entrustTime;//委托时间
    /**
     * Prices and amounts stay as text as received and must be parsed before any arithmetic or
     * numeric comparison.
     */
    private String businessPrice;//成交均价
    private String businessAmount;//成交数量
    private String entrustPrice;//委托价格
    private String entrustAmount;//委托数量
    private String statusName;//委托状态名称
    private String entrustBs;//委托方向
    private String entrustStatus;//委托状态
    private String entrustNo;//委托编号
    private String entrustTypeName;//委托类型名称
    private String entrustType;//委托类型
    private String entrustDate;//委托日期
    private String stockAccount;//股东代码
    private String cancelInfo;//撤单标志
    private String entrustPropName;//委托属性名称
    private String entrustProp;//委托属性
    private String positionStr;//定位串
    private String batchNo;//委托批号
    private String exchangeTypeName;//交易市场名称
    private String exchangeType;//交易市场
    private String reportTime;//申报时间
    private String initDate;//初始日期
    private String errorNo;//废单原因编号
    private String errorInfo;//废单原因
    private String eligRiskmatchFlag;//委托风险匹配
    private String confirmFlag;//是否需要二次确认
}
