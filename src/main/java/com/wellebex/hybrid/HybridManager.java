/*
 * Keeps the host whitelist for the JS bridge and checks page URLs against it. setWhitelist
 * replaces the whole list and isAllowed reads it; both are synchronized on the single shared
 * instance. Patterns and hosts are compared in lower case.
 */
package com.wellebex.hybrid;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * The hosts whose pages may use the app's JS bridge: "*" allows all, "*.example" a domain and its sub-domains.
 */
public final class HybridManager {
    private static final HybridManager INSTANCE = new HybridManager();
    private final List<String> whitelist = new ArrayList<>();

    private HybridManager() {
    }

    public static HybridManager getInstance() {
        return INSTANCE;
    }

    /** Comma separated host patterns. */
    public synchronized void setWhitelist(String patterns) {
        whitelist.clear();
        if (patterns == null) return;
        // Empty pieces are dropped. For example, " A.com, ,*.b.org" gives the list "a.com" and
        // "*.b.org".
        for (String p : patterns.split(",")) if (p.trim().length() > 0) whitelist.add(p.trim().toLowerCase());
    }

    public synchronized boolean isAllowed(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        // A null URL, or one with no host part, passes only when the list holds "*".
        if (host == null) return whitelist.contains("*");
        host = host.toLowerCase();
        for (String p : whitelist) {
            if (p.equals("*") || p.equals(host)) return true;
            // "*.b.org" matches "x.b.org" and "b.org" itself, because the dot is part of the
            // suffix it compares; "xb.org" fails both tests.
            if (p.startsWith("*.") && (host.endsWith(p.substring(1)) || host.equals(p.substring(2)))) return true;
        }
        return false;
    }
}
