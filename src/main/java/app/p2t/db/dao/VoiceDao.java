/*
 * Types BaseDao to VoiceTable entities; subclasses name the table and map rows.
 */
package app.p2t.db.dao;

import android.database.sqlite.SQLiteDatabase;

import app.db.entity.VoiceTable;

public abstract class VoiceDao extends BaseDao<VoiceTable> {

	public VoiceDao(SQLiteDatabase database) {
		super(database);
	}



}
