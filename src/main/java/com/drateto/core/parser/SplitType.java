package com.drateto.core.parser;

/**
 * Separators of the quote reply format: 0x01 value groups, 0x02 cells, 0x03 rows, 0x04 sections; inside an
 * order-book cell, 0x05 between levels and 0x06 between volume and order count (both outside the Base93 digits).
 */
public class SplitType {
    public static final String SPLIT_0x01 = "\u0001";
    public static final String SPLIT_0x02 = "\u0002";
    public static final String SPLIT_0x03 = "\u0003";
    public static final String SPLIT_0x04 = "\u0004";
    public static final String SPLIT_0x05 = "\u0005";
    public static final String SPLIT_0x06 = "\u0006";
}
