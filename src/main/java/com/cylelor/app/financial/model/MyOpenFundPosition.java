/*
 * Pairs a double total market value with open-fund positions.
 */
package com.cylelor.app.financial.model;

import java.util.List;

import lombok.Data;

@Data
public class MyOpenFundPosition {
    private double allMarketValue;
    private List<OpenFundPosition> openFundList;
}
