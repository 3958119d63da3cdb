package com.drateto.core.parser;

/**
 * Separators of the quote reply format: 0x01 value groups, 0x02 cells, 0x03 rows, 0x04 sections.
 */
public class SplitType {
    public static final String SPLIT_0x01 = "\u0001";
    public static final String SPLIT_0x02 = "\u0002";
    public static final String SPLIT_0x03 = "\u0003";
    public static final String SPLIT_0x04 = "\u0004";
}
