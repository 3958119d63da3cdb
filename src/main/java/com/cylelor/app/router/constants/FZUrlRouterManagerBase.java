/*
 * Holds ARouter path constants for detail screens; each is a fixed string with leading and
 * trailing slashes, so code that compares paths must use the same exact form.
 */
package com.cylelor.app.router.constants;

public class FZUrlRouterManagerBase {

    /**
     *  新闻详情界面
     */
    public final static String kFZUrlRouterKeyForNewsInfo = "/newinfo/Detail/";

    /**
     *  消息详情界面
     */
    public final static String kFZUrlRouterKeyForMessageDetail = "/message/Detail/";

    /**
     *  大数据详情界面
     */
    public final static String kFZUrlRouterKeyForBigData = "/bigData/Detail/";

    /**
     *  k线小游戏界面
     */
    public final static String kFZUrlRouterKeyForKLineGame = "/kLineGame/Detail/";

    /**
     *  鑫方指针详情界面
     */
    public final static String kFZUrlRouterKeyForXFPointer = "/xfPointer/Detail/";
}
