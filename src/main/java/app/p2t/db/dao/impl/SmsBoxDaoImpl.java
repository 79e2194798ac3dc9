/*
 * Maps SmsBox table rows to SmsBox entities and back. readRows walks the cursor and creates one
 * entity per row, setting only the fields whose columns the query selected; the other fields are
 * left unset. insert writes every field except LocID, so SQLite assigns the id, and returns that
 * id.
 */
package app.p2t.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.entity.SmsBox;
import app.p2t.db.dao.SmsBoxDao;

import java.util.ArrayList;
import java.util.List;

public class SmsBoxDaoImpl extends SmsBoxDao {

	public SmsBoxDaoImpl(SQLiteDatabase database) {
		super(database);
	}

	@Override
	protected List<SmsBox> readRows(Cursor cursor) {

		List<SmsBox> result = new ArrayList<SmsBox>();

		// On a fresh cursor, moveToNext starts before the first row. An empty result gives an
		// empty list; BaseDao.query closes the cursor.
		while (cursor.moveToNext()) {
			SmsBox entity = new SmsBox();
			int columnIndex = -1;

			// getColumnIndex returns -1 for a column outside the projection. For example,
			// selecting only LocID and UnRead fills just those two fields.
			columnIndex = cursor.getColumnIndex("LocID");
			if (columnIndex != -1) {
				entity.setLocId(cursor.getLong(columnIndex));
			}

			columnIndex = cursor.getColumnIndex("BelongId");
			if (columnIndex != -1) {
				entity.setBelongId(cursor.getString(columnIndex));
			}

			columnIndex = cursor.getColumnIndex("BelongName");
			if (columnIndex != -1) {
				entity.setBelongName(cursor.getString(columnIndex));
			}

			columnIndex = cursor.getColumnIndex("BelongHead");
			if (columnIndex != -1) {
				entity.setBelongHead(cursor.getString(columnIndex));
			}

			columnIndex = cursor.getColumnIndex("UnRead");
			if (columnIndex != -1) {
				entity.setUnRead(cursor.getInt(columnIndex));
			}

			columnIndex = cursor.getColumnIndex("CreateID");
			if (columnIndex != -1) {
				entity.setCreateId(cursor.getString(columnIndex));
			}

			columnIndex = cursor.getColumnIndex("CreateTM");
			if (columnIndex != -1) {
				entity.setCreateTM(cursor.getLong(columnIndex));
			}

			columnIndex = cursor.getColumnIndex("LastSms");
			if (columnIndex != -1) {
				entity.setLastSms(cursor.getString(columnIndex));
			}
			columnIndex = cursor.getColumnIndex("LastTM");
			if (columnIndex != -1) {
				entity.setLastTM(cursor.getLong(columnIndex));
			}

			result.add(entity);

		}
		return result;
	}

	@Override
	public long insert(SmsBox entity) {
		ContentValues values = new ContentValues();
		values.put("BelongId", entity.getBelongId());

		values.put("BelongName", entity.getBelongName());

		values.put("BelongHead", entity.getBelongHead());

		values.put("UnRead", entity.getUnRead());

		values.put("LastSms", entity.getLastSms());

		values.put("LastTM", entity.getLastTM());

		values.put("Draft", entity.getDraft());
		values.put("CreateID", entity.getCreateId());
		values.put("CreateTM", entity.getCreateTM());

		// Returns the new row id from SQLiteDatabase.insert, or -1 if the insert failed.
		return getDatabase().insert(getTableName(), null, values);
	}

}
