package com.cylelor.app.xf.robo.advisor.models.entities.response;

import java.util.List;

import lombok.Data;

/** Yield curve of a strategy against its benchmark. */
@Data
public class YieldInfoList {
    private String benchmarkName;
    private List<YieldInfo> yields;
}
