/*
 * Process-wide holder of one quote protocol type, 32 until changed. Get and set are synchronized
 * on the single instance, so threads see the latest value.
 */
package com.wellebex.armo.sdk.common.config;

/**
 * 行情协议类型
 */
public class ProtocolConfig
{
    private static final ProtocolConfig INSTANCE = new ProtocolConfig();

    private short protocolType = 32;

    public static ProtocolConfig getInstance()
    {
        return INSTANCE;
    }

    public synchronized short getProtocolType()
    {
        return protocolType;
    }

    public synchronized void setProtocolType(short protocolType)
    {
        this.protocolType = protocolType;
    }
}
