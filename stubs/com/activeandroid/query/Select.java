// Replacement for ActiveAndroid's Select query (not served): SELECT * FROM the model's table, with an
// optional WHERE clause whose arguments are bound as parameters and an optional ORDER BY.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * In ActiveAndroid, from() returns a separate From query object; here Select itself holds the
 * clauses and runs them.
 */
public class Select {
    private Class<? extends Model> type;
    private String where = "";
    private String[] arguments;
    private String orderBy = "";

    public Select from(Class<? extends Model> type) {
        this.type = type;
        return this;
    }

    public Select where(String clause, Object... args) {
        where = " WHERE " + clause;
        arguments = new String[args.length];
        for (int i = 0; i < args.length; i++)
            arguments[i] = String.valueOf(args[i]);
        return this;
    }

    public Select orderBy(String orderBy) {
        this.orderBy = " ORDER BY " + orderBy;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        List<T> rows = new ArrayList<>();
        String sql = "SELECT * FROM " + ActiveAndroid.tableName(type) + where + orderBy;
        try (Cursor cursor = ActiveAndroid.getDatabase(type).rawQuery(sql, arguments)) {
            while (cursor.moveToNext()) {
                T row = (T) type.getDeclaredConstructor().newInstance();
                row.loadFromCursor(cursor);
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    public <T extends Model> T executeSingle() {
        List<T> rows = execute();
        return rows.isEmpty() ? null : rows.get(0);
    }
}
