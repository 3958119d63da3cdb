/*
 * Adds no state; both constructors defer to CodeInfo.
 */
package com.wellebex.armo.model;

/**
 * 报文中携带的代码
 */
public class BaseCodeInfo extends CodeInfo
{
    public BaseCodeInfo()
    {
    }

    public BaseCodeInfo(String code, int codeType)
    {
        super(code, codeType);
    }
}
