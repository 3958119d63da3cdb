/*
 * Holds one page of CounterEntry rows plus the next page's index.
 */
package com.cylelor.quote.counter.model;

import java.util.List;

import lombok.Data;

@Data
public class CountetInfo {

    //下一页索引
    private int nextPageIndex;
    //换手率列表
    private List<CounterEntry> turnrateList;

}
