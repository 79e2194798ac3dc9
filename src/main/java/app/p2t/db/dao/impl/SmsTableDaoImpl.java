/*
 * Converts between SmsTable rows and SmsTable entities. readRows maps each cursor row field by
 * field and skips any column the query did not select. insert writes every field except LocID and
 * returns the id SQLite assigns. The VideoUrl, VideoLocal, ThumbLocal, RtcState and RtcType
 * columns are the ones DatabaseHelper2.onUpgrade adds to older files, so reads and writes here
 * depend on that upgrade having run.
 */
package app.p2t.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.entity.SmsTable;
import app.p2t.db.dao.SmsTableDao;

import java.util.ArrayList;
import java.util.List;

public class SmsTableDaoImpl extends SmsTableDao {

	public SmsTableDaoImpl(SQLiteDatabase database) {
		super(database);
	}


	@Override
	public String getTableName() {
		return "SmsTable";
	}

	@Override
	public String getIdColumn() {
		return "LocID";
	}

	@Override
	protected List<SmsTable> readRows(Cursor cursor) {
		List<SmsTable> result = new ArrayList<SmsTable>();

		// Each row becomes a new entity. An empty cursor gives an empty list, and BaseDao.query
		// closes the cursor afterwards.
		while (cursor.moveToNext()) {
			SmsTable entity = new SmsTable();
			int columnIndex = -1;

			// A column outside the projection gives -1 and leaves its field unset. For example,
			// query(new String[]{"LocID","Content"}, ...) yields entities with only the id and
			// content filled.
			columnIndex = cursor.getColumnIndex("LocID");
			if (columnIndex != -1) {
				entity.setLocId(cursor.getLong(columnIndex));
			}

			columnIndex = cursor.getColumnIndex("SrcID");
			if (columnIndex != -1) {
				entity.setSrcId(cursor.getString(columnIndex));
			}

			columnIndex = cursor.getColumnIndex("SrcName");
			if (columnIndex != -1) {
				entity.setSrcName(cursor.getString(columnIndex));
			}

			columnIndex = cursor.getColumnIndex("DstID");
			if (columnIndex != -1) {
				entity.setDstId(cursor.getString(columnIndex));
			}

			columnIndex = cursor.getColumnIndex("DstName");
			if (columnIndex != -1) {
				entity.setDstName(cursor.getString(columnIndex));
			}

			columnIndex = cursor.getColumnIndex("CreateBy");
			if (columnIndex != -1) {
				entity.setCreateBy(cursor.getString(columnIndex));
			}

			columnIndex = cursor.getColumnIndex("CreateTM");
			if (columnIndex != -1) {
				entity.setCreateTM(cursor.getLong(columnIndex));
			}

			columnIndex = cursor.getColumnIndex("SendTM");
			if (columnIndex != -1) {
				entity.setSendTM(cursor.getLong(columnIndex));
			}

			columnIndex = cursor.getColumnIndex("Content");
			if (columnIndex != -1) {
				entity.setContent(cursor.getString(columnIndex));
			}

			columnIndex = cursor.getColumnIndex("Type");
			if (columnIndex != -1) {
				entity.setType(cursor.getInt(columnIndex));
			}

			columnIndex = cursor.getColumnIndex("SendState");
			if (columnIndex != -1) {
				entity.setSendState(cursor.getInt(columnIndex));
			}

			columnIndex = cursor.getColumnIndex("ReadState");
			if (columnIndex != -1) {
				entity.setReadState(cursor.getInt(columnIndex));
			}

			columnIndex = cursor.getColumnIndex("ThumbUrl");
			if (columnIndex != -1) {
				entity.setThumbUrl(cursor.getString(columnIndex));
			}

			columnIndex = cursor.getColumnIndex("ImgUrl");
			if (columnIndex != -1) {
				entity.setImgUrl(cursor.getString(columnIndex));
			}

			columnIndex = cursor.getColumnIndex("Progress");
			if (columnIndex != -1) {
				// Progress is read as a double, matching the value written in insert.
				entity.setProgress(cursor.getDouble(columnIndex));
			}

			columnIndex = cursor.getColumnIndex("UrlConnId");
			if (columnIndex != -1) {
				entity.setUrlConnId(cursor.getString(columnIndex));
			}

			columnIndex = cursor.getColumnIndex("ImgLocal");
			if (columnIndex != -1) {
				entity.setImgLocal(cursor.getString(columnIndex));
			}
			columnIndex = cursor.getColumnIndex("Degree");
			if (columnIndex != -1) {
				entity.setDegree(cursor.getInt(columnIndex));
			}

			// The -1 checks also cover a cursor over a table created before these columns were
			// added, where selecting all columns does not return them.
			columnIndex = cursor.getColumnIndex("VideoUrl");
			if (columnIndex != -1) {
				entity.setVideoUrl(cursor.getString(columnIndex));
			}
			columnIndex = cursor.getColumnIndex("VideoLocal");
			if (columnIndex != -1) {
				entity.setVideoLocal(cursor.getString(columnIndex));
			}

			columnIndex = cursor.getColumnIndex("ThumbLocal");
			if (columnIndex != -1) {
				entity.setThumbLocal(cursor.getString(columnIndex));
			}

			columnIndex = cursor.getColumnIndex("RtcState");
			if (columnIndex != -1) {
				entity.setRtcState(cursor.getInt(columnIndex));
			}

			columnIndex = cursor.getColumnIndex("RtcType");
			if (columnIndex != -1) {
				entity.setRtcType(cursor.getInt(columnIndex));
			}

			result.add(entity);

		}
		return result;
	}

	@Override
	public synchronized long insert(SmsTable entity) {

		// LocID is not put, so SQLite assigns it. A null string field is stored as SQL NULL.
		ContentValues values = new ContentValues();
		values.put("SrcID", entity.getSrcId());

		values.put("SrcName", entity.getSrcName());

		values.put("DstID", entity.getDstId());

		values.put("DstName", entity.getDstName());

		values.put("CreateBy", entity.getCreateBy());

		values.put("CreateTM", entity.getCreateTM());

		values.put("SendTM", entity.getSendTM());

		values.put("Content", entity.getContent());

		values.put("Type", entity.getType());

		values.put("SendState", entity.getSendState());

		values.put("ReadState", entity.getReadState());

		values.put("ThumbUrl", entity.getThumbUrl());

		values.put("ImgUrl", entity.getImgUrl());

		values.put("Progress", entity.getProgress());

		values.put("UrlConnId", entity.getUrlConnId());

		values.put("ImgLocal", entity.getImgLocal());

		values.put("Degree", entity.getDegree());

		values.put("VideoUrl", entity.getVideoUrl());

		values.put("VideoLocal", entity.getVideoLocal());

		values.put("ThumbLocal", entity.getThumbLocal());

		values.put("RtcState", entity.getRtcState());

		values.put("RtcType", entity.getRtcType());

		// The table name is written literally here but returned by getTableName() elsewhere, so
		// renaming the table means changing both. Returns the new row id, or -1 if the insert
		// fails.
		return getDatabase().insert("SmsTable", null, values);

	}

}
