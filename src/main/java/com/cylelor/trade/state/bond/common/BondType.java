/*
 * Lists each repo product with its code, display name, term in days and exchange type, and derives
 * display texts from them. of finds a product by code, ignoring case, and returns null for an
 * unknown or null code.
 */
package com.cylelor.trade.state.bond.common;

/**
 * The reverse repo products: Shanghai GC (100,000 yuan lots) and Shenzhen R- (1,000 yuan lots).
 */
public enum BondType {
    /**
     * Shanghai codes end in the term, for example 204007 for 7 days. Shenzhen codes do not follow
     * the term: R-003 is 131800.
     */
    SH_1("204001", "GC001", 1, 1), SH_2("204002", "GC002", 2, 1), SH_3("204003", "GC003", 3, 1),
    SH_4("204004", "GC004", 4, 1), SH_7("204007", "GC007", 7, 1), SH_14("204014", "GC014", 14, 1),
    SH_28("204028", "GC028", 28, 1), SH_91("204091", "GC091", 91, 1), SH_182("204182", "GC182", 182, 1),
    SZ_1("131810", "R-001", 1, 2), SZ_2("131811", "R-002", 2, 2), SZ_3("131800", "R-003", 3, 2),
    SZ_4("131809", "R-004", 4, 2), SZ_7("131801", "R-007", 7, 2), SZ_14("131802", "R-014", 14, 2),
    SZ_28("131803", "R-028", 28, 2), SZ_91("131805", "R-091", 91, 2), SZ_182("131806", "R-182", 182, 2);

    private final String code;
    private final String name;
    private final int days;
    /** exchange type of the counter: 1 Shanghai, 2 Shenzhen */
    private final int exchangeType;

    BondType(String code, String name, int days, int exchangeType) {
        this.code = code;
        this.name = name;
        this.days = days;
        this.exchangeType = exchangeType;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getDays() {
        return days;
    }

    public int getExchangeType() {
        return exchangeType;
    }

    /** e.g. "7天期" */
    public String getTerm() {
        return days + "天期";
    }

    /** e.g. "沪市7天" */
    public String getCategory() {
        // Any exchange type other than 1 reads as 深市.
        return (exchangeType == 1 ? "沪市" : "深市") + days + "天";
    }

    public static BondType of(String code) {
        // Checks every constant in turn; the codes are all distinct, so at most one can match.
        for (BondType type : values()) {
            if (type.code.equalsIgnoreCase(code)) {
                return type;
            }
        }
        return null;
    }
}
