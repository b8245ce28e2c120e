/* Stand-in for LitePal 3.x (org.litepal): the storage engine behind LitePal and LitePalSupport. */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * One SQLite database "litepal.db". A table per model class (simple name, lower case), made on
 * first use from the class's fields, with missing columns added; column "id" is the row id.
 */
public final class LitePalDb {
    public static final String DB_NAME = "litepal.db";

    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> READY = new HashSet<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    private LitePalDb() {
    }

    static synchronized void init(Context context) {
        if (helper != null) helper.close();
        READY.clear();
        // The version stays 1 and onCreate and onUpgrade are empty, so, unlike LitePal, columns
        // removed from a model are never dropped; tables are only created and widened in table().
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized SQLiteDatabase db() {
        if (helper == null) throw new IllegalStateException("LitePal.initialize(Context) was not called");
        return helper.getWritableDatabase();
    }

    /** Returns the table name of the model, creating or widening the table when first used. */
    public static synchronized String table(Class<?> modelClass) {
        String table = modelClass.getSimpleName().toLowerCase(Locale.ROOT);
        if (READY.contains(modelClass)) return table;
        SQLiteDatabase db = db();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
        Set<String> existing = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) existing.add(c.getString(c.getColumnIndexOrThrow("name")).toLowerCase(Locale.ROOT));
        }
        for (Field f : columns(modelClass)) {
            if (isId(f) || existing.contains(f.getName().toLowerCase(Locale.ROOT))) continue;
            db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + f.getName() + " " + sqlType(f.getType()) + defaultClause(f));
        }
        READY.add(modelClass);
        return table;
    }

    /** Stored fields: non-static, non-transient fields of supported types, up to LitePalSupport. */
    public static synchronized List<Field> columns(Class<?> modelClass) {
        List<Field> list = FIELDS.get(modelClass);
        if (list != null) return list;
        list = new ArrayList<>();
        for (Class<?> k = modelClass; k != null && k != LitePalSupport.class && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || sqlType(f.getType()) == null) continue;
                f.setAccessible(true);
                list.add(f);
            }
        }
        FIELDS.put(modelClass, list);
        return list;
    }

    static boolean isId(Field f) {
        Class<?> t = f.getType();
        return f.getName().equalsIgnoreCase("id") && (t == long.class || t == int.class || t == Long.class || t == Integer.class);
    }

    /**
     * Only String, int, long, boolean, double and float fields (and their boxed types) are stored
     * here; LitePal also maps types such as java.util.Date, short, char and byte[], which this
     * stub skips.
     */
    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == int.class || t == long.class || t == Integer.class || t == Long.class
                || t == boolean.class || t == Boolean.class) return "INTEGER";
        if (t == double.class || t == float.class || t == Double.class || t == Float.class) return "REAL";
        return null;
    }

    private static String defaultClause(Field f) {
        Column col = f.getAnnotation(Column.class);
        if (col == null || col.defaultValue().isEmpty()) return "";
        String v = col.defaultValue();
        Class<?> t = f.getType();
        if (t == boolean.class || t == Boolean.class) return " DEFAULT " + ("true".equalsIgnoreCase(v) || "1".equals(v) ? 1 : 0);
        if (t != String.class && v.matches("-?\\d+(\\.\\d+)?")) return " DEFAULT " + v;
        return " DEFAULT '" + v.replace("'", "''") + "'";
    }

    /** Column values of a model; onlySet leaves out nulls and primitives at their default (0/false). */
    public static ContentValues values(Object model, boolean onlySet) {
        ContentValues cv = new ContentValues();
        try {
            for (Field f : columns(model.getClass())) {
                if (isId(f)) continue;
                Object v = f.get(model);
                if (v == null) continue;
                if (onlySet && f.getType().isPrimitive() && isDefault(v)) continue;
                String name = f.getName();
                if (v instanceof Boolean) cv.put(name, (Boolean) v ? 1 : 0);
                else if (v instanceof String) cv.put(name, (String) v);
                else if (v instanceof Integer) cv.put(name, (Integer) v);
                else if (v instanceof Long) cv.put(name, (Long) v);
                else if (v instanceof Double) cv.put(name, (Double) v);
                else if (v instanceof Float) cv.put(name, (Float) v);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return cv;
    }

    private static boolean isDefault(Object v) {
        return Boolean.FALSE.equals(v) || (v instanceof Number && ((Number) v).doubleValue() == 0);
    }

    /** Writes the row id into the model's id field (if any) and its LitePalSupport base id. */
    public static void assignId(Object model, long id) {
        try {
            for (Field f : columns(model.getClass())) {
                if (!isId(f)) continue;
                Class<?> t = f.getType();
                f.set(model, t == int.class || t == Integer.class ? (Object) (int) id : (Object) id);
            }
            if (model instanceof LitePalSupport) {
                Field base = LitePalSupport.class.getDeclaredField("baseObjId");
                base.setAccessible(true);
                base.setLong(model, id);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Builds a model from the cursor's current row. */
    static <T> T read(Cursor c, Class<T> modelClass) {
        T model = newInstance(modelClass);
        try {
            for (Field f : columns(modelClass)) {
                int i = c.getColumnIndex(f.getName());
                if (i < 0 || isId(f)) continue;
                Class<?> t = f.getType();
                if (c.isNull(i)) {
                    if (!t.isPrimitive()) f.set(model, null);
                } else if (t == String.class) f.set(model, c.getString(i));
                else if (t == int.class || t == Integer.class) f.set(model, c.getInt(i));
                else if (t == long.class || t == Long.class) f.set(model, c.getLong(i));
                else if (t == boolean.class || t == Boolean.class) f.set(model, c.getInt(i) != 0);
                else if (t == double.class || t == Double.class) f.set(model, c.getDouble(i));
                else if (t == float.class || t == Float.class) f.set(model, c.getFloat(i));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        assignId(model, c.getLong(c.getColumnIndexOrThrow("id")));
        return model;
    }

    /** No-arg constructor if there is one, else the shortest constructor given null/0/false. */
    private static <T> T newInstance(Class<T> modelClass) {
        Constructor<?>[] ctors = modelClass.getDeclaredConstructors();
        Arrays.sort(ctors, Comparator.comparingInt(Constructor::getParameterCount));
        RuntimeException last = null;
        for (Constructor<?> ctor : ctors) {
            Class<?>[] types = ctor.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) args[i] = defaultOf(types[i]);
            try {
                ctor.setAccessible(true);
                return modelClass.cast(ctor.newInstance(args));
            } catch (ReflectiveOperationException | RuntimeException e) {
                last = new IllegalStateException("cannot create " + modelClass.getName(), e);
            }
        }
        throw last != null ? last : new IllegalStateException("no constructor in " + modelClass.getName());
    }

    private static Object defaultOf(Class<?> t) {
        if (!t.isPrimitive()) return null;
        if (t == boolean.class) return false;
        if (t == char.class) return '\0';
        if (t == long.class) return 0L;
        if (t == float.class) return 0f;
        if (t == double.class) return 0d;
        if (t == byte.class) return (byte) 0;
        if (t == short.class) return (short) 0;
        return 0;
    }

    public static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 || conditions[0] == null || conditions[0].trim().isEmpty()
                ? null : conditions[0];
    }

    static String whereClause(String[] conditions) {
        String w = where(conditions);
        return w == null ? "" : " WHERE " + w;
    }

    public static String[] whereArgs(String[] conditions) {
        return conditions == null || conditions.length <= 1 ? new String[0] : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
