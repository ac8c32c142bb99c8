/*
 * Passes a DAO result to onCallback only while the owner given at construction still exists and
 * says it is not finishing, holding that owner weakly.
 */
package com.fenvidor.library.db;

import java.lang.ref.WeakReference;

public abstract class NoLeakDaoProcessCallback<T> implements DaoCallback<T> {
    private final WeakReference<OnFinish> ref;
    public NoLeakDaoProcessCallback(OnFinish f) {
        if (f == null) {
            ref = null;
        } else {
            ref = new WeakReference<OnFinish>(f);
        }
    }

    private  boolean isFinishing () {
        // A null owner means results are always dropped.
        if (ref == null) {
            return true;
        }
        OnFinish finish = ref.get();
        return finish == null || finish.isFinishing();
    }

    public abstract T onProcess() ;

    void onCallbackSafely(T extra) {
        if (isFinishing()) {
            return;
        }
        onCallback(extra);
    }
}
