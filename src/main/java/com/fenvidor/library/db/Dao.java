/*
 * Declares the data-access contract for entities of type T: inserts, updates, deletes, existence
 * checks and queries. Rows are addressed either by a long id or by a selection string paired with
 * an array of arguments. Single-row and batch variants sit side by side, and ContentValues
 * overloads let callers write columns directly without an entity. exeTransaction takes an Action,
 * the callback that receives the SQLiteDatabase itself.
 */
package com.fenvidor.library.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

public abstract interface Dao<T>
{
  /**
   * Takes raw ContentValues instead of a T, so columns are supplied directly rather than taken
   * from an entity.
   */
  public abstract boolean insert(ContentValues paramContentValues, boolean paramBoolean);

  public abstract boolean insert(T paramT);

  public abstract boolean insertOrUpdate(T paramT);

  /**
   * Adds a selection string and its arguments to the entity, the same pairing used by the update,
   * delete and query overloads.
   */
  public abstract boolean insertOrUpdate(T paramT, String paramString, String[] paramArrayOfString);

  public abstract boolean update(T paramT);

  public abstract boolean update(T paramT, String paramString, String[] paramArrayOfString);

  public abstract boolean update(ContentValues paramContentValues, String paramString, String[] paramArrayOfString);

  public abstract boolean batchInsert(List<T> paramList);

  public abstract boolean batchUpdate(List<T> paramList);

  public abstract boolean batchUpdate(List<T> paramList, String paramString, String[] paramArrayOfString);

  /**
   * Unlike the other batchUpdate overloads, this takes ContentValues rows and a single string with
   * no argument array.
   */
  public abstract boolean batchUpdate(List<ContentValues> paramList, String paramString);

  public abstract boolean delete(long paramLong);

  /**
   * Array form of delete by id; one boolean result covers the whole array.
   */
  public abstract boolean delete(long[] paramArrayOfLong);

  public abstract boolean delete(String paramString, String[] paramArrayOfString);

  public abstract boolean has(long paramLong);

  public abstract boolean has(String paramString, String[] paramArrayOfString);

  public abstract T query(long paramLong);

  public abstract T query(String paramString, String[] paramArrayOfString);

  public abstract List<T> queryAll();

  public abstract List<T> queryMany(String paramString, String[] paramArrayOfString);

  public abstract List<Long> getIds(String paramString, String[] paramArrayOfString);

  /**
   * Takes two strings before the argument array, where getIds takes only one.
   */
  public abstract List<Long> getLongs(String paramString1, String paramString2, String[] paramArrayOfString);

  public abstract List<String> getStrings(String paramString1, String paramString2, String[] paramArrayOfString);

  public abstract long getLong(String paramString1, String paramString2, String[] paramArrayOfString);

  public abstract String getString(String paramString1, String paramString2, String[] paramArrayOfString);

  public abstract boolean update(List<Long> paramList, ContentValues paramContentValues);

  /**
   * Returns an android Cursor, which the receiver must close when done.
   */
  public abstract Cursor rawQuery(String paramString, String[] paramArrayOfString);

  public abstract boolean exeTransaction(Action paramAction);
}
