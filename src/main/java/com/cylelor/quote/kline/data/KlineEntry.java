/*
 * Lombok @Data bean for one K-line bar; its accessors are generated.
 */
package com.cylelor.quote.kline.data;

import lombok.Data;

//一根K线：日期 yyyyMMdd 与开高低收、成交量
@Data
public class KlineEntry {
    private long date;
    private double open;
    private double high;
    private double low;
    private double close;
    private long volume;
}
