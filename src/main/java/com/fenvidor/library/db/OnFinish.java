/*
 * Reports whether an owner is finishing; NoLeakDaoProcessCallback drops results when this returns
 * true.
 */
package com.fenvidor.library.db;

public interface OnFinish {
    boolean isFinishing ();
}
