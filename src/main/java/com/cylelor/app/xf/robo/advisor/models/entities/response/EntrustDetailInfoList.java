/*
 * Groups the orders of one strategy with its id, name, type and dates, plus an open flag.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * @Package com.cylelor.app.xf.robo.advisor.models.entities.response
 */

@Setter
@Getter
public class EntrustDetailInfoList {
    private String createDate;
    private String entrustDate;
    private String strategyId;
    private String strategyName;
    private int strategyType;

    private List<EntrustDetailInfo> entrusts;

    /**
     * Lombok names the accessors isOpen() and setOpen() for this field.
     */
    private boolean isOpen;
}
