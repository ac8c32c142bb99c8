/*
 * Process-wide key/value store kept only in memory, reached through a lazily created singleton.
 * The backing map is created on the first put, so before that remove does nothing, contains and
 * getBoolean return false and get returns null. Writes and removals lock on the class object.
 */
package com.fenvidor.comic.cache;

import android.support.v4.util.ArrayMap;

/**
 * 在内存里缓存数据
 */

public final class GlobalMemoryCache {
    private static final class InstanceHolder {
        private static final GlobalMemoryCache instance = new GlobalMemoryCache();
    }

    public static final GlobalMemoryCache getInstance() {
        return InstanceHolder.instance;
    }

    private GlobalMemoryCache() {
    }

    private ArrayMap<String, Object> cacheMap;

    private void initMap() {
        if (cacheMap == null) {
            cacheMap = new ArrayMap<>();
        }
    }

    public void remove(String key) {
        if (cacheMap != null) {
            synchronized (GlobalMemoryCache.class) {
                cacheMap.remove(key);
            }
        }
    }

    public boolean contains(String key) {
        return cacheMap != null && cacheMap.containsKey(key);
    }

    public void put(String key, Object value) {
        synchronized (GlobalMemoryCache.class) {
            initMap();
            cacheMap.put(key, value);
        }
    }

    public Object get(String key) {
        return cacheMap != null ? cacheMap.get(key) : null;
    }

    public boolean getBoolean(String key) {
        if (cacheMap != null) {
            Object obj = cacheMap.get(key);
            // Only a stored Boolean true gives true; a missing key, a null value or a value of any
            // other type gives false.
            return obj instanceof Boolean && (Boolean) obj;
        } else {
            return false;
        }
    }
}
