/*
 * Supplies the delete, query and update operations shared by each table. Subclasses name the table
 * and its id column, insert a row and map cursor rows to entities. Every call uses the handle
 * given at construction. query closes its own cursor, while queryCursor returns an open cursor
 * that the caller must close.
 */
package app.p2t.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDao<T> {

    private SQLiteDatabase database;
    public BaseDao(SQLiteDatabase database) {
        this.database = database;
    }

    public abstract String getTableName();

    public abstract String getIdColumn();

    public abstract long insert(T entity);
    /**
     * The id is bound as a string argument. For example, id 7 gives getIdColumn() = ? with args
     * {"7"}. Returns the number of rows deleted.
     */
    public int deleteById(long id) {
        return database.delete(getTableName(), getIdColumn() + " = ?", new String[]{id + ""});
    }

    public int deleteWhere(String whereClause, String[] whereArgs) {
        return database.delete(getTableName(), whereClause, whereArgs);
    }

    public int deleteAll() {
        return database.delete(getTableName(), null, null);
    }
    public SQLiteDatabase getDatabase() {
        return database;
    }
    protected abstract List<T> readRows(Cursor cursor);

    public List<T> query(String[] columns, String where, String[] whereValues,

                          String orderBy, String limit) {
        // The group and having arguments are always null.
        Cursor cursor = database.query(getTableName(), columns,
                where,
                whereValues, null, null, orderBy, limit);

        // If readRows throws, the error is printed and an empty list is returned, so a failure
        // looks the same as no matches. The cursor is closed in both cases.
        try {
            return readRows(cursor);
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            cursor.close();
        }

        return new ArrayList<T>();

    }
    public T findById(String[] columns, long id) {
        String whereClause = getIdColumn() + " = ?";
        String[] whereValues = {id + ""};
        List<T> entityList = query(columns, whereClause, whereValues, null, null);
        // Returns only the first row when several share the id, and null when none match.
        if (entityList.size() > 0) {
            return entityList.get(0);
        } else {
            return null;
        }
    }
    public Cursor queryCursor(String[] columns, String where, String[] whereValues, String orderBy, String limit) {
        Cursor cursor = getDatabase().query(getTableName(),
                columns,
                where,
                whereValues,
                null, null, orderBy, limit);
        return cursor;
    }
    public int updateWhere(ContentValues values, String whereClause, String[] whereArgs) {

        return database.update(getTableName(), values, whereClause, whereArgs);
    }
}
