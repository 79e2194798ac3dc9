/*
 * Wraps an Android Context so that database files are opened by resolved path. Both
 * openOrCreateDatabase overloads turn the given name into the absolute path from getDatabasePath
 * before delegating. Any path change made in getDatabasePath therefore reaches every open.
 */
package app.p2t.db;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public  class DatabaseContext extends ContextWrapper {

    public DatabaseContext(Context base) {
        super(base);
    }

    @Override
    public File getDatabasePath(String name) {

        return super.getDatabasePath(name);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                                               SQLiteDatabase.CursorFactory factory) {
        // getDatabasePath here calls the override above, which returns the wrapped context's
        // default location for the name.
        return super.openOrCreateDatabase(getDatabasePath(name).getAbsolutePath(),
                mode, factory);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                                               SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        return super.openOrCreateDatabase(getDatabasePath(name).getAbsolutePath(),
                mode, factory, errorHandler);
    }
}
