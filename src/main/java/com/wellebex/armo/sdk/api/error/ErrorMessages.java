/*
 * Maps error numbers to user-facing prompts from a fixed static table. Any unlisted number gets a
 * generic prompt that carries the number.
 */
package com.wellebex.armo.sdk.api.error;

import java.util.HashMap;
import java.util.Map;

/**
 * 错误号对应的提示
 */
public class ErrorMessages
{
    private static final Map<Integer, String> MESSAGES = new HashMap<Integer, String>();

    static
    {
        MESSAGES.put(-1, "网络连接失败");
        MESSAGES.put(-2, "请求超时");
        MESSAGES.put(-3, "数据解析失败");
        MESSAGES.put(401, "会话已失效，请重新登录");
    }

    public static String getMessage(int errorNo)
    {
        String m = MESSAGES.get(errorNo);
        // An unknown number such as 500 yields the fallback text with 500 in parentheses.
        return m != null ? m : "请求失败(" + errorNo + ")";
    }
}
