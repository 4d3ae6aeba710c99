// Stand-in for LitePal 1.x (not served): only the calls this app makes, on the platform's SQLiteDatabase.
package org.litepal.crud;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteStatement;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A model's table is named after its class and made when first used from its own non-static fields
 * (String, whole numbers and booleans as INTEGER, float/double as REAL). The model declares a field
 * named "id" (long or int); it is the autoincrement key and is filled in by save() and find.
 */
public class DataSupport {
    private static final List<Class<?>> INTEGERS = Arrays.<Class<?>>asList(int.class, long.class, short.class,
            boolean.class, Integer.class, Long.class, Short.class, Boolean.class);
    private static final List<Class<?>> REALS = Arrays.<Class<?>>asList(float.class, double.class,
            Float.class, Double.class);

    public synchronized boolean save() {
        List<Field> fields = columns(getClass());
        StringBuilder names = new StringBuilder(), marks = new StringBuilder();
        List<Object> values = new ArrayList<>();
        Field idField = null;
        try {
            for (Field field : fields) {
                Object value = field.get(this);
                if (field.getName().equals("id")) {
                    idField = field;
                    if (((Number) value).longValue() <= 0) {
                        continue;
                    }
                }
                names.append(names.length() == 0 ? "" : ",").append(field.getName());
                marks.append(marks.length() == 0 ? "?" : ",?");
                values.add(value);
            }
            SQLiteStatement statement = LitePal.getDatabase().compileStatement("INSERT OR REPLACE INTO "
                    + table(getClass()) + " (" + names + ") VALUES (" + marks + ")");
            for (int i = 0; i < values.size(); i++) {
                DatabaseUtils.bindObjectToProgram(statement, i + 1, values.get(i));
            }
            long rowId = statement.executeInsert();
            statement.close();
            if (idField != null && rowId != -1) {
                idField.set(this, idField.getType() == int.class ? Integer.valueOf((int) rowId) : Long.valueOf(rowId));
            }
            return rowId != -1;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static synchronized <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null);
    }

    public static ClusterQuery order(String column) {
        return new ClusterQuery().order(column);
    }

    public static synchronized int delete(Class<?> modelClass, long id) {
        return LitePal.getDatabase().delete(table(modelClass), "id = ?", new String[]{String.valueOf(id)});
    }

    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        return LitePal.getDatabase().delete(table(modelClass), conditions.length == 0 ? null : conditions[0],
                conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length));
    }

    static synchronized <T> List<T> query(Class<T> modelClass, String orderBy) {
        List<T> list = new ArrayList<>();
        List<Field> fields = columns(modelClass);
        Cursor cursor = LitePal.getDatabase().query(table(modelClass), null, null, null, null, null, orderBy);
        try {
            while (cursor.moveToNext()) {
                T model = modelClass.getDeclaredConstructor().newInstance();
                for (Field field : fields) {
                    int i = cursor.getColumnIndex(field.getName());
                    if (i < 0 || cursor.isNull(i)) {
                        continue;
                    }
                    Class<?> type = field.getType();
                    Object value;
                    if (type == String.class) {
                        value = cursor.getString(i);
                    } else if (type == int.class || type == Integer.class) {
                        value = cursor.getInt(i);
                    } else if (type == long.class || type == Long.class) {
                        value = cursor.getLong(i);
                    } else if (type == short.class || type == Short.class) {
                        value = cursor.getShort(i);
                    } else if (type == boolean.class || type == Boolean.class) {
                        value = cursor.getInt(i) != 0;
                    } else if (type == float.class || type == Float.class) {
                        value = cursor.getFloat(i);
                    } else {
                        value = cursor.getDouble(i);
                    }
                    field.set(model, value);
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                Class<?> type = field.getType();
                // Fields of other types, such as Date or char, get no column here and are silently
                // skipped, though LitePal stores them.
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()
                        && (type == String.class || INTEGERS.contains(type) || REALS.contains(type))) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static synchronized String table(Class<?> modelClass) {
        String name = modelClass.getSimpleName();
        // An existing table is never altered. A field added to a model later therefore has no
        // column: find leaves it unset and save fails on it. LitePal upgrades its tables when the
        // version in litepal.xml rises.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(modelClass)) {
            if (!field.getName().equals("id")) {
                sql.append(", ").append(field.getName())
                        .append(field.getType() == String.class ? " TEXT" : REALS.contains(field.getType()) ? " REAL" : " INTEGER");
            }
        }
        LitePal.getDatabase().execSQL(sql.append(")").toString());
        return name;
    }
}
