/*
 * Holds one trade rule as a title and its description text.
 */
package com.cylelor.app.financial.model;

import lombok.Data;

@Data
public class FundTradeRule {

    private String title;
    private String desc;
}
