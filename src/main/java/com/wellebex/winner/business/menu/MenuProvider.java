package com.wellebex.winner.business.menu;

import com.wellebex.winner.config.menu.MenuConfig;

import java.util.List;

/**
 * Gives the entries of a trade menu group of an account kind.
 */
public interface MenuProvider {
    /** A menu entry shown on the trade home: page id, title and subtitle. */
    class MenuEntry extends MenuConfig.MenuItem {
        private static final long serialVersionUID = 1L;

        public MenuEntry() {
        }

        public MenuEntry(MenuConfig.MenuItem item) {
            super(item.getId(), item.getTitle());
            setSubtitle(item.getSubtitle());
        }
    }

    /** Reads the menus again. */
    void reload();

    /** The entries under the group of the kind; an empty list when there is none. */
    List<MenuEntry> getMenuItems(String type, String group);
}
