// Stand-in for ActiveAndroid's From (the library is not served here): a query on one model's table
// in real SQLite, its values bound as parameters.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.Model;
import com.activeandroid.app.Application;

public final class From {
    private final Class<? extends Model> type;
    private String where;
    private String[] arguments;
    private String orderBy;

    From(Class<? extends Model> type) {
        this.type = type;
    }

    public From where(String clause, Object... args) {
        where = clause;
        arguments = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            arguments[i] = String.valueOf(args[i]);
        }
        return this;
    }

    public From orderBy(String clause) {
        orderBy = clause;
        return this;
    }

    /** The first row as a model, or null when none matches. */
    @SuppressWarnings("unchecked")
    public <T extends Model> T executeSingle() {
        try (Cursor cursor = Application.getDatabase().query(Model.tableOf(type), null, where, arguments, null, null, orderBy, "1")) {
            return cursor.moveToFirst() ? (T) Model.load(type, cursor) : null;
        }
    }
}
