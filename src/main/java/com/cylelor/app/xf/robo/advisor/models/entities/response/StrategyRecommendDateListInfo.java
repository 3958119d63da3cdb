/*
 * Response holder that pairs a list of long date values with a list of recommendation entries.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import java.util.List;

import lombok.Data;

@Data
public class StrategyRecommendDateListInfo {
    private List<Long> dateList;
    private List<RecommendInfo> recommendInfos;
}
