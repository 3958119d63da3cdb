/*
 * Plain holder for one scheduled-task entry: a long time value, an on/off flag, its order entrusts
 * and related strategies. It uses hand-written accessors instead of Lombok.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import java.util.List;

/**
 * 定时任务列表
 */
public class TimeEntrustList {

    private long time;
    private boolean isOpen;
    private List<OrderEntrustInfo> entrusts;
    /**
     * This m-prefixed field is reached through getStrategyInfos and setStrategyInfos, so the
     * property name drops the prefix.
     */
    private List<StrategyInfo> mStrategyInfos;

    public List<StrategyInfo> getStrategyInfos() {
        return mStrategyInfos;
    }

    public void setStrategyInfos(List<StrategyInfo> strategyInfos) {
        mStrategyInfos = strategyInfos;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * The isOpen field is exposed as the property open, through isOpen and setOpen.
     */
    public void setOpen(boolean open) {
        isOpen = open;
    }

    public List<OrderEntrustInfo> getEntrusts() {
        return entrusts;
    }

    public void setEntrusts(List<OrderEntrustInfo> entrusts) {
        this.entrusts = entrusts;
    }
}
