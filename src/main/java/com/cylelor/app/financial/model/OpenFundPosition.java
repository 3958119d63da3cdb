package com.cylelor.app.financial.model;

import lombok.Data;

/** The client's position in one open-end fund. */
@Data
public class OpenFundPosition {
    private String fundCode;
    private String fundName;
    private double currentShare;
    private double marketValue;
    private double income;
}
