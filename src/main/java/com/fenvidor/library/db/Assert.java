/*
 * Static argument checks that throw IllegalArgumentException carrying the caller's message; the
 * class cannot be instantiated.
 */
package com.fenvidor.library.db;

/**
 * Argument checks that fail fast.
 */
public final class Assert {
    private Assert() {
    }

    public static void notNull(Object object, String message) {
        if (object == null) {
            throw new IllegalArgumentException(message);
        }
    }
}
