package com.wellebex.armo.sdk.a.b;

import com.wellebex.armo.sdk.api.error.ErrorMessages;

/**
 * 错误号提示
 */
public class a_2
{
    public static String a(int errorNo)
    {
        return ErrorMessages.getMessage(errorNo);
    }
}
