package app.sms.dao;

import app.db.entity.VoiceTable;
import app.db.entity.VoiceTableFilter;

import java.util.List;

public interface FileDao {

    VoiceTable loadVoice(long id);
    /**
     * 插入新消息到本地
     * @param e
     * @return
     */
    long insert(VoiceTable e);

    int writeChunk(long id,byte[] bytes,int offset,float progress);
    /**
     * 根据所属用户查询；
     * @param ownerId
     * @param start
     * @param page
     * @param desc
     * @return
     */
    List<VoiceTable> listByOwner(String ownerId,int start,int page,boolean desc);

    List<VoiceTable> queryByGroup(String ownerId,int start,int page,boolean desc);

    List<VoiceTable> queryByFilter(VoiceTableFilter filter,int start,int page,boolean desc);

    int updateByIndex(String ownerId,int state);


    int countAll();

    int deleteById(long id);

    int deleteByOwner(String ownerId);


    int countSince(String belongId,int days);


}
