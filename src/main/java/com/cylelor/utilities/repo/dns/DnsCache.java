/*
 * Keeps a process-wide map from host name to the addresses configured for it. setDnsData replaces
 * the whole map with copies of the given lists, and lookup returns the first address for a host.
 * HttpClientManager.open calls lookup for plain http hosts.
 */
package com.cylelor.utilities.repo.dns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Addresses configured for host names (server_config "dnsData"): host -> addresses to try.
 */
public class DnsCache {
    private static final DnsCache instance = new DnsCache();

    /**
     * ConcurrentHashMap cannot hold null keys or values, which is why setDnsData skips null
     * entries and getAddresses checks for a null host first.
     */
    private final Map<String, List<String>> dnsData = new ConcurrentHashMap<>();

    private DnsCache() {
    }

    public static DnsCache getInstance() {
        return instance;
    }

    public void setDnsData(HashMap<String, ArrayList<String>> data) {
        // The map is cleared and then refilled, so a reader running between the two steps can find
        // fewer hosts than either the old or the new data holds.
        dnsData.clear();
        if (data != null) {
            for (Map.Entry<String, ArrayList<String>> entry : data.entrySet()) {
                // Entries with a null key, a null list or an empty list are dropped, so a stored
                // list always has at least one address.
                if (entry.getKey() != null && entry.getValue() != null && !entry.getValue().isEmpty()) {
                    // The list is copied, so later changes to the caller's ArrayList do not reach
                    // the cache.
                    dnsData.put(entry.getKey(), new ArrayList<>(entry.getValue()));
                }
            }
        }
    }

    public List<String> getAddresses(String host) {
        return host == null ? null : dnsData.get(host);
    }

    /**
     * The first configured address for host, or null when the host has none.
     */
    public String lookup(String host) {
        List<String> addresses = getAddresses(host);
        return (addresses == null || addresses.isEmpty()) ? null : addresses.get(0);
    }
}
