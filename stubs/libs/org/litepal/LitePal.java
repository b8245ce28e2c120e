/* Stand-in for LitePal 3.x (org.litepal): only the members this app calls. */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/** Static entry point: initialise once, then query, update and delete model rows on SQLite. */
public class LitePal {

    /**
     * Unlike LitePal, this stub reads no litepal.xml; it always opens a database named litepal.db
     * at version 1.
     */
    public static void initialize(Context context) {
        LitePalDb.init(context);
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static boolean isExist(Class<?> modelClass, String... conditions) {
        String table = LitePalDb.table(modelClass);
        try (Cursor c = LitePalDb.db().rawQuery("SELECT COUNT(*) FROM " + table
                + LitePalDb.whereClause(conditions), LitePalDb.whereArgs(conditions))) {
            return c.moveToFirst() && c.getLong(0) > 0;
        }
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        String table = LitePalDb.table(modelClass);
        return LitePalDb.db().update(table, values, LitePalDb.where(conditions), LitePalDb.whereArgs(conditions));
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String table = LitePalDb.table(modelClass);
        return LitePalDb.db().delete(table, LitePalDb.where(conditions), LitePalDb.whereArgs(conditions));
    }
}
