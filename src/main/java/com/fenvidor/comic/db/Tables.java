/*
 * Registers one table mapping per stored model type and finds the mapping for any object's class.
 * The static block fills an insertion-ordered map once when the class loads, and that order is the
 * order in which all() hands tables to schema creation. of() walks from the given class up its
 * superclass chain and returns the first registered mapping, so lookups for subclasses land in a
 * parent's table. Most mappings copy each model property to a fixed column by hand. FieldTable
 * instead builds its columns and conversions by reflection over the model's instance fields.
 * Values with no SQL counterpart pass through one shared Gson instance.
 */
package com.fenvidor.comic.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.fenvidor.comic.db.model.CacheModel;
import com.fenvidor.comic.db.model.ComicDetailModel;
import com.fenvidor.comic.db.model.ComicReadModel;
import com.fenvidor.comic.db.model.SchemeModel;
import com.fenvidor.comic.db.model.SearchHistoryModel;
import com.fenvidor.comic.db.model.TopicHistoryModel;
import com.fenvidor.comic.features.offline.OfflineTask;
import com.fenvidor.comic.features.tracker.bean.KKTrack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The tables of the app's database and the model types stored in each. A subclass of a
 * registered model type is stored in its parent's table.
 */
final class Tables {
    /**
     * Shared by OfflineTaskTableMapper for the image path list and by FieldTable for field values
     * that are not numbers, booleans or strings.
     */
    private static final Gson GSON = new Gson();
    /**
     * Keyed by the exact registered class. Insertion order is kept so that tables are created and
     * checked in the order they are registered below.
     */
    private static final Map<Class<?>, Table<?>> TABLES = new LinkedHashMap<>();

    static {
        // Each entry pairs a model class with its table. A second entry for the same class would
        // replace the first, and a class that no entry reaches makes of() throw.
        TABLES.put(CacheModel.class, new DataCacheTable());
        TABLES.put(ComicDetailModel.class, new ComicDetailTableMapper());
        TABLES.put(OfflineTask.class, new OfflineTaskTableMapper());
        TABLES.put(SchemeModel.class, new SchemeTableMapper());
        TABLES.put(KKTrack.class, new KKTrackTable());
        TABLES.put(SearchHistoryModel.class, new SearchHistoryTable());
        // No row-key field is named, so the row key of topic_history is never copied into or out
        // of a TopicHistoryModel.
        TABLES.put(TopicHistoryModel.class, new FieldTable<TopicHistoryModel>("topic_history", TopicHistoryModel.class, null));
        // The model's rowId field receives the row key after inserts and is filled from the id
        // column when rows are read.
        TABLES.put(ComicReadModel.class, new FieldTable<ComicReadModel>("comic_read", ComicReadModel.class, "rowId"));
    }

    private Tables() {
    }

    /**
     * Returns the map's value view in registration order; the open helper uses it to create tables
     * and to add missing columns.
     */
    static Iterable<Table<?>> all() {
        return TABLES.values();
    }

