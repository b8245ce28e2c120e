/* Stand-in for LitePal 3.x (org.litepal): only the members this app calls. */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.SQLException;
import android.util.Log;

import org.litepal.LitePalDb;

/** Base of the models: save() inserts (or updates once saved), updateAll writes the set fields. */
public class LitePalSupport {
    private long baseObjId;

    public boolean save() {
        try {
            String table = LitePalDb.table(getClass());
            ContentValues values = LitePalDb.values(this, false);
            if (baseObjId > 0 && LitePalDb.db().update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0) {
                return true;
            }
            long id = LitePalDb.db().insert(table, null, values);
            if (id == -1) return false;
            LitePalDb.assignId(this, id);
            return true;
        } catch (SQLException e) {
            Log.e("LitePal", "save failed", e);
            return false;
        }
    }

    /** Updates the matching rows with this object's non-null fields (primitives only when not 0/false). */
    public int updateAll(String... conditions) {
        String table = LitePalDb.table(getClass());
        ContentValues values = LitePalDb.values(this, true);
        if (values.size() == 0) return 0;
        return LitePalDb.db().update(table, values, LitePalDb.where(conditions), LitePalDb.whereArgs(conditions));
    }
}
