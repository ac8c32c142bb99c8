package com.fenvidor.comic.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Background threads: a shared pool for ordinary work and a separate one for short jobs that
 * must not wait behind it (image decoding for the reader).
 */
public final class ThreadPoolUtils {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    private static final ExecutorService NORMAL = Executors.newFixedThreadPool(
            Math.max(2, Math.min(CPU_COUNT - 1, 4)), new NamedThreadFactory("xm-pool"));

    private static final ExecutorService FAST = Executors.newCachedThreadPool(
            new NamedThreadFactory("xm-fast"));

    private ThreadPoolUtils() {
    }

    public static void execute(Runnable runnable) {
        if (runnable != null) {
            NORMAL.execute(runnable);
        }
    }

    public static void executeFast(Runnable runnable) {
        if (runnable != null) {
            FAST.execute(runnable);
        }
    }

    private static class NamedThreadFactory implements ThreadFactory {
        private final String prefix;
        private final AtomicInteger count = new AtomicInteger();

        NamedThreadFactory(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, prefix + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    }
}
