/*
 * One parse of the raw XML fills a map from menu kind to its top items, building the tree with a
 * stack of open items. getMenus, find and getAll then read that tree, and every method is
 * synchronized on the instance. load clears the map first, so calls before load, or after a
 * missing resource, see no items.
 */
package com.wellebex.winner.config.menu;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The trade menus per account kind ("general", "margin", "option", "futures"), read from the raw resource
 * trade_menu.xml: {@code <menus><menu type="general"><item id="main_function"><item id="1-21-4" title="买入"/>}
 * ... ; items nest to any depth and may carry function, params, info and show_date for query pages.
 */
public class MenuConfig {
    /**
     * A node of the menu tree; load sets its attribute fields, and children holds the nested items
     * in file order.
     */
    public static class MenuItem implements Serializable {
        private static final long serialVersionUID = 1L;
        private String id;
        private String title;
        private String subtitle;
        private String function;
        private String params;
        private String info;
        private boolean showDate;
        private final List<MenuItem> children = new ArrayList<>();

        public MenuItem() {
        }

        public MenuItem(String id, String title) {
            this.id = id;
            this.title = title;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Same value as getId under another name.
         */
        public String getPageId() {
            return id;
        }

        public void setPageId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getFunction() {
            return function;
        }

        public String getParams() {
            return params;
        }

        public String getInfo() {
            return info;
        }

        public boolean isShowDate() {
            return showDate;
        }

        public List<MenuItem> getChildren() {
            return children;
        }

        /**
         * Looks only at direct children, not deeper levels, and returns the first match.
         */
        public MenuItem find(String childId) {
            for (MenuItem c : children) if (c.id != null && c.id.equals(childId)) return c;
            return null;
        }
    }

    private final Map<String, List<MenuItem>> menus = new HashMap<>();

    public synchronized void load(Context context) {
        menus.clear();
        // getIdentifier returns 0 when the app has no raw trade_menu, which leaves the menus
        // empty.
        int res = context.getResources().getIdentifier("trade_menu", "raw", context.getPackageName());
        if (res == 0) return;
        try (InputStream in = context.getResources().openRawResource(res)) {
            XmlPullParser xp = Xml.newPullParser();
            xp.setInput(in, "UTF-8");
            List<MenuItem> roots = null;
            List<MenuItem> stack = new ArrayList<>();
            for (int ev = xp.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = xp.next()) {
                // Each menu tag starts a fresh root list; a second menu of the same type replaces
                // the first.
                if (ev == XmlPullParser.START_TAG && "menu".equals(xp.getName())) {
                    roots = new ArrayList<>();
                    menus.put(xp.getAttributeValue(null, "type"), roots);
                } else if (ev == XmlPullParser.START_TAG && "item".equals(xp.getName()) && roots != null) {
                    MenuItem item = new MenuItem(xp.getAttributeValue(null, "id"), xp.getAttributeValue(null, "title"));
                    item.subtitle = xp.getAttributeValue(null, "subtitle");
                    item.function = xp.getAttributeValue(null, "function");
                    item.params = xp.getAttributeValue(null, "params");
                    item.info = xp.getAttributeValue(null, "info");
                    // Only the exact text true turns showDate on; any other value or a missing
                    // attribute leaves it false.
                    item.showDate = "true".equals(xp.getAttributeValue(null, "show_date"));
                    // The stack holds the open items: with it empty the item becomes a root,
                    // otherwise it joins the innermost open item, and it stays open until its end
                    // tag pops it.
                    if (stack.isEmpty()) roots.add(item);
                    else stack.get(stack.size() - 1).children.add(item);
                    stack.add(item);
                } else if (ev == XmlPullParser.END_TAG && "item".equals(xp.getName()) && !stack.isEmpty()) {
                    stack.remove(stack.size() - 1);
                }
            }
        } catch (Exception e) {
            // A read or parse error is logged, and the items read before it stay in the map.
            android.util.Log.e("MenuConfig", "trade_menu", e);
        }
    }

    /** The top items of a menu kind. */
    public synchronized List<MenuItem> getMenus(String type) {
        List<MenuItem> roots = menus.get(type);
        // An unknown kind gets a new empty list on each call, so adding to it stores nothing; a
        // known kind returns its stored list itself.
        return roots == null ? new ArrayList<MenuItem>() : roots;
    }

    public synchronized MenuItem find(String type, String id) {
        // Breadth-first, so when an id occurs at several depths the shallowest match wins.
        List<MenuItem> todo = new ArrayList<>(getMenus(type));
        while (!todo.isEmpty()) {
            MenuItem m = todo.remove(0);
            if (m.id != null && m.id.equals(id)) return m;
            todo.addAll(m.children);
        }
        return null;
    }

    /** Every item of every kind, in depth-first order. */
    public synchronized List<MenuItem> getAll() {
        List<MenuItem> out = new ArrayList<>();
        // Kinds come in HashMap iteration order, which is unspecified; within a kind each parent
        // precedes its children.
        for (List<MenuItem> roots : menus.values()) collect(roots, out);
        return out;
    }

    private static void collect(List<MenuItem> items, List<MenuItem> out) {
        for (MenuItem m : items) {
            out.add(m);
            collect(m.children, out);
        }
    }
}
