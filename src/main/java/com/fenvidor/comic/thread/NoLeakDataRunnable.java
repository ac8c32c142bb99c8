package com.fenvidor.comic.thread;

/**
 * A NoLeakRunnable that also carries a piece of data set before it runs.
 */
public abstract class NoLeakDataRunnable<T, D> extends NoLeakRunnable<T> {

    private D data;

    public NoLeakDataRunnable(T target) {
        super(target);
    }

    public void setData(D data) {
        this.data = data;
    }

    public D getData() {
        return data;
    }
}
