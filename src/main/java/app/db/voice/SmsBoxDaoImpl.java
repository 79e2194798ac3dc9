package app.db.voice;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import app.p2t.db.DbManager;
import app.db.entity.SmsBox;
import app.sms.dao.SmsBoxDao;
import app.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class SmsBoxDaoImpl implements SmsBoxDao {

    private Logger log = Logger.getLogger("SmsBoxModel");
    private app.p2t.db.dao.SmsBoxDao table;
    public SmsBoxDaoImpl(app.p2t.db.dao.SmsBoxDao table) {
        this.table = table;
    }


    String[] columns = new String[]{
            "","BelongId","BelongName","BelongHead",
            "UnRead","LastSms","LastTM",
            "Draft","CreateID","CreateTM"
    };
    /**
     * 插入新会话到本地
     *
     * @param e
     * @return
     */
    @Override
    public long insertBox(SmsBox e) {
        return table.insert(e);
    }

    /**
     * 更新会话的最后时间、草稿和最后消息
     */
    @Override
    public int updateBox(String createId,String belongId,long lastTM, String draft,String lastSms) {
        if (!DbManager.getInstance().isInTransaction()) {
            return -1;
        }
        if (TextUtils.isEmpty(createId)) {
            return -1;
        }
        String col = "CreateID= ? and BelongId = ?";
        String[] args = {createId,belongId};
        ContentValues values = new ContentValues();
        if (lastTM != -1) values.put("LastTM", lastTM);

        if (draft != null) values.put("Draft", draft);

        if (lastSms != null) values.put("LastSms", lastSms);

        return table.updateWhere(values, col, args);
    }

    @Override
    public int sumUnread(String createId) {
        if (!DbManager.getInstance().isInTransaction()) {
            return -1;
        }
        if (TextUtils.isEmpty(createId)) {
            return 0;
        }
        String [] columns = {"sum(UnRead)"};
        String col = "CreateID= ?";
        String[] args = {createId};
        Cursor cursor = table.queryCursor(columns,col, args,null,null);
        int total = 0;
        if (cursor.moveToNext()) {
            String label = cursor.getColumnNames()[0];
            total = cursor.getInt(cursor.getColumnIndex(label));
        }
        cursor.close();
        return total;
    }

    @Override
    public int clearUnread(String createId, String belongId) {
        if (!DbManager.getInstance().isInTransaction()) {
            return -1;
        }
        if (TextUtils.isEmpty(createId)) {
            return -1;
        }
        String col = "BelongId= ? and CreateID= ?";
        String[] args = {belongId + "", createId + ""};

        ContentValues values = new ContentValues();

        values.put("UnRead", 0);
        return table.updateWhere(values, col, args);
    }

    @Override
    public SmsBox getById(long id) {
        if (!DbManager.getInstance().isInTransaction()) {
            return null;
        }
        return table.findById(columns,id);
    }

    /**
     * 根据所属用户ID 查询
     *
     * @param belongId
     * @return
     */
    @Override
    public SmsBox findByBelong(String createId,String belongId) {
        if (!DbManager.getInstance().isInTransaction()) {
            return null;
        }
        if (TextUtils.isEmpty(createId)) {
            return null;
        }
        String col = "BelongId= ? and CreateID= ?";
        String[] args = {belongId + "", createId + ""};
        List<SmsBox> boxList = table.query(columns, col, args,null,null);
        if (boxList.size() > 0) {
            return boxList.get(0);
        } else {
            return null;
        }
    }

    /**
     * 根据身份查询用户的短消息
     *
     * @param createId
     * @return
     */
    @Override
    public List<SmsBox> findAll(String createId) {
        if (!DbManager.getInstance().isInTransaction()) {
            return new ArrayList<>();
        }
        if (TextUtils.isEmpty(createId)) {
            return new ArrayList<>();
        }
        String col = "CreateID= ?";
        String[] args = {createId};
        return table.query(columns, col, args,  "CreateTM desc",null);
    }

    @Override
    public int deleteByCreator(String ownerId) {
        if (!DbManager.getInstance().isInTransaction()) {
            return -1;
        }
        String col = "CreateID= ?";
        String[] args = {ownerId+""};
        return table.deleteWhere(col,args);
    }

    @Override
    public int deleteByOwnerChecked(String ownerId) {
        if (!DbManager.getInstance().isInTransaction()) {
            return -1;
        }
        if (TextUtils.isEmpty(ownerId)) {
            return -1;
        }
        String col = "CreateID= ?";
        String[] args = {ownerId};
        return table.deleteWhere(col,args);
    }

    @Override
    public int deleteById(long id) {
        if (!DbManager.getInstance().isInTransaction()) {
            return -1;
        }
        String col = "";
        String[] args = {id+""};
        return table.deleteWhere(col,args);
    }


    // 读取box，不存在则创建，UnRead+1
    @Override
    public long save(boolean unreadIncrease, SmsBox box) {
        if (!DbManager.getInstance().isInTransaction()) {
            return -1;
        }

        String col = "CreateID= ? and BelongId = ?";
        String[] args = {box.getCreateId(),box.getBelongId()};

        List<SmsBox> boxList = table.query(columns,col,args,null,null);

        if (boxList.size()>0) {
            long id;
            SmsBox boxOld = boxList.get(0);
            id = boxOld.getLocId();

            ContentValues values = new ContentValues();

            values.put("BelongName",box.getBelongName());
            values.put("BelongHead",box.getBelongHead());
            if (unreadIncrease)  {
                values.put("UnRead",boxOld.getUnRead() + 1);
            }
            if (box.getDraft()!= null)  values.put("Draft", box.getDraft());

            if (box.getLastSms()!= null) values.put("LastSms", box.getLastSms());
                values.put("LastTM",box.getLastTM());
                values.put("CreateTM",box.getCreateTM());
            table.updateWhere(values,"",new String[]{id+""});
            return id;
        } else {
            if (unreadIncrease) box.setUnRead(1);
            return table.insert(box);
        }
    }
}
