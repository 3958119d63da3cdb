package com.cylelor.market.list.data;

import java.io.Serializable;

/**
 * The ranking a quote list shows: its market, the sort field and direction, and the page the full
 * list opens with. Optional fields stay null when the config leaves them out.
 */
public class QuoteRequest2 implements Serializable {
    private String marketName;
    private int marketType;
    private Byte upDownType;
    private Integer sequenceId;
    private Integer titleType;
    private Integer sortField;
    private Integer requestType;

    public String getMarketName() {
        return marketName;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public int getMarketType() {
        return marketType;
    }

    public void setMarketType(int marketType) {
        this.marketType = marketType;
    }

    public Byte getUpDownType() {
        return upDownType;
    }

    public void setUpDownType(Byte upDownType) {
        this.upDownType = upDownType;
    }

    public Integer getSequenceId() {
        return sequenceId;
    }

    public void setSequenceId(Integer sequenceId) {
        this.sequenceId = sequenceId;
    }

    public Integer getTitleType() {
        return titleType;
    }

    public void setTitleType(Integer titleType) {
        this.titleType = titleType;
    }

    public Integer getSortField() {
        return sortField;
    }

    public void setSortField(Integer sortField) {
        this.sortField = sortField;
    }

    public Integer getRequestType() {
        return requestType;
    }

    public void setRequestType(Integer requestType) {
        this.requestType = requestType;
    }
}
