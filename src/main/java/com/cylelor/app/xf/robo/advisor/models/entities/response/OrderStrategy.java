/*
 * Describes one strategy by id, name, type and creation date, together with a size, a hasMore flag
 * and its TimeEntrustList groups. OrderStrategylist collects these.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import java.util.List;

public class OrderStrategy {

    private String strategyId;
    private String createDate;
    private String strategyName;
    private String strategyType;
    private int size;
    private boolean hasMore;

    /**
     * The prefixed field is reached through setTimeEntrustList and getTimeEntrustList, whose names
     * drop the prefix.
     */
    private List<TimeEntrustList> mTimeEntrustList;

    public String getCreateDate() {
        return createDate;
    }

    /**
     * An unset or zero size falls back to 2, and that fallback is written into the field, so the
     * first call changes the stored value. A negative size is returned unchanged.
     */
    public int getSize() {
        if (size == 0){
            size = 2;
        }

        return size;
    }

    public String getStrategyId() {
        return strategyId;
    }

    public String getStrategyName() {
        return strategyName;
    }

    public String getStrategyType() {
        return strategyType;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    public void setStrategyName(String strategyName) {
        this.strategyName = strategyName;
    }

    public void setStrategyType(String strategyType) {
        this.strategyType = strategyType;
    }

    public void setTimeEntrustList(List<TimeEntrustList> timeEntrustList) {
        mTimeEntrustList = timeEntrustList;
    }

    public List<TimeEntrustList> getTimeEntrustList() {
        return mTimeEntrustList;
    }
}
