package app.db.voice;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import app.p2t.db.DbManager;
import app.p2t.db.dao.SmsTableDao;
import app.db.entity.SmsTable;
import app.db.entity.SmsTableExt;
import app.sms.dao.SmsDao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SmsDaoImpl implements SmsDao {


    public SmsTableDao table;
    public SmsDaoImpl(SmsTableDao table) {
        this.table = table;
    }


    @Override
    public SmsTable getById(long id) {
        return table.findById(null,id);
    }

    @Override
    public int clear() {
        if (!DbManager.getInstance().isInTransaction()) {
            return -1;
        }
        return table.deleteAll();
    }

    @Override
    public int countSince(String belongId,int months) {
        if (!DbManager.getInstance().isInTransaction()) {
            return -1;
        }
        Calendar calendar = null;
        long startTime;

        calendar = Calendar.getInstance();

        calendar.set(Calendar.HOUR_OF_DAY, 0);//小时清空
        calendar.set(Calendar.MINUTE, 0);//分钟清空
        calendar.set(Calendar.SECOND, 0);//秒清空
        calendar.set(Calendar.MILLISECOND, 0);//毫秒清空

        calendar.add(Calendar.MONTH, -months);
        startTime = calendar.getTimeInMillis();
        long endTime = System.currentTimeMillis();

        String col = String.format("%s <? and %s = ?","CreateTM","CreateBy");
        String[] args = {startTime+"",belongId};
        return table.deleteWhere(col,args);
    }

    @Override
    public SmsTable findByContent(String content) {
        if (!DbManager.getInstance().isInTransaction()) {
            return null;
        }
        String col = String.format("%s like ?","Content");
        String[] args = {content};
        List<SmsTable> tableList = table.query(null, col, args,null,null);
        if (tableList.size() > 0) {
            return tableList.get(0);
        } else {
            return null;
        }
    }
    /**
     * 插入新消息到本地
     *
     * @param e
     * @return
     */
    @Override
    public long insert(SmsTable e) {
        if (!DbManager.getInstance().isInTransaction()) {
            return -1;
        }
        return table.insert(e);
    }




    @Override
    public int update(long id, SmsTable e) {
        if (!DbManager.getInstance().isInTransaction()) {
            return -1;
        }
        ContentValues values = new ContentValues();
        if (e.getSrcId() != null) values.put("SrcID", e.getSrcId());
        if (e.getSrcName() != null) values.put("SrcName", e.getSrcName());
        if (e.getDstId() != null) values.put("DstID", e.getDstId());
        if (e.getDstName() != null) values.put("DstName", e.getDstName());
        if (e.getCreateBy() != null) values.put("CreateBy", e.getCreateBy());
        if (e.getCreateTM() != null) values.put("CreateTM", e.getCreateTM());
        if (e.getSendTM() != null) values.put("SendTM", e.getSendTM());
        if (e.getCreateBy() != null) values.put("CreateBy", e.getCreateBy());
        if (e.getContent() != null) values.put("Content", e.getContent());
        if (e.getType() != null) values.put("Type", e.getType());
        if (e.getSendState() != null) values.put("SendState", e.getSendState());
        if (e.getReadState() != null) values.put("ReadState", e.getReadState());
        if (e.getThumbUrl() != null) values.put("ThumbUrl", e.getThumbUrl());
        if (e.getImgUrl() != null) values.put("ImgUrl", e.getImgUrl());
        if (e.getProgress() != null) values.put("Progress", e.getProgress());
        if (e.getUrlConnId() != null) values.put("UrlConnId", e.getUrlConnId());
        if (e.getImgLocal() != null) values.put("ImgLocal", e.getImgLocal());
        if (e.getDegree() != null) values.put("Degree", e.getDegree());
        if (e.getRtcState() != null) values.put("RtcState", e.getRtcState());
        if (e.getRtcType() != null) values.put("RtcType", e.getRtcType());

        String col = String.format("%s = ?", table.getIdColumn());
        String[] args = {id+""};

        return table.updateWhere(values, col, args);
    }

    /**
     * 根据所属用户查询；
     *
     * @param belongId
     * @param start
     * @param page
     * @param desc
     * @return
     */
    @Override
    public List<SmsTable> queryByKey(String belongId, int start, int page, boolean desc) {

        if (!DbManager.getInstance().isInTransaction()) {
            return new ArrayList<>();
        }
        String column = String.format("%s = ?","CreateBy");
        String[] args = {belongId};
        String order = "SendTM" + (desc?" desc":"");
        String limit = start +"," + page;
        return table.query(null, column, args,order,limit);
    }
    /**
     * 更改已读状态
     *
     * @param id
     * @param state 已读/未读
     * @return
     */
    @Override
    public int updateReadState(long id, int state) {
        if (!DbManager.getInstance().isInTransaction()) {
            return -1;
        }
        String col = String.format("%s = ?", table.getIdColumn());

        ContentValues values = new ContentValues();
        values.put("ReadState",state);

        String[] args = {id+""};
        return table.updateWhere(values, col, args);
    }



    /**
     * 更新Sms发送状态
     *
     * @param id
     * @param state
     * @return
     */
    @Override
    public int updateSendState(long id, int state) {
        if (!DbManager.getInstance().isInTransaction()) {
            return -1;
        }
        String col = String.format("%s = ?", table.getIdColumn());

        ContentValues values = new ContentValues();
        values.put("SendState",state);

        String[] args = {id+""};
        return table.updateWhere(values, col, args);
    }

    /**
     * 把所有发送中的全部更新为失败
     *
     * @return
     */
    @Override
    public int markAllFailed() {
        if (!DbManager.getInstance().isInTransaction()) {
            return -1;
        }
        String col = String.format("%s = ?","SendState");

        ContentValues values = new ContentValues();
        values.put("SendState",3);

        String[] args = {"1"};
        return table.updateWhere(values, col, args);
    }

    @Override
    public List<SmsTable> queryByExt(SmsTableExt ext, int start,int page, boolean desc) {
        if (!DbManager.getInstance().isInTransaction()) {
            return new ArrayList<>();
        }
        String where = "";
        if (ext.getLocId()!=null) where += " and " + "LocID" + " = " + ext.getLocId();
        if(ext.getSrcId()!=null) where += " and " + "SrcID" +
                (ext.getSrcId().indexOf("%")!=-1?" like ":" = ") + DatabaseUtils.sqlEscapeString(ext.getSrcId());
        if(ext.getSrcName()!=null) where += " and " + "SrcName" +
                (ext.getSrcName().indexOf("%")!=-1?" like ":" = ") + DatabaseUtils.sqlEscapeString(ext.getSrcName());
        if(ext.getDstId()!=null) where += " and " + "DstID" +
                (ext.getDstId().indexOf("%")!=-1?" like ":" = ") + DatabaseUtils.sqlEscapeString(ext.getDstId());
        if(ext.getDstName()!=null) where += " and " + "DstName" +
                (ext.getDstName().indexOf("%")!=-1?" like ":" = ") + DatabaseUtils.sqlEscapeString(ext.getDstName());
        if(ext.getCreateBy()!=null) where += " and " + "CreateBy" +
                (ext.getCreateBy().indexOf("%")!=-1?" like ":" = ") + DatabaseUtils.sqlEscapeString(ext.getCreateBy());
        if(ext.getContent()!=null) where += " and " + "Content" +
                (ext.getContent().indexOf("%")!=-1?" like ":" = ") + DatabaseUtils.sqlEscapeString(ext.getContent());
        if(ext.getReadState()!=null) where += " and " + "ReadState" + " = "+ext.getReadState();
        if(ext.getSendState()!=null) where += " and " + "SendState" + " = "+ext.getSendState();
        if(ext.getType()!=null) where += " and " + "Type" + " = "+ext.getType();

        if(ext.getCreateTM()!=null)
            where += " and " + "CreateTM" + (ext.getCreateTM()==0?" =":(ext.getCreateTM()>0?" >":" <"))+" "+Math.abs(ext.getCreateTM());
        else {
            if (ext.getStartTM()!=null)  where += " and " + "CreateTM" + " > " + Math.abs(ext.getStartTM());
            if (ext.getEndTM()!=null) where += " and " + "CreateTM" + " < " + Math.abs(ext.getEndTM());
        }

        if(ext.getExtraText()!=null) {
            String cmp = ext.getExtraText().indexOf("%")!=-1?" like ":" = ";
            where += " and ( "
                    + "SrcID" + cmp + DatabaseUtils.sqlEscapeString(ext.getExtraText())
                    + " or " + "DstID" + cmp + DatabaseUtils.sqlEscapeString(ext.getExtraText())
                    +" )";
        }

        // every condition starts with " and "; the first one's is dropped
        where = where.isEmpty() ? null : where.substring(" and ".length());
        String order =  "CreateTM"+(desc ? " desc" : "");
        String limit = start+"," + page;
        return table.query(null, where, null,order,limit);
    }

    @Override
    public int countSearch(SmsTableExt ext) {
        if (!DbManager.getInstance().isInTransaction()) {
            return -1;
        }
        String where = "";
        if (ext.getLocId()!=null) where += " and " + "LocID" + " = " + ext.getLocId();
        if(ext.getSrcId()!=null) where += " and " + "SrcID" +
                (ext.getSrcId().indexOf("%")!=-1?" like ":" = ") + DatabaseUtils.sqlEscapeString(ext.getSrcId());
        if(ext.getSrcName()!=null) where += " and " + "SrcName" +
                (ext.getSrcName().indexOf("%")!=-1?" like ":" = ") + DatabaseUtils.sqlEscapeString(ext.getSrcName());
        if(ext.getDstId()!=null) where += " and " + "DstID" +
                (ext.getDstId().indexOf("%")!=-1?" like ":" = ") + DatabaseUtils.sqlEscapeString(ext.getDstId());
        if(ext.getDstName()!=null) where += " and " + "DstName" +
                (ext.getDstName().indexOf("%")!=-1?" like ":" = ") + DatabaseUtils.sqlEscapeString(ext.getDstName());
        if(ext.getCreateBy()!=null) where += " and " + "CreateBy" +
                (ext.getCreateBy().indexOf("%")!=-1?" like ":" = ") + DatabaseUtils.sqlEscapeString(ext.getCreateBy());
        if(ext.getContent()!=null) where += " and " + "Content" +
                (ext.getContent().indexOf("%")!=-1?" like ":" = ") + DatabaseUtils.sqlEscapeString(ext.getContent());
        if(ext.getReadState()!=null) where += " and " + "ReadState" + " = "+ext.getReadState();
        if(ext.getSendState()!=null) where += " and " + "SendState" + " = "+ext.getSendState();
        if(ext.getType()!=null) where += " and " + "Type" + " = "+ext.getType();

        if(ext.getCreateTM()!=null)
            where += " and " + "CreateTM" + (ext.getCreateTM()==0?" =":(ext.getCreateTM()>0?" >":" <"))+" "+Math.abs(ext.getCreateTM());
        else {
            if (ext.getStartTM()!=null)  where += " and " + "CreateTM" + " > " + Math.abs(ext.getStartTM());
            if (ext.getEndTM()!=null) where += " and " + "CreateTM" + " < " + Math.abs(ext.getEndTM());
        }

        if(ext.getExtraText()!=null) {
            String cmp = ext.getExtraText().indexOf("%")!=-1?" like ":" = ";
            where += " and ( "
                    + "SrcID" + cmp + DatabaseUtils.sqlEscapeString(ext.getExtraText())
                    + " or " + "DstID" + cmp + DatabaseUtils.sqlEscapeString(ext.getExtraText())
                    +" )";
        }

        where = where.isEmpty() ? null : where.substring(" and ".length());
        return table.deleteWhere(where,null);
    }

    @Override
    public int countOlderThan(String belongId, int bandDuration) {
        if (!DbManager.getInstance().isInTransaction()) {
            return -1;
        }
        List<SmsTable> list = queryByKey(belongId,0,bandDuration,false);

        if (list.size() >= bandDuration) {
            SmsTable last = list.get(list.size()-1);
            SmsTable first = list.get(0);
            String col = String.format("%s < ? and %s = ?","SendTM","CreateBy");
            String[] args = {first.getCreateTM()+"",belongId};
            return table.deleteWhere(col,args);
        }
        return -1;
    }

    @Override
    public int countById(long id) {
        if (!DbManager.getInstance().isInTransaction()) {
            return -1;
        }
        return table.deleteById(id);
    }

    @Override
    public int deleteByCreator(String ownerId) {
        if (!DbManager.getInstance().isInTransaction()) {
            return -1;
        }
        String col = String.format("%s = ?","CreateBy");
        return table.deleteWhere(col,new String[]{ownerId});
    }



}
