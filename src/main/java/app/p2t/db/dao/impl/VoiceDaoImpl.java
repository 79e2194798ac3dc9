/*
 * Converts between Voice table rows and VoiceTable entities, including recorded audio stored as a
 * blob. readRows builds one entity per cursor row and sets a field only when its column is in the
 * result set. insert writes every field except LocID and returns the id SQLite assigns. insert is
 * synchronized on the DAO instance, so concurrent inserts through the same object run one after
 * another.
 */
package app.p2t.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.entity.VoiceTable;
import app.p2t.db.dao.VoiceDao;

import java.util.ArrayList;
import java.util.List;

public class VoiceDaoImpl extends VoiceDao {

    public VoiceDaoImpl(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public String getTableName() {
        return "Voice";
    }

    @Override
    public String getIdColumn() {
        return "LocID";
    }

    @Override
    protected List<VoiceTable> readRows(Cursor cursor) {
        List<VoiceTable> result = new ArrayList<VoiceTable>();

        // Starts from the position before the first row. An empty cursor yields an empty list, and
        // BaseDao.query closes the cursor afterwards.
        while (cursor.moveToNext()) {
            VoiceTable entity = new VoiceTable();
            int columnIndex = -1;
            // A column outside the projection gives -1 and leaves its field unset. For example,
            // selecting only LocID and VoiceLen fills just those two fields.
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

            columnIndex = cursor.getColumnIndex("CreateBy");
            if (columnIndex != -1) {
                entity.setCreateBy(cursor.getString(columnIndex));
            }

            columnIndex = cursor.getColumnIndex("CreateTM");
            if (columnIndex != -1) {
                entity.setCreateTM(cursor.getLong(columnIndex));
            }

            columnIndex = cursor.getColumnIndex("VoiceLen");
            if (columnIndex != -1) {
                // VoiceLen is read as a float, matching the value put in insert.
                entity.setVoiceLen(cursor.getFloat(columnIndex));
            }

            columnIndex = cursor.getColumnIndex("VoiceType");
            if (columnIndex != -1) {
                entity.setVoiceType(cursor.getInt(columnIndex));
            }

            // getBlob returns the stored audio bytes for every row. Leaving VoiceData out of the
            // selected columns avoids loading recordings when only the other fields are needed.
            columnIndex = cursor.getColumnIndex("VoiceData");
            if (columnIndex != -1) {
                entity.setVoiceData(cursor.getBlob(columnIndex));
            }

            columnIndex = cursor.getColumnIndex("CallID");
            if (columnIndex != -1) {
                entity.setCallId(cursor.getString(columnIndex));
            }

            columnIndex = cursor.getColumnIndex("CallName");
            if (columnIndex != -1) {
                entity.setCallName(cursor.getString(columnIndex));
            }

            result.add(entity);

        }
        return result;
    }

    @Override
    public synchronized long insert(VoiceTable entity) {
        // LocID is omitted so SQLite assigns it. The return value is the new row id, or -1 if the
        // insert fails.
        ContentValues initialValues = new ContentValues();


        initialValues.put("SrcID", entity.getSrcId());

        initialValues.put("SrcName", entity.getSrcName());

        initialValues.put("DstID", entity.getDstId());

        initialValues.put("CreateBy", entity.getCreateBy());

        initialValues.put("CreateTM", entity.getCreateTM());

        initialValues.put("VoiceLen", entity.getVoiceLen());

        initialValues.put("VoiceType", entity.getVoiceType());

        // The byte array is stored as a BLOB, and a null array is stored as SQL NULL.
        initialValues.put("VoiceData", entity.getVoiceData());

        initialValues.put("CallID", entity.getCallId());

        initialValues.put("CallName", entity.getCallName());

        return getDatabase().insert(getTableName(), null, initialValues);
    }

}
