// Replacement for LiteOrm (android-lite-orm, not served by Maven Central): a small reflection ORM over android.database.sqlite.SQLiteDatabase.
// One table per class, made on first use from the class's fields (and its superclasses'): String, boolean, int and
// long; @Ignore, static, transient and other-typed fields are not stored.
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.annotation.Unique;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.enums.AssignType;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stores plain objects as SQLite rows by reflection: table() builds and caches one TableInfo per
 * class and creates its table on first use, and save, query and delete all go through it. Unlike
 * LiteOrm, only String, boolean, int and long fields become columns here, and fields of other
 * types, such as float, double or Date, are skipped without any error.
 */
public class LiteOrm {

    private static final Map<Class<?>, String> SQL_TYPES = new HashMap<>();

    static {
        SQL_TYPES.put(String.class, "TEXT");
        SQL_TYPES.put(boolean.class, "INTEGER");
        SQL_TYPES.put(int.class, "INTEGER");
        SQL_TYPES.put(long.class, "INTEGER");
    }

    private final SQLiteDatabase db;
    private final Map<Class<?>, TableInfo> tables = new ConcurrentHashMap<>();

    private LiteOrm(SQLiteDatabase db) {
        this.db = db;
    }

    /** Opens (or creates) the database file dbName in the app's database folder. */
    public static LiteOrm newSingleInstance(Context context, String dbName) {
        return new LiteOrm(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    /** Inserts the entity, replacing the row with the same key or unique value. */
    private void save(Object entity) {
        TableInfo table = table(entity.getClass());
        ContentValues values = new ContentValues();
        for (ColumnInfo column : table.columns) {
            Object value = column.get(entity);
            if (column == table.key && table.autoKey && ((Number) value).longValue() == 0) {
                continue;
            }
            put(values, column.name, value);
        }
        db.insertWithOnConflict(table.name, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Saves every entity in one transaction. */
    public void save(Collection<?> entities) {
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                save(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public <T> ArrayList<T> query(Class<T> cls) {
        return query(new QueryBuilder<>(cls));
    }

    public <T> ArrayList<T> query(QueryBuilder<T> builder) {
        TableInfo table = table(builder.getQueryClass());
        WhereBuilder where = builder.getWhereBuilder();
        ArrayList<T> list = new ArrayList<>();
        Cursor cursor = db.query(table.name, null, where.getClause(), where.getArgs(), null, null, null);
        try {
            while (cursor.moveToNext()) {
                list.add(builder.getQueryClass().cast(table.read(cursor)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** The row whose primary key is id, or null. */
    public <T> T queryById(Object id, Class<T> cls) {
        List<T> list = query(new QueryBuilder<>(cls).whereEquals(table(cls).key.name, id));
        return list.isEmpty() ? null : list.get(0);
    }

    /** Deletes the entity's row (found by its primary key); returns the number of rows deleted. */
    public int delete(Object entity) {
        ColumnInfo key = table(entity.getClass()).key;
        return delete(new WhereBuilder(entity.getClass()).equals(key.name, key.get(entity)));
    }

    public int delete(WhereBuilder where) {
        return db.delete(table(where.getTableClass()).name, where.getClause(), where.getArgs());
    }

    /**
     * The table of cls, created on first use. No lock is held while the SQL runs: a thread inside a transaction
     * (which holds the database's connection) may need a table while another thread creates one.
     */
    private TableInfo table(Class<?> cls) {
        TableInfo table = tables.get(cls);
        if (table == null) {
            table = new TableInfo(cls);
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.name).append("\" (");
            for (ColumnInfo column : table.columns) {
                sql.append(column == table.columns.get(0) ? "" : ", ").append('"').append(column.name).append("\" ")
                        .append(SQL_TYPES.get(column.field.getType()));
                if (column == table.key) {
                    sql.append(table.autoKey ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                } else if (column.field.isAnnotationPresent(Unique.class)) {
                    sql.append(" UNIQUE");
                }
            }
            db.execSQL(sql.append(')').toString());
            tables.put(cls, table);
        }
        return table;
    }

    private static void put(ContentValues values, String name, Object value) {
        if (value == null) {
            values.putNull(name);
        } else if (value instanceof String) {
            values.put(name, (String) value);
        } else if (value instanceof Boolean) {
            values.put(name, (Boolean) value ? 1 : 0);
        } else {
            values.put(name, ((Number) value).longValue());
        }
    }

    private static final class TableInfo {
        final Class<?> cls;
        final String name;
        final List<ColumnInfo> columns = new ArrayList<>();
        ColumnInfo key;
        boolean autoKey;

        TableInfo(Class<?> cls) {
            this.cls = cls;
            Table table = cls.getAnnotation(Table.class);
            name = table != null ? table.value() : cls.getSimpleName();
            for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                            || field.isAnnotationPresent(Ignore.class) || !SQL_TYPES.containsKey(field.getType())) {
                        continue;
                    }
                    ColumnInfo column = new ColumnInfo(field);
                    columns.add(column);
                    PrimaryKey primaryKey = field.getAnnotation(PrimaryKey.class);
                    if (primaryKey != null) {
                        key = column;
                        autoKey = primaryKey.value() == AssignType.AUTO_INCREMENT;
                    }
                }
            }
        }

        Object read(Cursor cursor) {
            try {
                Constructor<?> constructor = cls.getDeclaredConstructor();
                constructor.setAccessible(true);
                Object entity = constructor.newInstance();
                for (ColumnInfo column : columns) {
                    int i = cursor.getColumnIndex(column.name);
                    if (i >= 0 && !cursor.isNull(i)) {
                        column.set(entity, column.read(cursor, i));
                    }
                }
                return entity;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot make a " + cls.getName(), e);
            }
        }
    }

    private static final class ColumnInfo {
        final Field field;
        final String name;

        ColumnInfo(Field field) {
            this.field = field;
            field.setAccessible(true);
            Column column = field.getAnnotation(Column.class);
            name = column != null ? column.value() : field.getName();
        }

        Object get(Object entity) {
            try {
                return field.get(entity);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        void set(Object entity, Object value) {
            try {
                field.set(entity, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        Object read(Cursor cursor, int i) {
            Class<?> type = field.getType();
            if (type == String.class) {
                return cursor.getString(i);
            } else if (type == boolean.class) {
                return cursor.getLong(i) != 0;
            } else if (type == long.class) {
                return cursor.getLong(i);
            }
            return cursor.getInt(i);
        }
    }
}
