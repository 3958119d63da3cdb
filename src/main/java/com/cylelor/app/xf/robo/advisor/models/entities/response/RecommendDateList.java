/*
 * Holds a list of Long date values with a hasMore flag. Unset fields keep Java's defaults, null
 * and false.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import java.util.List;

public class RecommendDateList {

    private boolean hasMore;

    private List<Long> dateList;

    public List<Long> getDateList() {
        return dateList;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setDateList(List<Long> dateList) {
        this.dateList = dateList;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
