package com.fenvidor.comic.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Maps one model type to one table: its name, its columns (besides the "id" row key) and the
 * conversion of a model to column values and back.
 */
abstract class Table<T> {
    static final String ROW_ID = "id";
    static final String CREATE_TIME = "create_time";

    final String name;
    /** column name to SQL type, in table order, without the row key */
    final Map<String, String> columns = new LinkedHashMap<>();

    Table(String name) {
        this.name = name;
    }

    Table<T> column(String column, String type) {
        columns.put(column, type);
        return this;
    }

    String createSql() {
        // The row key is always the first column and never appears in columns, so subclasses
        // declare only their own fields. AUTOINCREMENT keeps SQLite from reusing the id of a
        // deleted row.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
                .append(" (").append(ROW_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<String, String> entry : columns.entrySet()) {
            sql.append(", ").append(entry.getKey()).append(' ').append(entry.getValue());
        }
        return sql.append(')').toString();
    }

    /** Column values of the model, without the row key. */
    abstract ContentValues toValues(T model);

    /** A new model of the given type filled from the cursor's current row. */
    abstract T fromCursor(Cursor cursor, Class<?> type);

    /** Gives the model its row key after it was written. */
    void setRowId(T model, long rowId) {
    }

    /**
     * Uses the no-argument constructor even when it is private. A type without one fails here with
     * IllegalStateException.
     */
    static Object newInstance(Class<?> type) {
        try {
            java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create " + type.getName(), e);
        }
    }

    /**
     * A column missing from the cursor or holding NULL reads as null, so rows written before the
     * column existed still load.
     */
    static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    /**
     * A missing or NULL column reads as 0.
     */
    static long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? 0L : cursor.getLong(index);
    }

    static int getInt(Cursor cursor, String column) {
        // Narrows the stored long, so values outside the int range wrap.
        return (int) getLong(cursor, column);
    }
}
