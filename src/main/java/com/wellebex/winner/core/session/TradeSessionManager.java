package com.wellebex.winner.core.session;

import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.business.menu.MenuProvider;
import com.wellebex.winner.config.menu.MenuConfig;
import com.wellebex.winner.helper.ActivityRouter;
import com.wellebex.winner.model.AccountInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The trade menus and the pages this build offers: menu groups per account kind, the query entries (items with a
 * function code) by id, and the page of a page id when the plugin registry allows it.
 */
public class TradeSessionManager implements MenuProvider {
    private final WinnerApplication app;
    private final MenuConfig config = new MenuConfig();
    private final Map<String, AccountInfo> queries = new HashMap<>();

    public TradeSessionManager(WinnerApplication app) {
        this.app = app;
    }

    public void init() {
        reload();
    }

    @Override
    public synchronized void reload() {
        config.load(app);
        queries.clear();
        for (MenuConfig.MenuItem m : config.getAll()) {
            if (m.getFunction() == null || m.getId() == null) continue;
            AccountInfo q = new AccountInfo();
            q.setFunctionCode(m.getFunction());
            q.setExtraParams(m.getParams());
            q.setExtraInfo(m.getInfo());
            q.setShowDate(m.isShowDate());
            queries.put(m.getId(), q);
        }
    }

    @Override
    public List<MenuEntry> getMenuItems(String type, String group) {
        List<MenuEntry> out = new ArrayList<>();
        MenuConfig.MenuItem g = config.find(type, group);
        if (g != null) for (MenuConfig.MenuItem m : g.getChildren()) out.add(new MenuEntry(m));
        return out;
    }

    /** The items of a menu, or of its child group childId; null when there is no such menu or group. */
    public List<MenuConfig.MenuItem> getMenuItems(String type, String id, String childId) {
        MenuConfig.MenuItem m = config.find(type, id);
        if (m != null && childId != null) m = m.find(childId);
        return m == null ? null : new ArrayList<>(m.getChildren());
    }

    /** The child groups of a menu (children that have items themselves). */
    public List<MenuConfig.MenuItem> getSubMenus(String type, String id) {
        List<MenuConfig.MenuItem> out = new ArrayList<>();
        MenuConfig.MenuItem m = config.find(type, id);
        if (m != null) for (MenuConfig.MenuItem c : m.getChildren()) if (!c.getChildren().isEmpty()) out.add(c);
        return out;
    }

    /** The query entries by menu id. */
    public synchronized Map<String, AccountInfo> getAccountMap() {
        return queries;
    }

    /** The menu name of a page id ("1-21-4-9" 当日委托), or null. */
    public synchronized String findTitle(String id) {
        for (MenuConfig.MenuItem m : config.getAll()) if (m.getId() != null && m.getId().equals(id)) return m.getTitle();
        return null;
    }

    /** The activity of a page id this build offers, or null. */
    public String findActivityById(String id) {
        if (app.getPluginRegistry() != null && !app.getPluginRegistry().hasPermission(id)) return null;
        return ActivityRouter.findActivity(id);
    }

    public String findFunction(String id) {
        return findActivityById(id);
    }
}
