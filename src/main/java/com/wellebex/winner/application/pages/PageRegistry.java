package com.wellebex.winner.application.pages;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Page keys of the home entries and the page ids they open: my stocks, and the trade home for margin and positions.
 */
public final class PageRegistry {
    public static final String OPTIONAL_PAGE_KEY = "optional";
    private static final PageRegistry INSTANCE = new PageRegistry();
    private final Map<String, String> pages = new HashMap<>();

    private PageRegistry() {
        pages.put(OPTIONAL_PAGE_KEY, "1-4");
        pages.put("margin", "1-21");
        pages.put("volume", "1-21");
        pages.put("trade", "1-21");
    }

    public static PageRegistry getInstance() {
        return INSTANCE;
    }

    public Map<String, String> getPageMap() {
        return Collections.unmodifiableMap(pages);
    }

    /** The page id of a key; a key that is already a page id is returned as it is. */
    public String resolve(String key) {
        String id = pages.get(key);
        return id == null ? key : id;
    }
}