    @SuppressWarnings("unchecked")
    static <T> Table<T> of(Class<?> type) {
        // Example: for a class B extending ComicReadModel, B itself is not registered, so the loop
        // moves on to ComicReadModel and returns the comic_read table. The loop ends at null after
        // Object.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            Table<?> table = TABLES.get(c);
            if (table != null) {
                return (Table<T>) table;
            }
        }
        // Reached when neither the class nor any ancestor is registered; every insert, update,
        // delete and query for such a type fails here.
        throw new IllegalArgumentException("No table for " + type.getName());
    }

    /** data_cache: key = type, key1 = item id, key2 = flag, key6 = title, key7 = image url. */
    static final class DataCacheTable extends Table<CacheModel> {
        DataCacheTable() {
            super("data_cache");
            // Column order here is the order used by createSql and the order in which missing
            // columns are added on open.
            column("key", "INTEGER").column("key1", "INTEGER").column("key2", "INTEGER")
                    .column("key3", "INTEGER").column("key4", "INTEGER").column("key5", "TEXT")
                    .column("key6", "TEXT").column("key7", "TEXT").column("path", "TEXT")
                    .column("extra", "TEXT").column("content", "TEXT")
                    .column(CREATE_TIME, "INTEGER").column("update_time", "INTEGER");
        }

        @Override
        ContentValues toValues(CacheModel model) {
            ContentValues values = new ContentValues();
            values.put("key", model.getType());
            values.put("key1", model.getItemId());
            values.put("key2", model.getFlag());
            values.put("key3", model.getState());
            values.put("key4", model.getSize());
            values.put("key5", model.getSubtitle());
            values.put("key6", model.getTitle());
            values.put("key7", model.getImageUrl());
            values.put("path", model.getPath());
            values.put("extra", model.getExtra());
            values.put("content", model.getContent());
            long now = System.currentTimeMillis();
            // Keeps a creation time the model already carries and stamps the current time only
            // when that value is zero or negative. The manager drops create_time from values used
            // for updates, so a stored row keeps its first value.
            values.put(CREATE_TIME, model.getCreateTime() > 0 ? model.getCreateTime() : now);
            // Set on every conversion, so each insert or update through this table refreshes it.
            values.put("update_time", now);
            return values;
        }

        @Override
        CacheModel fromCursor(Cursor cursor, Class<?> type) {
            // The requested type, which may be a subclass of CacheModel, is built through its
            // no-argument constructor.
            CacheModel model = (CacheModel) newInstance(type);
            // Missing or NULL columns read as 0 or null through the Table helpers, so a row
            // written before a column existed still loads.
            model.setType(getInt(cursor, "key"));
            model.setItemId(getLong(cursor, "key1"));
            model.setFlag(getLong(cursor, "key2"));
            model.setState(getInt(cursor, "key3"));
            model.setSize(getLong(cursor, "key4"));
            model.setSubtitle(getString(cursor, "key5"));
            model.setTitle(getString(cursor, "key6"));
            model.setImageUrl(getString(cursor, "key7"));
            model.setPath(getString(cursor, "path"));
            model.setExtra(getString(cursor, "extra"));
            model.setContent(getString(cursor, "content"));
            model.setCreateTime(getLong(cursor, CREATE_TIME));
            model.setUpdateTime(getLong(cursor, "update_time"));
            return model;
        }
    }

    /**
     * Comic details. The toast count and the read position have their own updates, so saving a
     * detail leaves them as they are.
     */
    static final class ComicDetailTableMapper extends Table<ComicDetailModel> {
        ComicDetailTableMapper() {
            super("comic_detail");
            // The two DEFAULT 0 columns give newly inserted rows zeros, since toValues never
            // supplies them.
            column("comic_id", "INTEGER").column("topic_id", "INTEGER").column("detail", "TEXT")
                    .column("subscribe_toast_count", "INTEGER DEFAULT 0")
                    .column("read_position", "INTEGER DEFAULT 0").column(CREATE_TIME, "INTEGER");
        }

        @Override
        ContentValues toValues(ComicDetailModel model) {
            ContentValues values = new ContentValues();
            values.put("comic_id", model.getComicId());
            values.put("topic_id", model.getTopicId());
            // create_time is never put here either, and fromCursor does not read it, so this
            // mapping neither sets nor restores a creation time.
            values.put("detail", model.getJson());
            return values;
        }

        @Override
        ComicDetailModel fromCursor(Cursor cursor, Class<?> type) {
            ComicDetailModel model = (ComicDetailModel) newInstance(type);
            model.setJson(getString(cursor, "detail"));
            model.setComicId(getLong(cursor, "comic_id"));
            model.setTopicId(getLong(cursor, "topic_id"));
            model.setToastCount(getInt(cursor, "subscribe_toast_count"));
            model.setReadPosition(getInt(cursor, "read_position"));
            return model;
        }
    }

    /** offline_task, one row per chapter to download; the columns of OfflineTaskTable. */
    static final class OfflineTaskTableMapper extends Table<OfflineTask> {
        OfflineTaskTableMapper() {
            super("offline_task");
            column("topic_id", "INTEGER").column("comic_id", "INTEGER").column("status", "INTEGER")
                    .column("progress", "INTEGER").column("total", "INTEGER").column("title", "TEXT")
                    .column("is_read", "INTEGER").column("image_keys", "TEXT")
                    .column("view_order", "INTEGER").column("network_type", "INTEGER")
                    .column("trigger_page", "TEXT").column("topic_order", "INTEGER")
                    .column(CREATE_TIME, "INTEGER");
        }

        @Override
        ContentValues toValues(OfflineTask task) {
            ContentValues values = new ContentValues();
            values.put("topic_id", task.getTopicId());
            values.put("comic_id", task.getComicId());
            values.put("status", task.getStatus());
            values.put("progress", task.getProgress());
            // The model's image size is stored in the total column, and fromCursor reads it back
            // from the same column.
            values.put("total", task.getImageSize());
            values.put("title", task.getTitle());
            // is_read holds the enabled flag as 1 or 0; fromCursor treats only 1 as true.
            values.put("is_read", task.isEnabled() ? 1 : 0);
            // The path list is stored as a JSON array of strings; a null list stores NULL rather
            // than JSON text.
            values.put("image_keys", task.getImagePaths() == null ? null : GSON.toJson(task.getImagePaths()));
            values.put("view_order", task.getViewOrder());
            values.put("network_type", task.getNetworkType());
            values.put("trigger_page", task.getTriggerPage());
            values.put("topic_order", task.getTopicOrder());
            return values;
        }

        @Override
        OfflineTask fromCursor(Cursor cursor, Class<?> type) {
            OfflineTask task = (OfflineTask) newInstance(type);
            // The row key is copied into the task id, narrowed to int.
            task.setTaskId(getInt(cursor, ROW_ID));
            task.setTopicId(getLong(cursor, "topic_id"));
            task.setComicId(getLong(cursor, "comic_id"));
            task.setStatus(getInt(cursor, "status"));
            task.setProgress(getLong(cursor, "progress"));
            task.setImageSize(getLong(cursor, "total"));
            task.setTitle(getString(cursor, "title"));
            task.setEnabled(getInt(cursor, "is_read") == 1);
            String keys = getString(cursor, "image_keys");
            // A NULL or empty column leaves the task's image paths as the constructor set them.
            if (keys != null && keys.length() > 0) {
                // The TypeToken carries the element type, so Gson builds a List<String> rather
                // than a list of generic objects.
                List<String> paths = GSON.fromJson(keys, new TypeToken<List<String>>() {
                }.getType());
                task.setImagePaths(paths);
            }
            task.setViewOrder(getInt(cursor, "view_order"));
            task.setNetworkType(getInt(cursor, "network_type"));
            task.setTriggerPage(getString(cursor, "trigger_page"));
            task.setTopicOrder(getInt(cursor, "topic_order"));
            return task;
        }

        @Override
        void setRowId(OfflineTask task, long rowId) {
            // Called after an insert so the task carries the key of its new row; the key is
            // narrowed to int, as in fromCursor.
            task.setTaskId((int) rowId);
        }
    }

    /** scheme: identity, then name, path and update time in the columns of SchemeTable. */
    static final class SchemeTableMapper extends Table<SchemeModel> {
        SchemeTableMapper() {
            super("scheme");
            column("ab_identity", "TEXT").column("ab_args", "TEXT").column("ab_group", "TEXT")
                    .column("ab_live_time", "INTEGER").column(CREATE_TIME, "INTEGER");
        }

        @Override
        ContentValues toValues(SchemeModel model) {
            ContentValues values = new ContentValues();
            values.put("ab_identity", model.getIdentity());
            values.put("ab_args", model.getName());
            values.put("ab_group", model.getPath());
            values.put("ab_live_time", model.getUpdateTime());
            return values;
        }

        @Override
        SchemeModel fromCursor(Cursor cursor, Class<?> type) {
            // Reverses the pairing used by toValues, so identity, name, path and update time come
            // back from the same columns they were written to.
            SchemeModel model = (SchemeModel) newInstance(type);
            model.setIdentity(getString(cursor, "ab_identity"));
            model.setName(getString(cursor, "ab_args"));
            model.setPath(getString(cursor, "ab_group"));
            model.setUpdateTime(getLong(cursor, "ab_live_time"));
            return model;
        }
    }

    /** KKTrack: track_key, is_single and the generic columns c1..c6. */
    static final class KKTrackTable extends Table<KKTrack> {
        KKTrackTable() {
            super("KKTrack");
            column("track_key", "TEXT").column("is_single", "INTEGER")
                    .column("c1", "TEXT").column("c2", "TEXT").column("c3", "TEXT")
                    .column("c4", "TEXT").column("c5", "TEXT").column("c6", "TEXT")
                    .column(CREATE_TIME, "INTEGER");
        }

        @Override
        ContentValues toValues(KKTrack track) {
            ContentValues values = new ContentValues();
            // trackKey, isSingle and createTime are fields written directly, while the values c1
            // to c6 go through accessors.
            values.put("track_key", track.trackKey);
            values.put("is_single", track.isSingle ? 1 : 0);
            values.put("c1", track.getC1());
            values.put("c2", track.getC2());
            values.put("c3", track.getC3());
            values.put("c4", track.getC4());
            values.put("c5", track.getC5());
            values.put("c6", track.getC6());
            // A positive creation time is kept; otherwise the time of conversion is stored.
            values.put(CREATE_TIME, track.createTime > 0 ? track.createTime : System.currentTimeMillis());
            return values;
        }

        @Override
        KKTrack fromCursor(Cursor cursor, Class<?> type) {
            KKTrack track = (KKTrack) newInstance(type);
            // The row key is read into the id field, so tracks loaded from the table can be
            // addressed by row id.
            track.id = getLong(cursor, ROW_ID);
            track.trackKey = getString(cursor, "track_key");
            track.isSingle = getInt(cursor, "is_single") == 1;
            track.createTime = getLong(cursor, CREATE_TIME);
            track.setC1(getString(cursor, "c1"));
            track.setC2(getString(cursor, "c2"));
            track.setC3(getString(cursor, "c3"));
            track.setC4(getString(cursor, "c4"));
            track.setC5(getString(cursor, "c5"));
            track.setC6(getString(cursor, "c6"));
            return track;
        }

        @Override
        void setRowId(KKTrack track, long rowId) {
            // Called after an insert so the track carries the key of its new row.
            track.id = rowId;
        }
    }

    /**
     * search_history: one keyword per row with the model's own time value.
     */
    static final class SearchHistoryTable extends Table<SearchHistoryModel> {
        SearchHistoryTable() {
            super("search_history");
            column("keyword", "TEXT").column("time", "INTEGER").column(CREATE_TIME, "INTEGER");
        }

        @Override
        ContentValues toValues(SearchHistoryModel model) {
            ContentValues values = new ContentValues();
            values.put("keyword", model.getKeyword());
            values.put("time", model.getTime());
            return values;
        }

        @Override
        SearchHistoryModel fromCursor(Cursor cursor, Class<?> type) {
            SearchHistoryModel model = (SearchHistoryModel) newInstance(type);
            model.setKeyword(getString(cursor, "keyword"));
            model.setTime(getLong(cursor, "time"));
            return model;
        }
    }

    /**
     * A table whose columns are the instance fields of the model type (and its parents), named in
     * snake case (readTime: read_time). The field named by rowIdField, if any, holds the row key;
     * a field that is itself named "id" goes to column "item_id". Values of other types are
     * stored as JSON.
     */
    static final class FieldTable<T> extends Table<T> {
        /**
         * Name of the field that mirrors the row key, or null when no field does.
         */
        private final String rowIdField;
        /**
         * Column name to field, in table order. The row-key field sits under the key id and has no
         * entry in columns, because createSql adds that column itself.
         */
        private final Map<String, Field> fields = new LinkedHashMap<>();

        FieldTable(String name, Class<T> type, String rowIdField) {
            super(name);
            this.rowIdField = rowIdField;
            List<Class<?>> hierarchy = new ArrayList<>();
            // Inserting at index 0 orders the classes from the topmost ancestor below Object down
            // to the type, so parent fields get columns first.
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                hierarchy.add(0, c);
            }
            for (Class<?> c : hierarchy) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    // Static, transient and compiler-generated synthetic fields are not stored.
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                        continue;
                    }
                    // Needed to read and write private fields by reflection.
                    field.setAccessible(true);
                    // The named row-key field is mapped to the id column and gets no column of its
                    // own.
                    if (field.getName().equals(rowIdField)) {
                        fields.put(ROW_ID, field);
                        continue;
                    }
                    String column = "id".equals(field.getName()) ? "item_id" : toColumn(field.getName());
                    // When two fields map to the same column name, such as a parent and a child
                    // field both named title, the field met first keeps the column and the other
                    // is not stored. Because parents come first, that is the parent's field.
                    if (!columns.containsKey(column)) {
                        column(column, sqlType(field.getType()));
                        fields.put(column, field);
                    }
                }
            }
            // Every FieldTable has a create_time column; a model field named createTime already
            // provides it.
            if (!columns.containsKey(CREATE_TIME)) {
                column(CREATE_TIME, "INTEGER");
            }
        }

        /**
         * Example: readTime becomes read_time and comicId becomes comic_id. Each uppercase letter
         * adds an underscore, so a leading capital gives a leading underscore.
         */
        private static String toColumn(String fieldName) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < fieldName.length(); i++) {
                char c = fieldName.charAt(i);
                if (Character.isUpperCase(c)) {
                    builder.append('_').append(Character.toLowerCase(c));
                } else {
                    builder.append(c);
                }
            }
            return builder.toString();
        }

        /**
         * Integral and boolean types map to INTEGER and float and double to REAL. Every other
         * type, including String and char, maps to TEXT, which also holds the JSON written for
         * other values.
         */
        private static String sqlType(Class<?> type) {
            if (type == int.class || type == long.class || type == short.class || type == byte.class
                    || type == boolean.class || type == Integer.class || type == Long.class
                    || type == Short.class || type == Byte.class || type == Boolean.class) {
                return "INTEGER";
            }
            if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
                return "REAL";
            }
            return "TEXT";
        }

        @Override
        ContentValues toValues(T model) {
            ContentValues values = new ContentValues();
            try {
                for (Map.Entry<String, Field> entry : fields.entrySet()) {
                    // The row key is left out so SQLite assigns it on insert and updates never
                    // change it.
                    if (ROW_ID.equals(entry.getKey())) {
                        continue;
                    }
                    Object value = entry.getValue().get(model);
                    String column = entry.getKey();
                    // A null field writes NULL, so an update through this table clears the columns
                    // whose fields are null.
                    if (value == null) {
                        values.putNull(column);
                    } else if (value instanceof Boolean) {
                        // Booleans are stored as 1 or 0; fromCursor treats any nonzero value as
                        // true.
                        values.put(column, ((Boolean) value) ? 1 : 0);
                    } else if (value instanceof Number) {
                        // Example: an int 7 is stored as the long 7, and a float 1.5 as the double
                        // 1.5.
                        if (value instanceof Float || value instanceof Double) {
                            values.put(column, ((Number) value).doubleValue());
                        } else {
                            values.put(column, ((Number) value).longValue());
                        }
                    } else if (value instanceof String) {
                        values.put(column, (String) value);
                    } else {
                        // Anything else, such as a List or a nested object, is stored as its Gson
                        // JSON text.
                        values.put(column, GSON.toJson(value));
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            // When no field maps to create_time, the conversion time fills it. The manager removes
            // this value before updates, so only inserts set it.
            if (!fields.containsKey(CREATE_TIME)) {
                values.put(CREATE_TIME, System.currentTimeMillis());
            }
            return values;
        }

        @Override
        T fromCursor(Cursor cursor, Class<?> type) {
            // The requested type is created through its no-argument constructor and may be a
            // subclass of T.
            @SuppressWarnings("unchecked")
            T model = (T) newInstance(type);
            try {
                for (Map.Entry<String, Field> entry : fields.entrySet()) {
                    // This loop also covers the row-key entry, so the id column is read back into
                    // the row-key field.
                    int index = cursor.getColumnIndex(entry.getKey());
                    // A missing or NULL column leaves the field at the value the constructor gave
                    // it.
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    Field field = entry.getValue();
                    Class<?> t = field.getType();
                    if (t == int.class || t == Integer.class) {
                        field.set(model, cursor.getInt(index));
                    } else if (t == long.class || t == Long.class) {
                        field.set(model, cursor.getLong(index));
                    } else if (t == short.class || t == Short.class) {
                        field.set(model, cursor.getShort(index));
                    } else if (t == byte.class || t == Byte.class) {
                        // Cursor has no byte getter, so the int is narrowed.
                        field.set(model, (byte) cursor.getInt(index));
                    } else if (t == boolean.class || t == Boolean.class) {
                        field.set(model, cursor.getInt(index) != 0);
                    } else if (t == float.class || t == Float.class) {
                        field.set(model, cursor.getFloat(index));
                    } else if (t == double.class || t == Double.class) {
                        field.set(model, cursor.getDouble(index));
                    } else if (t == String.class) {
                        field.set(model, cursor.getString(index));
                    } else {
                        // The generic type lets Gson restore parameterized fields such as
                        // List<String> with their element type.
                        field.set(model, GSON.fromJson(cursor.getString(index), field.getGenericType()));
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            return model;
        }

        @Override
        void setRowId(T model, long rowId) {
            // Without a row-key field, as for topic_history, the key is not kept on the model.
            Field field = fields.get(ROW_ID);
            if (field == null) {
                return;
            }
            try {
                Class<?> t = field.getType();
                // Only int and long fields, boxed or not, receive the key; a field of any other
                // type is left unchanged.
                if (t == int.class || t == Integer.class) {
                    field.set(model, (int) rowId);
                } else if (t == long.class || t == Long.class) {
                    field.set(model, rowId);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
