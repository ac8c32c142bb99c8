package com.fenvidor.comic.features.task;

/**
 * One countdown of TaskController: the key it reports under (a task id) and the seconds left,
 * which run() lowers once a second.
 */
public abstract class CountDownRunnable implements Runnable {

    private final long key;
    /**
     * The only mutable state; the key stays fixed so it can name the countdown.
     */
    private int count;

    public CountDownRunnable(long key, int count) {
        this.key = key;
        this.count = count;
    }

    public long getKey() {
        return key;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
