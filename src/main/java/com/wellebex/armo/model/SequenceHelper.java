/*
 * Clamps an int into the short range before it is sent.
 */
package com.wellebex.armo.model;

/**
 * 请求序号: 排名请求的条数以短整型发送, 超出部分截为上限
 */
public class SequenceHelper
{
    public static short convert(int sequence)
    {
        // For example, 40000 becomes 32767 and -40000 becomes -32768; a bare cast would wrap
        // instead.
        return (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sequence));
    }
}
