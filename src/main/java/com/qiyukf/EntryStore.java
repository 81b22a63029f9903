package com.qiyukf;

/**
 * Where cached entries are looked up; null when none is under the key.
 */
public interface EntryStore {
    CacheEntry find(String key);
}
