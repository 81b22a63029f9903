/*
 * An immutable pair of a cache key and its string value, both fixed at construction.
 */
package com.qiyukf;

/**
 * A cached value under its key.
 */
public class CacheEntry {

    private final String key;
    private final String value;

    public CacheEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
