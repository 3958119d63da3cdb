/*
 * Keeps values in memory per key, each valid for five minutes from when it was stored. Expired
 * entries are removed lazily on the next get, not by any background sweep.
 */
package com.cylelor.app.xf.robo.advisor.models.data;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;

public class MemoryCache<K> {

    private Map<K, CacheEntry> entries;

    public MemoryCache() {
        this.entries = new HashMap<>();
    }

    /**
     * Returns null for a null key, a missing entry, a stored null or an expired entry, so callers
     * cannot tell these cases apart.
     */
    public Object get(K key) {
        if (key == null) {
            return null;
        }

        CacheEntry entry = entries.get(key);
        if (entry == null) {
            return null;
        }

        if (entry.getResult() == null) {
            return null;
        }

        // Expiry is strict. With the 300,000 ms default, an entry put at t=0 is still returned at
        // t=300,000 and is removed at t=300,001.
        if (System.currentTimeMillis() - entry.getUpdateTime() > entry.getTimeout()) {
            entries.remove(key);
            return null;
        } else {
            return entry.getResult();
        }
    }

    public void clear() {
        entries.clear();
    }

    /**
     * Replacing a key starts its five-minute window again.
     */
    public void put(K key, Object data) {
        entries.put(key, new CacheEntry(System.currentTimeMillis(), data));
    }

    @Data
    public static class CacheEntry {
        private long updateTime;

        private long timeout = 1000 * 60 * 5;

        private Object result;

        public CacheEntry(long updateTime, Object result) {
            this.updateTime = updateTime;
            this.result = result;
        }

        @Override
        public String toString() {
            return "RemoteCacheRepository.Cache(updateTime=" + getUpdateTime() + ", timeout=" + getTimeout() + ", result=" + getResult() + ")";
        }
    }
}
