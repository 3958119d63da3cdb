/*
 * Holds the start, end, position index and direction of a market-data query as a Lombok bean, and
 * derives the stock count from the inclusive start to end range.
 */
package com.cylelor.market.sublist.column;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 行情信息的查询条件
 *
 */
@NoArgsConstructor
@Data
class RangeQuery {
    /**
     * 类型起始位置
     */
    private Integer start;
    /**
     * 类型结束位置
     */
    private Integer end;
    /**
     * 定位到的代码的位置索引
     */
    private Integer sequenceId;
    /**
     * 查询方向
     */
    private Integer upDown;

    /**
     * 查询的股票数
     */
    public Integer getCount() {
        // The range is inclusive: start 5 and end 9 give 5, while a missing bound or an end before
        // the start gives 0.
        return start == null || end == null || end < start ? 0 : end - start + 1;
    }

    @Override
    public String toString() {
        return "Query(start=" + getStart() + ", end=" + getEnd() + ", sequenceId=" + getSequenceId()
                + ", upDown=" + getUpDown() + ")";
    }
}
