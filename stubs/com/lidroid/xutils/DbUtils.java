/*
 * Stand-in for xUtils 2 (DbUtils): stores entity objects as rows of a SQLite database of the app
 * (android.database.sqlite), one table per class. Table, key and column names come from @Table, @Id and
 * @Column, else from the class and field names (a field "id" is the key); an Integer or int key is
 * autoincrement. Tables are made on first use; values always go to SQLite as parameters.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    public static class DaoConfig {
        private final Context context;
        private String dbName = "xUtils.db";
        private int dbVersion = 1;

        public DaoConfig(Context context) {
            this.context = context;
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }
    }

    private static final List<Class<?>> KINDS = Arrays.<Class<?>>asList(String.class, int.class, Integer.class,
            long.class, Long.class, double.class, Double.class, float.class, Float.class, boolean.class, Boolean.class);

    private final SQLiteDatabase database;
    private final Set<Class<?>> madeTables = new HashSet<Class<?>>();

    private DbUtils(Context context, String dbName, int version, DbUpgradeListener listener) {
        database = context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        int old = database.getVersion();
        if (old != version) {
            // With no listener the existing tables are kept here, whereas xUtils 2 drops them all
            // on a version change; create(DaoConfig) always passes no listener.
            if (old != 0 && listener != null) {
                listener.onUpgrade(this, old, version);
            }
            database.setVersion(version);
        }
    }

    /**
     * Each call opens a new DbUtils with its own database connection, whereas xUtils 2 keeps one
     * shared instance per database name.
     */
    public static DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        return new DbUtils(context, dbName, dbVersion, listener);
    }

    public static DbUtils create(DaoConfig config) {
        return new DbUtils(config.context, config.dbName, config.dbVersion, null);
    }

    public void createTableIfNotExist(Class<?> type) throws DbException {
        if (madeTables.contains(type)) {
            return;
        }
        Map<String, Field> columns = columns(type);
        Field id = idField(type);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName(type)).append("\" (");
        for (Map.Entry<String, Field> column : columns.entrySet()) {
            Class<?> t = column.getValue().getType();
            sql.append('"').append(column.getKey()).append("\" ").append(t == String.class ? "TEXT"
                    : t == double.class || t == Double.class || t == float.class || t == Float.class ? "REAL" : "INTEGER");
            if (column.getValue().equals(id)) {
                sql.append(t == String.class ? " PRIMARY KEY" : " PRIMARY KEY AUTOINCREMENT");
            }
            sql.append(", ");
        }
        sql.setLength(sql.length() - 2);
        exec(sql.append(')').toString());
        madeTables.add(type);
    }

    public void save(Object entity) throws DbException {
        createTableIfNotExist(entity.getClass());
        ContentValues values = values(entity, null);
        try {
            database.insertOrThrow(tableName(entity.getClass()), null, values);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /** Writes the named columns (all when none are named) of the row with the entity's key. */
    public void update(Object entity, String... columnNames) throws DbException {
        Class<?> type = entity.getClass();
        createTableIfNotExist(type);
        Object key = get(idField(type), entity);
        if (key == null) {
            throw new DbException("update of a " + type.getSimpleName() + " without id");
        }
        try {
            database.update(tableName(type), values(entity, columnNames.length == 0 ? null : Arrays.asList(columnNames)),
                    '"' + idName(type) + "\" = ?", new String[]{String.valueOf(key)});
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void delete(Class<?> type, WhereBuilder where) throws DbException {
        createTableIfNotExist(type);
        try {
            database.delete(tableName(type), where.getWhere(), where.getArgs());
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /** The first row the selector finds, or null. */
    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        List<Object> rows = findAll(selector.limit(1));
        return rows.isEmpty() ? null : (T) rows.get(0);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        Class<?> type = selector.getEntityType();
        createTableIfNotExist(type);
        List<T> rows = new ArrayList<T>();
        Map<String, Field> columns = columns(type);
        try (Cursor cursor = database.rawQuery(selector.toSql(tableName(type)), selector.getArgs())) {
            Constructor<?> make = type.getDeclaredConstructor();
            make.setAccessible(true);
            while (cursor.moveToNext()) {
                Object row = make.newInstance();
                for (Map.Entry<String, Field> column : columns.entrySet()) {
                    int i = cursor.getColumnIndex(column.getKey());
                    if (i >= 0 && !cursor.isNull(i)) {
                        column.getValue().set(row, read(cursor, i, column.getValue().getType()));
                    }
                }
                rows.add((T) row);
            }
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
        return rows;
    }

    public void close() {
        database.close();
    }

    private void exec(String sql) throws DbException {
        try {
            database.execSQL(sql);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private static Object read(Cursor cursor, int i, Class<?> t) {
        if (t == String.class) return cursor.getString(i);
        if (t == int.class || t == Integer.class) return cursor.getInt(i);
        if (t == long.class || t == Long.class) return cursor.getLong(i);
        if (t == double.class || t == Double.class) return cursor.getDouble(i);
        if (t == float.class || t == Float.class) return cursor.getFloat(i);
        return cursor.getInt(i) != 0; // boolean
    }

    /** Column values of the entity; an unset autoincrement key is left to SQLite. */
    private static ContentValues values(Object entity, List<String> only) throws DbException {
        ContentValues values = new ContentValues();
        Field id = idField(entity.getClass());
        for (Map.Entry<String, Field> column : columns(entity.getClass()).entrySet()) {
            Object value = get(column.getValue(), entity);
            boolean unsetKey = column.getValue().equals(id) && (value == null || Integer.valueOf(0).equals(value));
            if (unsetKey || (only != null && !only.contains(column.getKey()))) {
                continue;
            }
            if (value == null) values.putNull(column.getKey());
            else if (value instanceof String) values.put(column.getKey(), (String) value);
            else if (value instanceof Boolean) values.put(column.getKey(), (Boolean) value ? 1 : 0);
            else if (value instanceof Double || value instanceof Float) values.put(column.getKey(), ((Number) value).doubleValue());
            else values.put(column.getKey(), ((Number) value).longValue());
        }
        return values;
    }

    private static Object get(Field field, Object entity) throws DbException {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static String tableName(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        return table != null ? table.name() : type.getName().replace('.', '_');
    }

    /** Stored fields by column name: those of a kind SQLite keeps, not static or transient. */
    private static Map<String, Field> columns(Class<?> type) {
        Map<String, Field> columns = new LinkedHashMap<String, Field>();
        for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0
                        && KINDS.contains(field.getType())) {
                    field.setAccessible(true);
                    columns.put(columnName(field), field);
                }
            }
        }
        return columns;
    }

    private static String columnName(Field field) {
        Id id = field.getAnnotation(Id.class);
        Column column = field.getAnnotation(Column.class);
        return id != null ? id.column() : column != null ? column.column() : field.getName();
    }

    private static Field idField(Class<?> type) throws DbException {
        Field named = null;
        for (Field field : columns(type).values()) {
            if (field.getAnnotation(Id.class) != null) {
                return field;
            }
            if (field.getName().equals("id") || field.getName().equals("_id")) {
                named = field;
            }
        }
        if (named == null) {
            throw new DbException(type.getName() + " has no id");
        }
        return named;
    }

    private static String idName(Class<?> type) throws DbException {
        return columnName(idField(type));
    }
}
