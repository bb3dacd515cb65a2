// Stand-in for LiteOrm (not served): stores objects field by field in an android.database.sqlite database.
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.enums.AssignType;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LiteOrm {
    private final Context context;
    private final String name;
    private final Set<Class<?>> tables = new HashSet<>();
    private SQLiteDatabase db;

    private LiteOrm(Context context, String name) {
        this.context = context.getApplicationContext();
        this.name = name;
    }

    public static LiteOrm newSingleInstance(Context context, String name) {
        return new LiteOrm(context, name);
    }

    /**
     * The flag is ignored here, whereas LiteOrm turns its debug logging on or off with it.
     */
    public void setDebugged(boolean debugged) {
    }

    /** Inserts the object, replacing the row with the same primary key; returns its row id. */
    public long save(Object entity) {
        Class<?> c = entity.getClass();
        ContentValues values = new ContentValues();
        Field key = null;
        try {
            for (Field f : columns(c)) {
                Object v = f.get(entity);
                PrimaryKey pk = f.getAnnotation(PrimaryKey.class);
                if (pk != null && pk.value() == AssignType.AUTO_INCREMENT) {
                    key = f;
                    if (v == null || ((Number) v).longValue() <= 0) continue;
                }
                if (v == null) values.putNull(f.getName());
                else if (v instanceof Boolean) values.put(f.getName(), (Boolean) v ? 1 : 0);
                else if (v instanceof Double || v instanceof Float) values.put(f.getName(), ((Number) v).doubleValue());
                else if (v instanceof Number) values.put(f.getName(), ((Number) v).longValue());
                else values.put(f.getName(), v.toString());
            }
            long id = db(c).insertWithOnConflict(table(c), null, values, SQLiteDatabase.CONFLICT_REPLACE);
            if (key != null && id > 0) {
                if (key.getType() == int.class || key.getType() == Integer.class) key.set(entity, (int) id);
                else key.set(entity, id);
            }
            return id;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public <T> ArrayList<T> query(Class<T> c) {
        return query(new QueryBuilder<>(c));
    }

    @SuppressWarnings("unchecked")
    public <T> ArrayList<T> query(QueryBuilder<T> q) {
        Class<T> c = (Class<T>) q.table;
        ArrayList<T> list = new ArrayList<>();
        Cursor cursor = db(c).query(table(c), null, q.where, strings(q.args), null, null, q.orderBy);
        try {
            List<Field> fields = columns(c);
            while (cursor.moveToNext()) {
                T t = c.newInstance();
                for (Field f : fields) {
                    int i = cursor.getColumnIndex(f.getName());
                    if (i < 0 || cursor.isNull(i)) continue;
                    Class<?> type = f.getType();
                    if (type == String.class) f.set(t, cursor.getString(i));
                    else if (type == int.class || type == Integer.class) f.set(t, cursor.getInt(i));
                    else if (type == long.class || type == Long.class) f.set(t, cursor.getLong(i));
                    else if (type == double.class || type == Double.class) f.set(t, cursor.getDouble(i));
                    else if (type == float.class || type == Float.class) f.set(t, cursor.getFloat(i));
                    else if (type == boolean.class || type == Boolean.class) f.set(t, cursor.getInt(i) != 0);
                }
                list.add(t);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /** Deletes every row of the class's table. */
    public int delete(Class<?> c) {
        return delete(new WhereBuilder(c));
    }

    public int delete(WhereBuilder w) {
        return db(w.table).delete(table(w.table), w.where, strings(w.args));
    }

    /** Closes and removes the whole database file. */
    public void deleteDatabase() {
        close();
        context.deleteDatabase(name);
    }

    public void close() {
        if (db != null) db.close();
        db = null;
        tables.clear();
    }

    private SQLiteDatabase db(Class<?> c) {
        if (db == null) db = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        if (tables.add(c)) {
            // A table that already exists is left as it is, so fields added to a class later get
            // no column here, whereas LiteOrm adds missing columns to an existing table.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(c)).append(" (");
            for (Field f : columns(c)) {
                Class<?> type = f.getType();
                sql.append(f.getName()).append(type == String.class ? " TEXT" : type == double.class || type == float.class
                        || type == Double.class || type == Float.class ? " REAL" : " INTEGER");
                PrimaryKey pk = f.getAnnotation(PrimaryKey.class);
                if (pk != null) sql.append(pk.value() == AssignType.AUTO_INCREMENT ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                sql.append(',');
            }
            sql.setCharAt(sql.length() - 1, ')');
            db.execSQL(sql.toString());
        }
        return db;
    }

    private static String table(Class<?> c) {
        Table t = c.getAnnotation(Table.class);
        return t != null ? t.value() : c.getSimpleName();
    }

    private static List<Field> columns(Class<?> c) {
        List<Field> list = new ArrayList<>();
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                Class<?> type = f.getType();
                // Only primitive, String, Number and Boolean fields become columns here and other
                // field types are skipped without notice, whereas LiteOrm also stores other types
                // such as serializable objects.
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers()) || f.isAnnotationPresent(Ignore.class)
                        || !(type.isPrimitive() || type == String.class || Number.class.isAssignableFrom(type) || type == Boolean.class)) continue;
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static String[] strings(Object[] args) {
        if (args == null) return null;
        String[] s = new String[args.length];
        for (int i = 0; i < args.length; i++) s[i] = String.valueOf(args[i]);
        return s;
    }
}
