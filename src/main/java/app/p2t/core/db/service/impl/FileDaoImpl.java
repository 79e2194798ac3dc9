package app.p2t.core.db.service.impl;

import android.content.ContentValues;

import app.db.entity.VoiceTable;
import app.db.entity.VoiceTableFilter;
import app.p2t.db.DbManager;
import app.p2t.db.dao.VoiceDao;
import app.sms.dao.FileDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Voice records over the "Voice" table, in the manner of SmsDaoImpl for SmsTable; every value
 * goes to SQLite as a bound argument.
 */
public class FileDaoImpl implements FileDao {

    public VoiceDao table;

    public FileDaoImpl(VoiceDao table) {
        this.table = table;
    }

    @Override
    public VoiceTable loadVoice(long id) {
        return table.findById(null, id);
    }

    /**
     * 插入新语音到本地
     */
    @Override
    public long insert(VoiceTable e) {
        return table.insert(e);
    }

    /**
     * Stores the audio from offset on as the record's VoiceData and the progress as its VoiceLen.
     */
    @Override
    public int writeChunk(long id, byte[] bytes, int offset, float progress) {
        ContentValues values = new ContentValues();
        values.put("VoiceData", Arrays.copyOfRange(bytes, offset, bytes.length));
        values.put("VoiceLen", progress);
        return table.updateWhere(values, "LocID = ?", new String[]{id + ""});
    }

    @Override
    public List<VoiceTable> listByOwner(String ownerId, int start, int page, boolean desc) {
        String order = "CreateTM" + (desc ? " desc" : "");
        return table.query(null, "CreateBy = ?", new String[]{ownerId}, order, start + "," + page);
    }

    /**
     * Records of one call (group key, e.g. "grp-12").
     */
    @Override
    public List<VoiceTable> queryByGroup(String ownerId, int start, int page, boolean desc) {
        String order = "CreateTM" + (desc ? " desc" : "");
        return table.query(null, "CallID = ?", new String[]{ownerId}, order, start + "," + page);
    }

    /**
     * Text conditions holding a % are matched with like, the others with =.
     */
    @Override
    public List<VoiceTable> queryByFilter(VoiceTableFilter filter, int start, int page, boolean desc) {
        StringBuilder where = new StringBuilder("1 = 1");
        List<String> args = new ArrayList<>();
        addText(where, args, "SrcID", filter.getSrcId());
        addText(where, args, "SrcName", filter.getSrcName());
        addText(where, args, "DstID", filter.getDstId());
        addText(where, args, "CreateBy", filter.getCreateBy());
        addText(where, args, "CallID", filter.getGroupKey() != null ? filter.getGroupKey() : filter.getCallId());
        addText(where, args, "CallName", filter.getGroupName() != null ? filter.getGroupName() : filter.getCallName());
        if (filter.getVoiceType() != null) {
            where.append(" and VoiceType = ?");
            args.add(filter.getVoiceType() + "");
        }
        if (filter.getStartTM() != null) {
            where.append(" and CreateTM > ?");
            args.add(filter.getStartTM() + "");
        }
        if (filter.getEndTM() != null) {
            where.append(" and CreateTM < ?");
            args.add(filter.getEndTM() + "");
        }
        String order = "CreateTM" + (desc ? " desc" : "");
        return table.query(null, where.toString(), args.toArray(new String[0]), order, start + "," + page);
    }

    private void addText(StringBuilder where, List<String> args, String column, String value) {
        if (value != null) {
            where.append(" and ").append(column).append(value.contains("%") ? " like ?" : " = ?");
            args.add(value);
        }
    }

    /**
     * Keeps only the newest count records of the owner and deletes the older ones.
     */
    @Override
    public int updateByIndex(String ownerId, int count) {
        List<VoiceTable> list = listByOwner(ownerId, 0, count, true);
        if (count > 0 && list.size() >= count) {
            VoiceTable oldestKept = list.get(list.size() - 1);
            return table.deleteWhere("CreateTM < ? and CreateBy = ?",
                    new String[]{oldestKept.getCreateTM() + "", ownerId});
        }
        return -1;
    }

    /**
     * Like SmsDaoImpl.clear: clears the table and returns the number of rows removed.
     */
    @Override
    public int countAll() {
        return table.deleteAll();
    }

    @Override
    public int deleteById(long id) {
        return table.deleteById(id);
    }

    /**
     * PttController calls this after each talk while the store is closed; like SmsDaoImpl it
     * then touches no table and returns -1.
     */
    @Override
    public int deleteByOwner(String ownerId) {
        if (!DbManager.getInstance().isInTransaction()) {
            return -1;
        }
        return table.deleteWhere("CreateBy = ?", new String[]{ownerId});
    }

    /**
     * Like SmsDaoImpl.countSince: deletes the owner's records made before the start of the day
     * the given number of months ago.
     */
    @Override
    public int countSince(String belongId, int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.MONTH, -months);
        return table.deleteWhere("CreateTM < ? and CreateBy = ?",
                new String[]{calendar.getTimeInMillis() + "", belongId});
    }
}
