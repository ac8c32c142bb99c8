/*
 * Opens the app's single SQLite database and runs inserts, updates, deletes and queries on it.
 * Operations that take a model or a class find their table through Tables.of and convert with that
 * table's toValues and fromCursor; selections reach SQLite as WHERE text with bound arguments.
 * Each callback variant wraps the matching direct method in a task for one daemon executor thread,
 * so those tasks run one at a time in the order they were submitted. The schema comes from the
 * table list: OpenHelper creates all tables when the file is new. On each writable open it also
 * adds tables and columns that the list declares but the file lacks.
 */
package com.fenvidor.comic.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenvidor.comic.XMApp;
import com.fenvidor.library.db.DaoCallback;
import com.fenvidor.library.db.DaoProcessCallback;
import com.fenvidor.library.db.DatabaseController;
import com.fenvidor.library.db.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The app's database. Each model type is stored in the table that {@link Tables} names for it;
 * a selection is a WHERE condition with "?" placeholders, optionally followed by ORDER BY and
 * LIMIT (see {@link Utils}). Methods without a callback run on the calling thread; those with a
 * callback run on the database thread and answer through
 * {@link DatabaseController#doCallback(DaoCallback, Object)}.
 */
public final class XMDatabaseManager extends DatabaseController {
    private static final String DATABASE_NAME = "xm_comic.db";
    /**
     * Raising it makes the helper call onUpgrade, which only creates tables; onOpen adds missing
     * columns at any version.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Volatile, so a thread that sees a non-null instance also sees it fully built, as the
     * double-checked lock in getInstance requires.
     */
    private static volatile XMDatabaseManager instance;

    private final OpenHelper helper;
    /**
     * One thread runs all async work, so two callback calls on the same rows run in submission
     * order. The thread is a daemon and does not keep the process alive.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "xm-database");
            thread.setDaemon(true);
            return thread;
        }
    });

    private XMDatabaseManager(Context context) {
        // The application context is kept when available, so the helper does not hold on to an
        // Activity.
        helper = new OpenHelper(context.getApplicationContext() == null ? context : context.getApplicationContext());
    }

    public static XMDatabaseManager getInstance() {
        if (instance == null) {
            synchronized (XMDatabaseManager.class) {
                if (instance == null) {
                    // The first call builds the manager from the application object; later calls
                    // return the same one.
                    instance = new XMDatabaseManager(XMApp.getInstance());
                }
            }
        }
        return instance;
    }

    private SQLiteDatabase db() {
        // The helper caches the open database. The first call creates or opens the file and so
        // runs onCreate or onOpen, which may do schema work on the calling thread.
        return helper.getWritableDatabase();
    }

    private static String where(String selection) {
        // Example: "comic_id = ? ORDER BY create_time DESC" becomes " WHERE comic_id = ? ORDER BY
        // create_time DESC". Null or blank text adds nothing, so the statement covers every row.
        return selection == null || selection.trim().length() == 0 ? "" : " WHERE " + selection;
    }

    // ---- threads ----

    public void execute(Runnable runnable) {
        // Runs on the database thread after any work queued before it.
        executor.execute(runnable);
    }

    public <T> void execute(final DaoProcessCallback<T> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Unlike async, nothing here catches an exception from onProcess, and when one is
                // thrown doCallback is not reached.
                T result = callback.onProcess();
                doCallback(callback, result);
            }
        });
    }

    private <T> void async(final DaoCallback<T> callback, final Work<T> work) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                try {
                    // A RuntimeException in the work is printed, and the callback then receives
                    // null instead of a result.
                    result = work.run();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                doCallback(callback, result);
            }
        });
    }

    /**
     * One unit of database work run on the executor; its value goes to the callback.
     */
    private interface Work<T> {
        T run();
    }

    // ---- insert ----

    public boolean insert(Object model) {
        // The runtime class chooses the table, so a subclass instance goes to its registered
        // parent's table.
        return insert(model.getClass(), model);
    }

    @SuppressWarnings("unchecked")
    public boolean insert(Class<?> type, Object model) {
        if (model == null) {
            return false;
        }
        Table<Object> table = Tables.of(type);
        // SQLiteDatabase.insert reports failure by returning -1 instead of throwing.
        long rowId = db().insert(table.name, null, table.toValues(model));
        if (rowId != -1) {
            // Only a successful insert writes the new key back, and only models whose table keeps
            // a row key take it.
            table.setRowId(model, rowId);
        }
        return rowId != -1;
    }

    public void insert(final Object model, DaoCallback<Boolean> callback) {
        async(callback, new Work<Boolean>() {
            @Override
            public Boolean run() {
                return insert(model);
            }
        });
    }

    /**
     * Updates the first row that the selection matches, or inserts the model when none does.
     */
    public boolean insertOrUpdate(Object model, String selection, String[] selectionArgs) {
        if (model == null) {
            return false;
        }
        // Example: with selection "comic_id = ?" and argument "42", an existing match with row key
        // 7 is updated and the model gets key 7. Without a match, a new row is inserted.
        Table<Object> table = Tables.of(model.getClass());
        SQLiteDatabase db = db();
        long rowId = -1;
        // Only the id of the first matching row is needed; with no selection, the first row of the
        // table is used.
        Cursor cursor = db.rawQuery("SELECT " + Table.ROW_ID + " FROM " + table.name + where(selection), selectionArgs);
        try {
            if (cursor.moveToFirst()) {
                rowId = cursor.getLong(0);
            }
        } finally {
            Utils.closeSafely(cursor);
        }
        ContentValues values = table.toValues(model);
        if (rowId == -1) {
            rowId = db.insert(table.name, null, values);
            if (rowId == -1) {
                return false;
            }
        } else {
            // Dropping create_time keeps the row's original creation time. The update targets the
            // found row id only, so just one row changes even when the selection matches several.
            values.remove(Table.CREATE_TIME);
            db.update(table.name, values, Table.ROW_ID + " = ?", new String[]{String.valueOf(rowId)});
        }
        // Both paths give the model the row key, so after an update it names the existing row.
        table.setRowId(model, rowId);
        return true;
    }

    public void insertOrUpdate(final Object model, final String selection, final String[] selectionArgs,
                               DaoCallback<Boolean> callback) {
        async(callback, new Work<Boolean>() {
            @Override
            public Boolean run() {
                return insertOrUpdate(model, selection, selectionArgs);
            }
        });
    }

    // ---- update ----

    /** Writes all of the model's columns into the rows the selection matches. */
    public boolean update(Object model, String selection, String[] selectionArgs) {
        Table<Object> table = Tables.of(model.getClass());
        ContentValues values = table.toValues(model);
        // create_time is removed so updates keep each row's creation time; every other column from
        // toValues is written, including nulls.
        values.remove(Table.CREATE_TIME);
        // True when at least one row changed; a null selection applies the values to all rows.
        return db().update(table.name, values, selection, selectionArgs) > 0;
    }

    public boolean update(Class<?> type, ContentValues values, String selection, String[] selectionArgs) {
        // Only the columns in the given values change, written exactly as passed.
        return db().update(Tables.of(type).name, values, selection, selectionArgs) > 0;
    }

    public void update(final Class<?> type, final ContentValues values, final String selection,
                       final String[] selectionArgs, DaoCallback<Boolean> callback) {
        async(callback, new Work<Boolean>() {
            @Override
            public Boolean run() {
                return update(type, values, selection, selectionArgs);
            }
        });
    }

    /** Applies one set of values to every row whose row id is in the list. */
    public void update(final Class<?> type, final List<Long> rowIds, final ContentValues values,
                       DaoCallback<Boolean> callback) {
        async(callback, new Work<Boolean>() {
            @Override
            public Boolean run() {
                // A null or empty id list returns false without touching the database.
                if (rowIds == null || rowIds.isEmpty()) {
                    return false;
                }
                String[] args = new String[rowIds.size()];
                for (int i = 0; i < args.length; i++) {
                    args[i] = String.valueOf(rowIds.get(i));
                }
                // The ids become text arguments in list order, bound to the condition that
                // Utils.in builds for that count.
                return update(type, values, Utils.in(Table.ROW_ID, args.length), args);
            }
        });
    }

    /**
     * Updates one row per entry, in one transaction: each entry names its row through its value
     * of the key column, and its other values are written into that row.
     */
    public boolean batchUpdate(Class<?> type, List<ContentValues> valuesList, String keyColumn) {
        // A null list returns false; an empty list runs an empty transaction and returns true.
        if (valuesList == null) {
            return false;
        }
        String name = Tables.of(type).name;
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (ContentValues entry : valuesList) {
                // Copied so that removing the key does not change the caller's entry.
                ContentValues values = new ContentValues(entry);
                String key = values.getAsString(keyColumn);
                values.remove(keyColumn);
                // Entries without the key, or with nothing besides it, are skipped.
                if (key == null || values.size() == 0) {
                    continue;
                }
                // Example: with keyColumn comic_id, the entry {comic_id: 5, read_position: 12}
                // sets read_position to 12 in the rows whose comic_id is 5.
                db.update(name, values, Utils.equal(keyColumn), new String[]{key});
            }
            // Marked successful only after every entry is applied. An exception skips this line,
            // so endTransaction rolls all entries back and false is returned.
            db.setTransactionSuccessful();
            // True even when some keys matched no row.
            return true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
        }
    }

    public void batchUpdate(final Class<?> type, final List<ContentValues> valuesList, final String keyColumn,
                            DaoCallback<Boolean> callback) {
        async(callback, new Work<Boolean>() {
            @Override
            public Boolean run() {
                return batchUpdate(type, valuesList, keyColumn);
            }
        });
    }

    // ---- delete ----

    public boolean delete(Class<?> type, long rowId) {
        // True only if a row with that key existed and was removed.
        return db().delete(Tables.of(type).name, Table.ROW_ID + " = ?", new String[]{String.valueOf(rowId)}) > 0;
    }

    public boolean delete(Class<?> type, long[] rowIds) {
        // A null or empty array returns false without touching the database.
        if (rowIds == null || rowIds.length == 0) {
            return false;
        }
        String[] args = new String[rowIds.length];
        for (int i = 0; i < rowIds.length; i++) {
            args[i] = String.valueOf(rowIds[i]);
        }
        return db().delete(Tables.of(type).name, Utils.in(Table.ROW_ID, args.length), args) > 0;
    }

    public void delete(final Class<?> type, final long[] rowIds, DaoCallback<Boolean> callback) {
        async(callback, new Work<Boolean>() {
            @Override
            public Boolean run() {
                return delete(type, rowIds);
            }
        });
    }

    public boolean delete(Class<?> type, String selection, String[] selectionArgs) {
        return db().delete(Tables.of(type).name, selection, selectionArgs) > 0;
    }

    public void delete(final Class<?> type, final String selection, final String[] selectionArgs,
                       DaoCallback<Boolean> callback) {
        async(callback, new Work<Boolean>() {
            @Override
            public Boolean run() {
                return delete(type, selection, selectionArgs);
            }
        });
    }

    public void deleteAllAsync(final Class<?> type) {
        async(null, new Work<Boolean>() {
            @Override
            public Boolean run() {
                // A null selection removes every row. No callback was passed, so the outcome is
                // not reported to the caller.
                return db().delete(Tables.of(type).name, null, null) > 0;
            }
        });
    }

    // ---- query ----

    public boolean has(Class<?> type, String selection, String[] selectionArgs) {
        Cursor cursor = db().rawQuery("SELECT " + Table.ROW_ID + " FROM " + Tables.of(type).name + where(selection),
                selectionArgs);
        try {
            // True as soon as one row matches; only the id column is fetched.
            return cursor.moveToFirst();
        } finally {
            Utils.closeSafely(cursor);
        }
    }

    public void has(final Class<?> type, final String selection, final String[] selectionArgs,
                    DaoCallback<Boolean> callback) {
        async(callback, new Work<Boolean>() {
            @Override
            public Boolean run() {
                return has(type, selection, selectionArgs);
            }
        });
    }

    /** The first row that the selection matches, or null. */
    public <T> T query(Class<T> type, String selection, String[] selectionArgs) {
        // Every matching row is converted before the first is taken, so adding LIMIT 1 to the
        // selection keeps the work to one row.
        List<T> list = queryMany(type, selection, selectionArgs);
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> void query(final Class<T> type, final String selection, final String[] selectionArgs,
                          DaoCallback<T> callback) {
        async(callback, new Work<T>() {
            @Override
            public T run() {
                return query(type, selection, selectionArgs);
            }
        });
    }

    /** Every row that the selection matches, as models of the given type; never null. */
    public <T> List<T> queryMany(Class<T> type, String selection, String[] selectionArgs) {
        Table<T> table = Tables.of(type);
        List<T> list = new ArrayList<>();
        // SELECT * gives fromCursor every column by name, including the id column that row-key
        // fields read.
        Cursor cursor = db().rawQuery("SELECT * FROM " + table.name + where(selection), selectionArgs);
        try {
            while (cursor.moveToNext()) {
                // The requested type is passed on, so a subclass stored in a parent's table comes
                // back as that subclass.
                list.add(table.fromCursor(cursor, type));
            }
        } finally {
            Utils.closeSafely(cursor);
        }
        return list;
    }

    public <T> void queryMany(final Class<T> type, final String selection, final String[] selectionArgs,
                              DaoCallback<List<T>> callback) {
        async(callback, new Work<List<T>>() {
            @Override
            public List<T> run() {
                return queryMany(type, selection, selectionArgs);
            }
        });
    }

    public <T> void queryAll(final Class<T> type, DaoCallback<List<T>> callback) {
        async(callback, new Work<List<T>>() {
            @Override
            public List<T> run() {
                // No selection, so every row of the type's table is returned.
                return queryMany(type, null, null);
            }
        });
    }

    /**
     * The value of a column (or of an expression such as MAX(column)) in the first row the
     * selection matches; Long.MIN_VALUE when there is no row or no value.
     */
    public long getLong(Class<?> type, String column, String selection, String[] selectionArgs) {
        // The column text goes into the statement as given, so an aggregate such as COUNT(*) works
        // here.
        Cursor cursor = db().rawQuery("SELECT " + column + " FROM " + Tables.of(type).name + where(selection),
                selectionArgs);
        try {
            // Example: MAX(create_time) over an empty table yields one row holding NULL, which
            // returns Long.MIN_VALUE just as no row does.
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
            return Long.MIN_VALUE;
        } finally {
            Utils.closeSafely(cursor);
        }
    }

    public void getLong(final Class<?> type, final String column, final String selection,
                        final String[] selectionArgs, DaoCallback<Long> callback) {
        async(callback, new Work<Long>() {
            @Override
            public Long run() {
                return getLong(type, column, selection, selectionArgs);
            }
        });
    }

    /** The text of a column in the first row the selection matches, or null. */
    public String getString(Class<?> type, String column, String selection, String[] selectionArgs) {
        Cursor cursor = db().rawQuery("SELECT " + column + " FROM " + Tables.of(type).name + where(selection),
                selectionArgs);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            Utils.closeSafely(cursor);
        }
    }

    /** Runs a whole statement; the caller closes the cursor. */
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        // The statement runs as given, with no table lookup.
        return db().rawQuery(sql, selectionArgs);
    }

    private static final class OpenHelper extends SQLiteOpenHelper {
        OpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only for a new file, creating every registered table in registration order.
            for (Table<?> table : Tables.all()) {
                db.execSQL(table.createSql());
            }
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
            // A read-only database cannot be altered, so the schema check is skipped.
            if (db.isReadOnly()) {
                return;
            }
            // Tables and columns added since the file was made are added to it.
            for (Table<?> table : Tables.all()) {
                // CREATE TABLE IF NOT EXISTS adds tables registered after the file was made and
                // leaves existing ones untouched.
                db.execSQL(table.createSql());
                Set<String> existing = new HashSet<>();
                Cursor cursor = db.rawQuery("PRAGMA table_info(" + table.name + ")", null);
                try {
                    while (cursor.moveToNext()) {
                        existing.add(cursor.getString(cursor.getColumnIndex("name")));
                    }
                } finally {
                    Utils.closeSafely(cursor);
                }
                for (java.util.Map.Entry<String, String> column : table.columns.entrySet()) {
                    // Columns are only added, never removed or retyped. Existing rows get NULL or
                    // the declared DEFAULT in a new column.
                    if (!existing.contains(column.getKey())) {
                        db.execSQL("ALTER TABLE " + table.name + " ADD COLUMN " + column.getKey() + " " + column.getValue());
                    }
                }
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Re-running onCreate only adds missing tables; the helper calls onOpen afterwards,
            // which adds any missing columns.
            onCreate(db);
        }
    }
}
