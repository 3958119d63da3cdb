/*
 * Shared constant entries of the bottom menu, each pairing an id with its label; most ids are
 * numbered page ids such as 1-21, two are plain words.
 */
package com.wellebex.winner.application.menu;

import com.wellebex.winner.model.MenuItem2;

/**
 * The entries of the bottom menu.
 */
public final class MenuItems {
    public static final MenuItem2 MENU_1_4 = new MenuItem2("1-4", "自选");
    public static final MenuItem2 MENU_1_21_31 = new MenuItem2("1-21-31", "行情");
    public static final MenuItem2 MENU_1_21 = new MenuItem2("1-21", "交易");
    public static final MenuItem2 MENU_1_18 = new MenuItem2("1-18", "资讯");
    public static final MenuItem2 MENU_1_50 = new MenuItem2("1-50", "首页");
    public static final MenuItem2 MENU_1_52 = new MenuItem2("1-52", "新股");
    public static final MenuItem2 MENU_FINANCIAL = new MenuItem2("financial", "理财");
    public static final MenuItem2 MENU_MESSAGE = new MenuItem2("message", "消息");

    /**
     * No instances: only the static entries are used.
     */
    private MenuItems() {
    }
}
