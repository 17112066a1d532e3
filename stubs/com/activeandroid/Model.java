// Replacement for ActiveAndroid's Model (not served): saves, deletes and loads a row of the table its
// subclass names, one column per @Column field, with values bound as parameters.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;

public abstract class Model {
    private Long id;

    /**
     * Returns nothing, unlike ActiveAndroid's save, which returns the row id.
     */
    public final void save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : getClass().getFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null)
                    continue;
                Object value = field.get(this);
                if (value instanceof Boolean)
                    value = (Boolean) value ? 1 : 0;
                values.put(column.name(), value == null ? null : value.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        String table = ActiveAndroid.tableName(getClass());
        if (id == null)
            id = ActiveAndroid.getDatabase(getClass()).insertOrThrow(table, null, values);
        else
            ActiveAndroid.getDatabase(getClass()).update(table, values, "Id=?", new String[]{id.toString()});
    }

    public final void delete() {
        ActiveAndroid.getDatabase(getClass()).delete(ActiveAndroid.tableName(getClass()), "Id=?", new String[]{id.toString()});
        id = null;
    }

    /** Fills this model from the cursor's current row. */
    public final void loadFromCursor(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
        try {
            for (Field field : getClass().getFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null)
                    continue;
                int index = cursor.getColumnIndexOrThrow(column.name());
                Class<?> type = field.getType();
                if (type == String.class)
                    field.set(this, cursor.getString(index));
                else if (type == boolean.class)
                    field.setBoolean(this, cursor.getInt(index) != 0);
                else
                    field.setLong(this, cursor.getLong(index));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
