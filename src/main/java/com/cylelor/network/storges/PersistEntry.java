package com.cylelor.network.storges;

import java.util.Set;

/**
 * Where the connection layer keeps what it learns between runs (connection results per address).
 */
public interface PersistEntry {
    Set<String> loadSet(String key);

    String loadString(String key);

    void saveSet(String key, Set<String> value);

    void saveString(String key, String value);
}
