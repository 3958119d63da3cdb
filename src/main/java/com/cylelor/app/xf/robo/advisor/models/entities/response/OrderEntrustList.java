/*
 * Groups OrderEntrustInfo entries under one entrustDate string. The list reference is stored and
 * returned without copying and stays null until it is set.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import java.util.List;

public class OrderEntrustList {

    private String entrustDate;
    private List<OrderEntrustInfo> entrusts;

    public String getEntrustDate() {
        return entrustDate;
    }

    public List<OrderEntrustInfo> getEntrusts() {
        return entrusts;
    }

    public void setEntrustDate(String entrustDate) {
        this.entrustDate = entrustDate;
    }

    public void setEntrusts(List<OrderEntrustInfo> entrusts) {
        this.entrusts = entrusts;
    }
}
