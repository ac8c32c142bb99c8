package com.fenvidor.library.db;

import android.database.Cursor;

import java.io.Closeable;

/**
 * Builders for the selection strings handed to the database layer. Column conditions use "?"
 * placeholders whose values are passed separately; the ORDER BY and LIMIT parts are appended to a
 * selection, so a selection may carry its own ordering.
 */
public final class Utils {
    private Utils() {
    }

    /** A condition that is always true, for selections that only order or limit. */
    public static String absolute() {
        return "1 = 1";
    }

    public static String equal(String column) {
        // Needs one value in the selection arguments for its "?".
        return column + " = ?";
    }

    /** A condition on a value fixed by the code (a number), written into the clause. */
    public static String equal(String column, long value) {
        // The value is written into the clause and takes no argument: equal("id", 5) gives "id =
        // 5".
        return column + " = " + value;
    }

    public static String unequal(String column) {
        return column + " != ?";
    }

    public static String less(String column) {
        return column + " < ?";
    }

    public static String greater(String column) {
        return column + " > ?";
    }

    /**
     * Gives count placeholders: in("id", 3) gives "id IN (?, ?, ?)". A count of 0 gives "id IN
     * ()".
     */
    public static String in(String column, int count) {
        StringBuilder builder = new StringBuilder(column).append(" IN (");
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                builder.append(", ");
            }
            builder.append('?');
        }
        return builder.append(')').toString();
    }

    /**
     * Null and empty conditions are skipped. Each remaining condition is wrapped in brackets, so
     * an OR inside one keeps its grouping: and("a = ?", "", "b = ?") gives "(a = ?) AND (b = ?)".
     * With nothing left the result is "".
     */
    public static String and(String... conditions) {
        StringBuilder builder = new StringBuilder();
        for (String condition : conditions) {
            if (condition == null || condition.length() == 0) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(" AND ");
            }
            builder.append('(').append(condition).append(')');
        }
        return builder.toString();
    }

    public static String asc(String column) {
        // The leading space lets this be appended directly to a selection.
        return " ORDER BY " + column + " ASC";
    }

    public static String desc(String column) {
        return " ORDER BY " + column + " DESC";
    }

    public static String limit(int count) {
        return " LIMIT " + count;
    }

    public static String limit(int offset, int count) {
        // The offset comes first: limit(20, 10) gives "LIMIT 20, 10", which skips 20 rows and
        // returns 10.
        return " LIMIT " + offset + ", " + count;
    }

    public static String max(String column) {
        return "MAX(" + column + ")";
    }

    public static String sum(String column) {
        return "SUM(" + column + ")";
    }

    public static void closeSafely(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            try {
                // Errors while closing are ignored.
                cursor.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static void closeSafely(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
