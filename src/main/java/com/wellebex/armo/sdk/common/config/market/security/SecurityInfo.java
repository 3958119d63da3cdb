/*
 * Quote packet that inherits code-type parsing and flags from SecurityDescription; each
 * constructor calls the matching parent constructor.
 */
package com.wellebex.armo.sdk.common.config.market.security;

import com.wellebex.armo.sdk.common.data.market.security.SecurityDescription;

/**
 * 数据记录
 */
public class SecurityInfo extends SecurityDescription
{
    public SecurityInfo()
    {
    }

    public SecurityInfo(int type, int functionId)
    {
        super(type, functionId);
    }

    public SecurityInfo(byte[] data)
    {
        super(data);
    }
}
