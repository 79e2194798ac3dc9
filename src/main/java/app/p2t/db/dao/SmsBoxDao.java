/*
 * Binds SmsBox entities to the SmsBox table, keyed by LocID. Row mapping and insert are left to
 * subclasses.
 */
package app.p2t.db.dao;

import android.database.sqlite.SQLiteDatabase;

import app.db.entity.SmsBox;

public abstract class SmsBoxDao extends BaseDao<SmsBox> {

	public SmsBoxDao(SQLiteDatabase database) {
		super(database);
	}

	@Override
	public String getIdColumn() {
		return "LocID";
	}

	@Override
	public String getTableName() {
		return "SmsBox";
	}



}
