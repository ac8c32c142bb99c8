/*
 * Callback that receives a SQLiteDatabase to run work against it.
 */
package com.fenvidor.library.db;

import android.database.sqlite.SQLiteDatabase;

public abstract interface Action
{
  public abstract void action(SQLiteDatabase paramSQLiteDatabase);
}
