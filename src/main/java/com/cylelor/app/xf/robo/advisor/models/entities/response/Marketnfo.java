/*
 * Getter/setter bean for one stock's market data. Only marketprice and number are numeric;
 * maxprice and minprice stay strings.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Marketnfo {
    private String stockcode;
    private String stockname;
    private String stockhold;
    private String isbuy;
    private double marketprice;
    private int number;
    private String maxprice;
    private String minprice;
}
