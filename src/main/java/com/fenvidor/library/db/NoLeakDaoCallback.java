/*
 * Delivers a DaoCallback result only while the OnFinish, held through a weak reference, is still
 * reachable and reports it is not finishing. A null or collected OnFinish counts as finishing, so
 * the result is dropped.
 */
package com.fenvidor.library.db;

import java.lang.ref.WeakReference;

public abstract class NoLeakDaoCallback<T>
  implements DaoCallback<T>
{
  private final WeakReference<OnFinish> ref;

  public NoLeakDaoCallback(OnFinish finish)
  {
    if (finish == null){
        ref = null;
    }else {
        ref = new WeakReference(finish);
    }
  }

  private boolean isFinishing()
  {
      boolean finish = true;
    if (this.ref != null) {
        // read the referent once so it cannot be cleared between check and use
        OnFinish onFinish = this.ref.get();
        if (onFinish == null) {
            finish = true;
        }else {
           finish = onFinish.isFinishing();
        }
    }else{
        finish = true;
    }
    return finish;
  }

  /**
   * Callers go through this method rather than onCallback so that the finishing check is applied
   * first.
   */
  void onCallbackSafely(T t)
  {
    if (!isFinishing()) {
        onCallback(t);
    }
  }
}
