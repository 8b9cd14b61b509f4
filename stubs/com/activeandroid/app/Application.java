// Stand-in for ActiveAndroid's Application (the library is not served here): the manifest names it,
// and it opens the app's SQLite database that Model and Select use.
package com.activeandroid.app;

import android.database.sqlite.SQLiteDatabase;

public class Application extends android.app.Application {
    private static SQLiteDatabase database;

    @Override
    public void onCreate() {
        super.onCreate();
        database = openOrCreateDatabase("Application.db", MODE_PRIVATE, null);
    }

    public static SQLiteDatabase getDatabase() {
        return database;
    }
}
