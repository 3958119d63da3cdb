/*
 * Holds a code string and an int code type. The type's high bits give the market and its low byte
 * the kind, and several getters are aliases of those two masks. Equality and hashing use both
 * fields, and toString writes the same "type-code" form the string constructor parses.
 */
package com.wellebex.armo.model;

import java.io.Serializable;

/**
 * 证券代码: 代码与代码类型(高 4 位为市场, 低 8 位为品种)
 */
public class CodeInfo implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String code;

    private int codeType;

    public CodeInfo()
    {
    }

    public CodeInfo(String code, int codeType)
    {
        this.code = code;
        this.codeType = codeType;
    }

    /**
     * @param typeAndCode "代码类型-代码", 如 "4352-600570"
     */
    public CodeInfo(String typeAndCode)
    {
        // Null input, or input without a dash, keeps the whole string as the code and leaves
        // codeType 0. A non-numeric type part throws NumberFormatException.
        int i = typeAndCode == null ? -1 : typeAndCode.indexOf('-');
        if (i < 0)
        {
            code = typeAndCode;
        }
        else
        {
            codeType = Integer.parseInt(typeAndCode.substring(0, i).trim());
            code = typeAndCode.substring(i + 1).trim();
        }
    }

    public String getCode()
    {
        return code;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public int getCodeType()
    {
        return codeType;
    }

    public void setCodeType(int codeType)
    {
        this.codeType = codeType;
    }

    /** 市场(代码类型高 4 位) */
    public int getMarket()
    {
        // The market bits stay in place, unshifted: 4352 (0x1100) gives 0x1000, which is 4096.
        return codeType & 0xF000;
    }

    public int getMarketType()
    {
        return getMarket();
    }

    public int getType()
    {
        return getMarket();
    }

    public int getCategory()
    {
        return getMarket();
    }

    /** 品种(代码类型低 8 位) */
    public int getKind()
    {
        // Example: 4352 (0x1100) gives kind 0.
        return codeType & 0xFF;
    }

    public int getSubKind()
    {
        return getKind();
    }

    public int getSubType()
    {
        return getKind();
    }

    public boolean isSameCode(CodeInfo other)
    {
        return other != null && codeType == other.codeType && code != null && code.equals(other.code);
    }

    public boolean equalsCode(CodeInfo other)
    {
        return isSameCode(other);
    }

    public boolean matches(CodeInfo other)
    {
        return isSameCode(other);
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof CodeInfo && isSameCode((CodeInfo) o);
    }

    @Override
    public int hashCode()
    {
        // Uses the same two fields as equals, so equal codes hash alike.
        return (code == null ? 0 : code.hashCode()) * 31 + codeType;
    }

    @Override
    public String toString()
    {
        return codeType + "-" + code;
    }
}
