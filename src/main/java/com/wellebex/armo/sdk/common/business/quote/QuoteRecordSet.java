/*
 * Record-set reply on BaseResponse that exposes its raw bytes and a few named fields of the
 * current record as typed getters.
 */
package com.wellebex.armo.sdk.common.business.quote;

/**
 * 行情记录集
 */
public class QuoteRecordSet extends BaseResponse
{
    public QuoteRecordSet()
    {
    }

    public QuoteRecordSet(int type, int functionId)
    {
        super(type, functionId);
    }

    public QuoteRecordSet(byte[] data)
    {
        super(data);
    }

    /**
     * Prefers the bytes returned by getData(); only when that is null does it serialize through
     * toBytes() instead.
     */
    public byte[] getBytes()
    {
        return getData() != null ? getData() : toBytes();
    }

    /**
     * pre_close_price and pre_settlement_price are separate keys; QuoteRequest2 redeclares this
     * getter, getNewPrice and getStockName with the same keys.
     */
    public float getPreClosePrice()
    {
        return getFloat("pre_close_price");
    }

    public float getNewPrice()
    {
        return getFloat("new_price");
    }

    /** 证券名称 */
    public String getStockName()
    {
        return getString("stock_name");
    }

    /** 昨结算价 */
    public float getPreSettlementPrice()
    {
        return getFloat("pre_settlement_price");
    }

    /** 涨停幅度(期权等) */
    public float getUpLimitRatio()
    {
        return getFloat("up_limit_ratio");
    }

    /** 涨跌幅限制 */
    public float getLimitRatio()
    {
        return getFloat("limit_ratio");
    }

    /** 最小价格变动 */
    public float getMinPriceStep()
    {
        return getFloat("min_price_step");
    }
}
