/*
 * A plain status holder for list rows that show loading, error or no-data states; Lombok's @Data
 * generates its accessors.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategy;

import lombok.Data;

@Data
public class LoadDataItem {

    public static final int STATUS_LOADING = 1;

    public static final int STATUS_ERROR = 2;

    public static final int STATUS_NO_DATA = 3;

    private int status;

    private String noDataMessage;

    private CharSequence error;
}
