package com.wellebex.armo.sdk.common.a.h;

import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.common.business.quote.QuoteTool;

import java.text.DecimalFormat;

/**
 * 行情格式工具: a(code) 价格格式, b(code) 价格小数位数, c 指标数值格式
 */
public class ah
{
    public static final DecimalFormat c = new DecimalFormat("0.00");

    public static DecimalFormat a(CodeInfo code)
    {
        return QuoteTool.getPriceFormat(code);
    }

    public static int b(CodeInfo code)
    {
        return QuoteTool.getPriceFormatType(code);
    }
}
