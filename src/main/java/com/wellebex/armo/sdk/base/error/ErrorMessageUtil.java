/*
 * Delegates to ErrorMessages.getMessage, so both return the same text for any number.
 */
package com.wellebex.armo.sdk.base.error;

import com.wellebex.armo.sdk.api.error.ErrorMessages;

/**
 * 错误提示
 */
public class ErrorMessageUtil
{
    public static String getErrorMessage(int errorNo)
    {
        return ErrorMessages.getMessage(errorNo);
    }
}
