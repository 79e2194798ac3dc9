package app.sms.dao;

import app.db.entity.SmsTable;
import app.db.entity.SmsTableExt;

import java.util.List;

public interface SmsDao {
    SmsTable getById(long id);

    SmsTable findByContent(String content);

    /**
     * 插入新消息到本地
     * @param e
     * @return
     */
    long insert(SmsTable e);

    /**
     * 更新旧的消息到本地
     * @param id
     * @param e 新值
     * @return
     */
    int update(long id,SmsTable e);

    /**
     * 根据所属用户查询；
     * @param belongId
     * @param start
     * @param page
     * @param desc
     * @return
     */
    List<SmsTable> queryByKey(String belongId,int start,int page,boolean desc);

    /**
     * 更改已读状态
     * @param id
     * @param state 已读/未读
     * @return
     */
    int updateReadState(long id,int state);

    /**
     * 更新Sms发送状态
     *
     * @param id
     * @param state
     * @return
     */
    int updateSendState(long id,int state);

    /**
     * 把所有发送中的全部更新为失败
     * @return
     */
    int markAllFailed();

    List<SmsTable> queryByExt(SmsTableExt ext,int start,int page,boolean desc);

    int clear();

    int countById(long id);

    int countSearch(SmsTableExt ext);

    int deleteByCreator(String belongId);

    int countOlderThan(String belongId,int bandDuration);

    int countSince(String belongId,int days);

}
