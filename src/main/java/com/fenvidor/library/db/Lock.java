package com.fenvidor.library.db;

/**
 * Shared monitors for code that must not interleave with other database writers.
 */
public enum Lock {
    /**
     * Used as a monitor, as in synchronized (Lock.GLOBAL_LOCK).
     */
    GLOBAL_LOCK
}
