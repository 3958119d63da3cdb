package com.cylelor.app.xf.robo.advisor.models.entities.response;

import lombok.Data;

/** One day of a yield curve: date (ms), the strategy's yield and the benchmark's. */
@Data
public class YieldInfo {
    private long date;
    private double yield;
    private double benchmark;
}
