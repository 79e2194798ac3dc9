/*
 * Types BaseDao to SmsTable entities; subclasses name the table and map rows.
 */
package app.p2t.db.dao;

import android.database.sqlite.SQLiteDatabase;

import app.db.entity.SmsTable;

public abstract class SmsTableDao extends BaseDao<SmsTable> {

	public SmsTableDao(SQLiteDatabase database) {
		super(database);
	}



}
