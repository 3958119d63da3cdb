package com.cylelor.app.im.db.table;

import lombok.Data;

/** Whether the product a message points to is past its sale: 1 overdue, 0 on sale. */
@Data
public class OverdueInfo {
    private String productCode;
    private int overdue;
}
