/*
 * Keeps one static network-available flag that starts as true; it is volatile, so a write from one
 * thread reaches readers on other threads.
 */
package com.wellebex.armo.sdk.common.net;

/**
 * 网络状态: 由通讯层在连接建立/断开时设置
 */
public class NetworkUtils
{
    private static volatile boolean available = true;

    public static boolean isNetworkAvailable()
    {
        return available;
    }

    public static void setNetworkAvailable(boolean value)
    {
        available = value;
    }
}
