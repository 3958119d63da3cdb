// Stands in for the obfuscated android.support.v4.util.LruCache: hands on to the served LruCache.
package android.support.v4.h;

import android.support.v4.util.LruCache;

import java.util.Map;

public class g<K, V> extends LruCache<K, V> {
    public g(int maxSize) {
        super(maxSize);
    }

    public final V a(K key) {
        return get(key);
    }

    public final V a(K key, V value) {
        return put(key, value);
    }

    public final void a() {
        evictAll();
    }

    public final Map<K, V> b() {
        return snapshot();
    }

    public final V b(K key) {
        return remove(key);
    }
}
