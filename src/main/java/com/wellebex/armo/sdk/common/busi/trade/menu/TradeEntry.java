/*
 * Immutable menu entry pairing a page id and a title with the class to open; all three are stored
 * as given, nulls included.
 */
package com.wellebex.armo.sdk.common.busi.trade.menu;

/**
 * 交易菜单入口: 页面号、标题与打开的界面
 */
public class TradeEntry
{
    private final String pageId;

    private final String title;

    private final Class<?> target;

    public TradeEntry(String pageId, String title, Class<?> target)
    {
        this.pageId = pageId;
        this.title = title;
        this.target = target;
    }

    public String getPageId()
    {
        return pageId;
    }

    public String getTitle()
    {
        return title;
    }

    public Class<?> getTarget()
    {
        return target;
    }
}
