/* Stand-in for LitePal 3.x (org.litepal): only the members this app calls. */
package org.litepal;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/** A query built by LitePal.where(...): conditions, order, limit and offset, run by find. */
public class FluentQuery {
    private final String[] conditions;
    private String orderBy;
    private int limit = -1;
    private int offset = -1;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public FluentQuery order(String column) {
        orderBy = column;
        return this;
    }

    public FluentQuery limit(int value) {
        limit = value;
        return this;
    }

    public FluentQuery offset(int value) {
        offset = value;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        // Unlike LitePal, which queries only the tables mapped in litepal.xml, this stub creates
        // or widens a table for any model class on first use.
        String table = LitePalDb.table(modelClass);
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(table).append(LitePalDb.whereClause(conditions));
        if (orderBy != null && !orderBy.trim().isEmpty()) sql.append(" ORDER BY ").append(orderBy);
        if (limit >= 0 || offset >= 0) sql.append(" LIMIT ").append(limit);
        if (offset >= 0) sql.append(" OFFSET ").append(offset);
        List<T> list = new ArrayList<>();
        try (Cursor c = LitePalDb.db().rawQuery(sql.toString(), LitePalDb.whereArgs(conditions))) {
            while (c.moveToNext()) list.add(LitePalDb.read(c, modelClass));
        }
        return list;
    }

    public <T> T findFirst(Class<T> modelClass) {
        int oldLimit = limit;
        limit = 1;
        List<T> list = find(modelClass);
        limit = oldLimit;
        return list.isEmpty() ? null : list.get(0);
    }
}
