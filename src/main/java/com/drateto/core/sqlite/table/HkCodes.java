package com.drateto.core.sqlite.table;

/**
 * A Hong Kong code tradable through a connect scheme, with its type (SHHK or SZHK).
 */
public class HkCodes {
    private String code;
    private String type;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
