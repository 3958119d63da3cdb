package com.cylelor.app.xf.robo.advisor.models.entities.response;

import java.util.List;

import lombok.Data;

/** One page of the dates (ms) that have entrusts. */
@Data
public class EntrustTimeInfo {
    private int total;
    private List<Long> dateList;
}
