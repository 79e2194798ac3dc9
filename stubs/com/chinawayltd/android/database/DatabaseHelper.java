// Stand-in for com.chinawayltd.android.database.DatabaseHelper of the maker's non-public tracking SDK: the SQLite store (ORMLite) of pending UI events.
package com.chinawayltd.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "track_events.db";
    private static final int DATABASE_VERSION = 1;

    private Dao<Event, Integer> eventDao;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, Event.class);
        } catch (SQLException e) {
            throw new RuntimeException("Unable to create the event table", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            TableUtils.dropTable(connectionSource, Event.class, true);
        } catch (SQLException e) {
            throw new RuntimeException("Unable to drop the event table", e);
        }
        onCreate(database, connectionSource);
    }

    public synchronized Dao<Event, Integer> getEventDao() throws SQLException {
        if (eventDao == null) {
            eventDao = getDao(Event.class);
        }
        return eventDao;
    }
}
