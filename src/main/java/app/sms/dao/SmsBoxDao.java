package app.sms.dao;

import app.db.entity.SmsBox;

import java.util.List;

public interface SmsBoxDao {
    long insertBox(SmsBox box);

    int updateBox(String createId, String belongId, long lastTM, String draft, String lastSms);

    /**
     *
     * @return UnRead
     */
    int sumUnread(String createId);

    int clearUnread(String createId,String belongId);

    SmsBox getById(long id);
    /**
     * 根据所属用户ID 查询
     * @param belongId
     * @return
     */
    SmsBox findByBelong(String createId,String belongId);

    /**
     * 根据身份查询用户的短消息
     * @param createId
     * @return
     */
    List<SmsBox> findAll(String createId);

    int deleteByCreator(String ownerId);
    int deleteByOwnerChecked( String ownerId);

    int deleteById(long id);

    long save(boolean fromOthers,SmsBox e);

}
