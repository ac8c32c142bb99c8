/*
 * A single shared registry that Fresco's caches add themselves to, so the app can pass one trim
 * level to all of them at once. Registration and removal are synchronized on the registry, and
 * trim works from a snapshot.
 */
package com.fenvidor.comic.fresco;

import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds Fresco's trimmable caches so the app can tell them all to shrink when the system is low on
 * memory (trim).
 */
public class FrescoMemoryTrimmableRegistry implements MemoryTrimmableRegistry {

    private static final FrescoMemoryTrimmableRegistry instance = new FrescoMemoryTrimmableRegistry();

    private final List<MemoryTrimmable> trimmables = new ArrayList<>();

    public static FrescoMemoryTrimmableRegistry getInstance() {
        return instance;
    }

    @Override
    public synchronized void registerMemoryTrimmable(MemoryTrimmable trimmable) {
        // Null and duplicate registrations are ignored, so each cache is trimmed at most once per
        // call.
        if (trimmable != null && !trimmables.contains(trimmable)) {
            trimmables.add(trimmable);
        }
    }

    @Override
    public synchronized void unregisterMemoryTrimmable(MemoryTrimmable trimmable) {
        trimmables.remove(trimmable);
    }

    public void trim(MemoryTrimType trimType) {
        List<MemoryTrimmable> copy;
        synchronized (this) {
            // Copying under the lock and trimming outside it lets a cache unregister during its
            // own trim without a concurrent modification error. It also keeps other threads from
            // blocking on slow trims.
            copy = new ArrayList<>(trimmables);
        }
        for (MemoryTrimmable trimmable : copy) {
            trimmable.trim(trimType);
        }
    }
}
