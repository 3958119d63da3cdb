/*
 * Response holding a query date and a list of strategy order groups.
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
public class EntrustDetail {
    //条件委托单查询日期
    private long date;
    /**
     * Each element carries its own list of orders.
     */
    private List<EntrustDetailInfoList> entrustDetail;

}
