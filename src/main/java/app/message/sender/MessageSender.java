/*
 * Sends outgoing chat messages through a packet sender and records incoming and outgoing messages
 * in the local SMS tables. A listener is told about each change on the main thread. sendMessage
 * picks a path by message subtype. Image and video messages first go through thumbnail generation,
 * and group messages first load the group's members. Outgoing paths store through persistMessage
 * and send through dispatch, and stored rows are later updated through msg.getId(). receiveSms
 * does similar row bookkeeping for inbound messages. setQuota must be called before anything is
 * stored, because with no quota neither path writes rows.
 */
package app.message.sender;

import com.bratedex.p2tcore.entity.LocalUser;
import com.bratedex.p2tcore.entity.Member;
import com.bratedex.p2tcore.entity.Message2;
import com.bratedex.p2tcore.entity.Response2;
import com.bratedex.p2tcore.entity.message.ImgMsg;
import com.bratedex.p2tcore.entity.message.RtcExitMsg;
import com.bratedex.p2tcore.entity.message.RtcReqMsg;
import com.bratedex.p2tcore.entity.message.RtcRespMsg;
import com.bratedex.p2tcore.entity.message.SubMsg;
import com.bratedex.p2tcore.entity.message.TextMsg;
import com.bratedex.p2tcore.entity.message.VideoMsg;

import app.net.request.CallbackRequest;
import app.logging.Logger;
import app.core.ProgressCallback;
import app.core.ResponseCallback;
import app.api.PocApi;
import app.net.http.request.Consumer;
import app.call.control.CallTypes;
import app.p2t.db.DbManager;
import app.sms.dao.SmsDao;
import app.db.entity.SmsBox;
import app.db.entity.SmsTable;
import app.protocol.file.FileMessageFactory;
import app.util2.MainHandler;
import app.util2.DateFormats;
import app.protocol.message.MessageType23;
import net.valroza.PacketSender;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Each send path sets msg's id to the row it stores. Later upload callbacks and send-state updates
 * reuse that id, so persistMessage must run before dispatch or any row update.
 */
public class MessageSender {
    /**
     * Transport used by dispatch and sendGroup. Its sendLogin result alone decides whether a send
     * counts as accepted.
     */
    private PacketSender sendService;
    /**
     * Supplies the current user's settings and member loading. It also holds the listener that
     * receives the row and conversation events fired below.
     */
    private SessionStore context;
    /**
     * Stays null until setQuota is called. While it is null, persistMessage returns -1 and
     * receiveSms stores nothing.
     */
    private QuotaConfig quota;
    Logger logger = Logger.create("MsgHandler");

    public MessageSender(ServerConfig serverConfig, SessionStore dataProxy, PacketSender sendService) {
        this.sendService = sendService;
        this.context = dataProxy;
    }

    public void setQuota(QuotaConfig qConfig){
        this.quota = qConfig;
    }
    /**
     * Callbacks for receiveSms. onSent gets SubMsg messages that were not received from offline
     * storage, and onFailed is posted with any other received message.
     */
    public interface SendListener{
        void onSent(SubMsg msg);
        void onFailed(Message2 message2);
    }
    /**
     * Converts the command into a message and stamps it with type 2. A SubMsg is handed to onSent
     * on the main thread, or dropped when fromOffline is true. Any other message is recorded only
     * if it is readable and a quota is set.
     */
    public void receiveSms(MessageType23 cmd,boolean fromOffline,final SendListener listener) {
        logger.error("receiveSms:"+cmd.getSrcName()+","+cmd.getContent()+","+cmd.getTime());
        final Message2 msg= FileMessageFactory.fromMessage(cmd,context.getSettings());
        msg.setType(2);
        if (msg instanceof SubMsg) {
            if (fromOffline){return;}
            if (listener!=null){
                MainHandler.getInstance().post(()->listener.onSent((SubMsg) msg));
            }
            return;
        }
        final LocalUser self;
        final boolean newer;
        if (msg.isReadable() && quota!=null) {
            self=context.getSettings();
            // In DB mode the monthly limit is tested, otherwise the count limit. A limit of zero
            // or less takes the delete branch: for example, smsMonth 0 in DB mode deletes instead
            // of storing.
            boolean freeQuota=quota.isDbMode()?quota.getSmsMonth()<=0:quota.getSmsCount()<=0;
            if (freeQuota){
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // Both deletions run on the main handler. Each table fires its event, with
                        // -1 as the id, only if at least one row created by the user was removed.
                        if (DbManager.getInstance().getSmsTableService().deleteByCreator(self.getMsid())>0){
                            context.getListener().onNumberEvent(1, -1L);
                        }
                        if (DbManager.getInstance().getSmsBoxService().deleteByCreator(self.getMsid())>0){
                            context.getListener().onTimedEvent(1, -1L);
                        }
                    }
                });
            }else {
                // The row names the command's sender as source and the local user as destination,
                // with read state 1 and type 2.
                SmsTable smsTable = new SmsTable();
                smsTable.setSrcId(cmd.getSrcId());
                smsTable.setSrcName(cmd.getSrcName());
                smsTable.setDstId(self.getMsid());
                smsTable.setDstName(self.getMsName());
                smsTable.setContent(cmd.getContent());
                smsTable.setSendTM(msg.getSendTime());
                smsTable.setCreateTM(System.currentTimeMillis());
                smsTable.setCreateBy(self.getMsid());
                smsTable.setReadState(1);
                smsTable.setType(2);
                long insertedId,updatedId;
                if (msg instanceof RtcReqMsg){
                    RtcReqMsg rtcReqMsg=(RtcReqMsg)msg;
                    // Only parsed call types 1 and 2 are copied to the row. Any other value leaves
                    // rtcType unset, but rtcState is still 1.
                    int rtcType= CallTypes.parseCallType(rtcReqMsg.getSession());
                    switch (rtcType){
                        case 1:
                            smsTable.setRtcType(1);
                            break;
                        case 2:
                            smsTable.setRtcType(2);
                            break;
                    }
                    smsTable.setRtcState(1);
                }
                if (msg instanceof RtcExitMsg){
                    // The call record is found by a LIKE pattern wrapping the session string in
                    // wildcards, so any row whose content contains the session can match. If none
                    // matches, updatedId is -1 and nothing is written.
                    SmsTable callRecord=DbManager.getInstance().getSmsTableService().findByContent("%"+((RtcExitMsg)msg).getSession()+"%");
                    if (callRecord!=null){
                        SmsTable update = new SmsTable();
                        update.setRtcState(4);
                        DbManager.getInstance().getSmsTableService().update(callRecord.getLocId(), update);
                        updatedId=callRecord.getLocId();
                        msg.setId(updatedId);
                    }else {
                        updatedId=-1;
                    }
                    // Ending or answering a call updates the existing record in place. insertedId
                    // stays -1 so no insert event fires, and newer=false leaves the conversation box
                    // untouched.
                    insertedId=-1;
                    newer=false;
                }else if (msg instanceof RtcRespMsg){
                    SmsDao smsDao = DbManager.getInstance().getSmsTableService();
                    RtcRespMsg rtcRespMsg = (RtcRespMsg) msg;
                    // smsTable is reassigned to the looked-up record here, so the row built above
                    // is not saved for call responses.
                    smsTable = smsDao.findByContent("%"+rtcRespMsg.getSession()+"%");
                    if (smsTable!=null){
                        SmsTable update = new SmsTable();
                        int resp = rtcRespMsg.getResp();
                        // resp values 0, 1, 2 and 3 become call states 6, 3, 2 and 7. Any other
                        // value leaves the update empty, but the row is still passed to update.
                        switch (resp) {
                            case 0:
                                update.setRtcState(6);
                                break;
                            case 1:
                                update.setRtcState(3);
                                break;
                            case 2:
                                update.setRtcState(2);
                                break;
                            case 3:
                                update.setRtcState(7);
                                break;
                        }
                        DbManager.getInstance().getSmsTableService().update(smsTable.getLocId(), update);
                        updatedId=smsTable.getLocId();
                        msg.setId(updatedId);
                    }else {
                        updatedId=-1;
                    }
                    insertedId=-1;newer=false;
                }else {
                    updatedId=-1;
                    // Other message types get a new row, and its id becomes the message id.
                    insertedId=DbManager.getInstance().getSmsTableService().insert(smsTable);
                    msg.setId(insertedId);
                    // After the insert, the table service is called with the user's id and the
                    // active limit: the monthly limit in DB mode, otherwise the count limit.
                    if (quota.isDbMode()) {
                        DbManager.getInstance().getSmsTableService().countSince(self.getMsid(),quota.getSmsMonth());
                    }else {
                        DbManager.getInstance().getSmsTableService().countOlderThan(self.getMsid(),quota.getSmsCount());
                    }
                    newer=true;
                }
                // Stays -1 unless a conversation entry is saved. save's return value is reported
                // through onTimedEvent.
                long oldest=-1;
                if (newer) {
                    SmsBox smsBox = new SmsBox();
                    smsBox.setBelongId(cmd.getSrcId());
                    smsBox.setBelongName(cmd.getSrcName());
                    smsBox.setCreateTM(System.currentTimeMillis());
                    smsBox.setCreateId(context.getSettings().getMsid());
                    smsBox.setLastSms(cmd.getContent());
                    smsBox.setLastTM(System.currentTimeMillis());
                    // The conversation entry is keyed to the sender. The true flag here contrasts
                    // with the false flag persistMessage passes for outgoing messages.
                    oldest = DbManager.getInstance().getSmsBoxService().save(true, smsBox);
                }
                // These copies are final so the posted runnable can capture them.
                final long finalInsertedId = insertedId;
                final long finalUpdatedId = updatedId;
                final long finalOldest = oldest;
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                    // Number event 0 reports a new row, event 2 reports an updated row, and timed
                    // event 0 reports the conversation entry. A value of -1 skips that event.
                    if (finalInsertedId != -1) {
                        context.getListener().onNumberEvent(0, finalInsertedId);
                    }
                    if (finalUpdatedId != -1) {
                        context.getListener().onNumberEvent(2, finalUpdatedId);
                    }
                    if (finalOldest != -1) {
                        context.getListener().onTimedEvent(0, finalOldest);
                    }
                    }
                });
            }
        }
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
            if (listener!=null){
                listener.onFailed(msg);
            }
            }
        });
    }

    /**
     * Reports success as a Response2 with code 0 through onResponse.
     */
    private static void notifySuccess(ResponseCallback callback,Message2 msg){
       callback.onResponse(msg, new Response2(0));
    }
    /**
     * Reports the message through onRequest without a response object.
     */
    private static void notifyFailed(ResponseCallback callback,Message2 msg){
        callback.onRequest(msg);
    }

    /**
     * If both the image URL and the thumbnail URL are already set, the message is stored as sent
     * and dispatched at once. Otherwise the local file must exist, and thumbnail generation drives
     * the remaining steps through the listener below. A missing path or file calls onRequest on
     * the calling thread and stores nothing.
     */
    protected<T extends Message2> void sendImage(T msg,final ResponseCallback<T,Response2> callback){
        ImgMsg imgMsg = (ImgMsg)msg;
        if (imgMsg.getImgUrl()==null||imgMsg.getThumbUrl()==null){
            if (imgMsg.getImgLocal()==null){
                logger.error("图片目录为空");
                if (callback!=null){
                    callback.onRequest(msg);
                }
                return;
            }
            File imgFile = new File(imgMsg.getImgLocal());
            if (!imgFile.exists()){
                logger.error("图片不存在");
                if (callback!=null){
                    callback.onRequest(msg);
                }
                return;
            }
            // Type 0 is passed for images, and sendVideo passes 1.
            PocApi.getInstance().generateThumbnail(0, imgFile, new PocApi.UploadListener() {
                // The last progress value forwarded to the callback. It starts at 0.
                double lastProgress;
                @Override
                public void onStart() {
                    // msg has no id yet, so this inserts a row with send state 3 and sets the id
                    // that the later callbacks update.
                    persistMessage(msg,false);
                    if (callback!=null){
                        MainHandler.getInstance().post(()->notifyFailed(callback,msg));
                    }
                }

                @Override
                public void onSuccess(String path, boolean local) {
                    if (local){
                        imgMsg.setThumbLocal(path);
                        // If the row already exists, persistMessage only changes its send state to
                        // 1 and returns the same id.
                        msg.setId(persistMessage(msg,true));
                    }else {
                        imgMsg.setThumbUrl(path);

                        SmsTable smsTable = new SmsTable();
                        smsTable.setThumbUrl(path);
                        smsTable.setContent(imgMsg.getFormatContent());
                        // The update holds only the thumbnail URL and the refreshed content, so
                        // other columns of the row keep their values.
                        DbManager.getInstance().getSmsTableService().update(msg.getId(), smsTable);
                        if (msg.getId()!=-1){
                            context.getListener().onNumberEvent(2, msg.getId());
                        }
                    }
                }

                @Override
                public void onError(String path) {
                    // The returned path is stored as the image URL, the row is updated, and the
                    // message is then dispatched.
                    imgMsg.setImgUrl(path);

                    SmsTable smsTable = new SmsTable();
                    smsTable.setImgUrl(path);
                    smsTable.setContent(imgMsg.getFormatContent());
                    DbManager.getInstance().getSmsTableService().update(msg.getId(), smsTable);
                    if (msg.getId()!=-1){
                        context.getListener().onNumberEvent(2, msg.getId());
                    }
                    dispatch(msg,callback);
                }

                @Override
                public void onProgress(final double progress) {
                    logger.debug("progress:"+progress);
                    //2).每20%将进度写入到数据库
                    if (msg.getId()!=-1 && progress%20==0){
                        SmsTable smsTable = new SmsTable();
                        smsTable.setProgress(progress);
                        DbManager.getInstance().getSmsTableService().update(msg.getId(), smsTable);

                        context.getListener().onNumberEvent(2, msg.getId());
                    }
                    // Progress is forwarded when it rose by at least 0.01 since the last forwarded
                    // value, or when it is 100. For example, after 10.0 the value 10.005 is
                    // dropped and 10.02 is forwarded. Falling values are dropped.
                    if ((lastProgress!=progress && progress-lastProgress>=0.01) || progress==100){//过滤大量重复进度
                        lastProgress=progress;
                        // Only ProgressCallback implementations get progress, and they get it on
                        // the main thread.
                        if (callback!=null &&callback instanceof ProgressCallback) {
                            MainHandler.getInstance().post(()->((ProgressCallback) callback).onProgress(progress));
                        }
                    }

                }
            });
        }else {
            // With both URLs present there is no upload, so the message is stored with send state
            // 1 and sent directly.
            msg.setId(persistMessage(msg,true));
            dispatch(msg,callback);
        }
    }
    /**
     * Stores the message first, so a failure later only changes its send state. With sendType 1
     * the message goes to every loaded member of the group; any other sendType dispatches it to
     * msg.getToId() like a direct message.
     */
    protected <T extends Message2> void sendGroup(final T msg, final ResponseCallback<T, Response2> callback, final SimpleDateFormat dateFormat, final LocalUser settings) {
        //1. 将消息存储到数据库中
        msg.setId(persistMessage(msg,true));
        final SubMsg group = (SubMsg) msg;

        if (group.getSendType()==1) {
            //3. 组发送时先查询组成员
            context. loadMembers(msg.getToId(), new Consumer<List<Member>>() {
                @Override
                public void onFailure() {
                    super.onFailure();
                    persistMessage(msg,false);
                    if (callback!=null){
                        MainHandler.getInstance().post(()->notifyFailed(callback,msg));
                    }
                }

                @Override
                public void accept(List<Member> members) {
                    // All member sends share one CallbackRequest.
                    CallbackRequest request = new CallbackRequest(msg, callback);
                    boolean quickSend=false;
                    for (Member member:members){
                        // quickSend becomes true once any member accepts; every member is still
                        // sent to. An empty member list counts as failure.
                        quickSend= sendService.sendLogin(member.getMsid(), settings.getMsName(), dateFormat.format(new Date(msg.getSendTime())), msg.getFormatContent(), request, true) || quickSend;
                    }

                    if (quickSend){
                        // Once at least one member accepted, the row gets send state 2 and success
                        // is posted once, whatever the member count.
                        DbManager.getInstance().getSmsTableService().updateSendState(msg.getId(), 2);
                        if (msg.getId()!=-1){
                            context.getListener().onNumberEvent(2, msg.getId());
                        }

                        if (callback!=null){
                            MainHandler.getInstance().post(() -> notifySuccess(callback,msg));
                        }
                    }else {
                        // The id is already set, so this only changes the send state to 3.
                        persistMessage(msg,false);
                        if (callback!=null){
                            MainHandler.getInstance().post(()->notifyFailed(callback,msg));
                        }
                    }
                }
            });
        }else {
            dispatch(msg,callback);
        }
    }

    /**
     * Stores the row (state 1 if a row is written) and then dispatches.
     */
    protected <T extends Message2> void sendDirect(T msg, ResponseCallback<T, Response2> callback) {
        msg.setId(persistMessage(msg,true));
        dispatch(msg, callback);
    }
    /**
     * Formats the send time in the default time zone and sends to msg.getToId(). If the send is
     * rejected, the row gets state 3 and onRequest is called on the current thread, not posted. If
     * it is accepted, the row gets state 2, an update event fires, and success is posted to the
     * main thread.
     */
    private <T extends Message2> void dispatch(T msg, ResponseCallback<T,Response2> callback) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe and
        // dispatch can run from upload callbacks.
        SimpleDateFormat dateFormat= DateFormats.createFormat();
        dateFormat.setTimeZone(TimeZone.getDefault());

        final LocalUser settings = context.getSettings();

        CallbackRequest request = new CallbackRequest(msg, callback);
        if (!sendService.sendLogin(msg.getToId(), settings.getMsName(), dateFormat.format(new Date(msg.getSendTime())), msg.getFormatContent(), request, true)) {
            persistMessage(msg,false);
            if (callback!=null){
                callback.onRequest(msg);
            }
            return;
        }
        // State 2 marks a send accepted by the transport, while state 1 was written when the row
        // was stored.
        DbManager.getInstance().getSmsTableService().updateSendState(msg.getId(), 2);
        if (msg.getId()!=-1){
            context.getListener().onNumberEvent(2, msg.getId());
        }

        if (callback!=null){
            MainHandler.getInstance().post(()->notifySuccess(callback,msg));
        }

    }
    /**
     * Stores the row, then dispatches it.
     */
    protected<T extends Message2> void sendPlain(T msg,ResponseCallback<T,Response2> callback){
        msg.setId(persistMessage(msg,true));
        dispatch(msg,callback);
    }
    /**
     * Returns -1 without writing when the message is unreadable, no quota is set, or the active
     * limit is zero or less. A message that already has an id only gets its send state set (1 if
     * sendSuc, 3 otherwise) and keeps that id. Otherwise a type 1 row is built with the local user
     * as source.
     */
    protected long persistMessage(final Message2 msg,boolean sendSuc){
        if (!msg.isReadable() || quota==null){
            return -1;
        }
        // This test is the reverse of the one in receiveSms: here a limit above zero allows
        // storing. For example, DB mode with smsMonth 0 returns -1.
        boolean freeQuota=quota.isDbMode()?quota.getSmsMonth()>0:quota.getSmsCount()>0;
        if (!freeQuota){
            return -1;
        }
        LocalUser settings = context.getSettings();
        long insertedId;
        // This also covers an id of -1 from an earlier skipped write. The state update is still
        // issued, but no event fires.
        if (msg.getId()!=null){
            DbManager.getInstance().getSmsTableService().updateSendState(msg.getId(), sendSuc? 1:3);
            if (msg.getId()!=-1){
                context.getListener().onNumberEvent(2, msg.getId());
            }
            return msg.getId();
        }
        long updatedId;
        boolean newer;
        final SmsTable smsTable = new SmsTable();
        smsTable.setSrcId(settings.getMsid());
        smsTable.setSrcName(settings.getMsName());
        smsTable.setDstId(msg.getToId());
        smsTable.setDstName(msg.getToName());
        smsTable.setContent(msg.getFormatContent());
        smsTable.setSendTM(msg.getSendTime());
        smsTable.setCreateTM(System.currentTimeMillis());
        smsTable.setCreateBy(settings.getMsid());
        smsTable.setType(1);
        smsTable.setSendState(sendSuc ? 1 : 3);

        if (msg instanceof RtcReqMsg){
            RtcReqMsg rtcReqMsg=(RtcReqMsg)msg;
            // As in receiveSms, only call types 1 and 2 are recorded, and rtcState starts at 1.
            int rtcType= CallTypes.parseCallType(rtcReqMsg.getSession());

            switch (rtcType){
                case 1:
                    smsTable.setRtcType(1);
                    break;
                case 2:
                    smsTable.setRtcType(2);
                    break;
            }
            smsTable.setRtcState(1);
        }else if (msg instanceof ImgMsg){
            ImgMsg imgMsg = (ImgMsg) msg;
            smsTable.setImgLocal(imgMsg.getImgLocal());
            smsTable.setDegree(imgMsg.getDegree());
            smsTable.setThumbLocal(imgMsg.getThumbLocal());
            smsTable.setImgUrl(imgMsg.getImgUrl());
            smsTable.setThumbUrl(imgMsg.getThumbUrl());
        }else if (msg instanceof VideoMsg){
            VideoMsg imgMsg = (VideoMsg) msg;
            smsTable.setVideoLocal(imgMsg.getVideoLocal());
            smsTable.setThumbLocal(imgMsg.getThumbLocal());
            smsTable.setVideoUrl(imgMsg.getVideoUrl());
            smsTable.setThumbUrl(imgMsg.getThumbUrl());
        }
        if (msg instanceof RtcExitMsg){
            SmsTable callRecord=DbManager.getInstance().getSmsTableService().findByContent("%"+((RtcExitMsg)msg).getSession()+"%");
            if (callRecord!=null){
                SmsTable update = new SmsTable();
                // When the call ends, the state becomes 5 if the record is in state 3 (the state a
                // response of 1 writes), and 8 otherwise.
                if (callRecord.getRtcState()==3) {
                    update.setRtcState(5);
                }else {
                    update.setRtcState(8);
                }
                DbManager.getInstance().getSmsTableService().update(callRecord.getLocId(), update);
                updatedId=callRecord.getLocId();
                msg.setId(updatedId);
            }else {
                updatedId=-1;
            }
            insertedId=-1;
            newer=false;
        }else if (msg instanceof RtcRespMsg){
            SmsDao smsDao = DbManager.getInstance().getSmsTableService();
            RtcRespMsg rtcRespMsg = (RtcRespMsg) msg;
            SmsTable callRecord=smsDao.findByContent("%"+rtcRespMsg.getSession()+"%");
            if (callRecord!=null){
                SmsTable update = new SmsTable();
                int resp = rtcRespMsg.getResp();
                // The same mapping as in receiveSms: resp values 0 to 3 become states 6, 3, 2 and
                // 7.
                switch (resp) {
                    case 0:
                        update.setRtcState(6);
                        break;
                    case 1:
                        update.setRtcState(3);
                        break;
                    case 2:
                        update.setRtcState(2);
                        break;
                    case 3:
                        update.setRtcState(7);
                        break;
                }
                DbManager.getInstance().getSmsTableService().update(callRecord.getLocId(), update);
                updatedId=callRecord.getLocId();
                msg.setId(updatedId);
            }else {
                updatedId=-1;
            }
            newer=false;
            insertedId=-1;
        }else {
            updatedId=-1;
            // A new row is inserted, and its id is assigned to msg.
            insertedId=DbManager.getInstance().getSmsTableService().insert(smsTable);
            msg.setId(insertedId);
            if (quota.isDbMode()) {
                DbManager.getInstance().getSmsTableService().countSince(settings.getMsid(),quota.getSmsMonth());
            }else {
                DbManager.getInstance().getSmsTableService().countOlderThan(settings.getMsid(),quota.getSmsCount());
            }
            newer=true;
        }
        //2.处理SmsBox [来自自己的消息!!!]
        long oldest=-1;
        // The conversation entry for outgoing messages is keyed to the recipient.
        if (newer) {
            SmsBox smsBox = new SmsBox();
            smsBox.setBelongId(msg.getToId());
            smsBox.setBelongName(msg.getToName());
            smsBox.setCreateTM(System.currentTimeMillis());
            smsBox.setCreateId(settings.getMsid());
            smsBox.setLastSms(msg.getFormatContent());
            smsBox.setLastTM(System.currentTimeMillis());
            oldest=DbManager.getInstance().getSmsBoxService().save(false, smsBox);
        }
        final long finalInsertedId = insertedId;
        final long finalUpdatedId = updatedId;
        final long finalOldest = oldest;
        // Listener events are delivered on the main thread with the same codes as in receiveSms.
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (finalInsertedId!=-1) {
                    context.getListener().onNumberEvent(0, finalInsertedId);
                }
                if (finalUpdatedId!=-1) {
                    context.getListener().onNumberEvent(2, finalUpdatedId);
                }
                if (finalOldest!=-1) {
                    context.getListener().onTimedEvent(0, finalOldest);
                }
            }
        });
        // The id is null when a call exit or response finds no record, because those branches set
        // an id only on a match.
        return msg.getId()==null?-1:msg.getId();
    }
    /**
     * Fills a missing or zero send time with the current time, then routes by subtype. The first
     * matching instanceof check wins, so SubMsg takes precedence over the types after it.
     */
    public<T extends Message2> void sendMessage(T msg, ResponseCallback<T,Response2> callback){
        // The formatter and settings built here are used only by the group path. The other paths
        // get theirs inside dispatch.
        SimpleDateFormat dateFormat= DateFormats.createFormat();
        dateFormat.setTimeZone(TimeZone.getDefault());
        if (msg.getSendTime()==null || msg.getSendTime()==0){
            msg.setSendTime(System.currentTimeMillis());
        }

        final LocalUser settings = context.getSettings();


        if (msg instanceof SubMsg) {
            sendGroup(msg,callback,dateFormat,settings);
        } else if (msg instanceof ImgMsg){
            sendImage(msg,callback);
        }else if (msg instanceof VideoMsg){
            sendVideo(msg,callback);
        }else if (msg instanceof TextMsg) {
            sendPlain(msg,callback);
        }else if (msg instanceof RtcReqMsg) {
            sendDirect(msg,callback);
        }else if (msg instanceof RtcExitMsg) {
            sendDirect(msg,callback);
        }else if (msg instanceof RtcRespMsg) {
            sendDirect(msg,callback);
        }else {
            //0. 保存到SMS表
            sendPlain(msg,callback);

            if (callback!=null){
                callback.onRequest(msg);
            }
        }
    }
    /**
     * Mirrors sendImage for video fields and passes type 1. The difference is that onProgress
     * fires a row event on every report while a row exists, not only at multiples of 20.
     */
    protected<T extends Message2> void sendVideo(T msg,ResponseCallback<T,Response2> callback){
        VideoMsg videoMsg = (VideoMsg)msg;
        if (videoMsg.getVideoUrl()==null||videoMsg.getThumbUrl()==null){
            if (videoMsg.getVideoLocal()==null){
                logger.error("视频目录为空");
                if (callback!=null){
                    callback.onRequest(msg);
                }
                return;
            }
            File imgFile = new File(videoMsg.getVideoLocal());
            if (!imgFile.exists()){
                logger.error("视频目录不存在");
                if (callback!=null){
                    callback.onRequest(msg);
                }
                return;
            }
            PocApi.getInstance().generateThumbnail(1, imgFile, new PocApi.UploadListener() {
                double lastProgress;
                @Override
                public void onStart() {
                    // msg has no id yet, so this inserts a row with send state 3 and sets the id.
                    persistMessage(msg,false);
                    if (callback!=null){
                        MainHandler.getInstance().post(()->notifyFailed(callback,msg));
                    }
                }

                @Override
                public void onSuccess(String path, boolean local) {
                    if (local){
                        videoMsg.setThumbLocal(path);

                        msg.setId(persistMessage(msg,true));
                    }else {
                        videoMsg.setThumbUrl(path);

                        SmsTable smsTable = new SmsTable();
                        smsTable.setThumbUrl(path);
                        smsTable.setContent(videoMsg.getFormatContent());
                        DbManager.getInstance().getSmsTableService().update(msg.getId(), smsTable);
                        if (msg.getId()!=-1){
                            context.getListener().onNumberEvent(2, msg.getId());
                        }

                    }
                }

                @Override
                public void onError(String path) {
                    // The returned path is stored as the video URL before the message is
                    // dispatched.
                    videoMsg.setVideoUrl(path);

                    SmsTable smsTable = new SmsTable();
                    smsTable.setVideoUrl(path);
                    smsTable.setContent(videoMsg.getFormatContent());
                    DbManager.getInstance().getSmsTableService().update(msg.getId(), smsTable);
                    if (msg.getId()!=-1){
                        context.getListener().onNumberEvent(2, msg.getId());
                    }

                    //2.发送消息
                    dispatch(msg,callback);
                }

                @Override
                public void onProgress(final double progress) {
                    //2).每20%将进度写入到数据库
                    if (msg.getId()!=-1 && progress%20==0){
                        SmsTable smsTable = new SmsTable();
                        smsTable.setProgress(progress);
                        DbManager.getInstance().getSmsTableService().update(msg.getId(), smsTable);

                    }
                    // This event fires on every progress report, even when nothing was written to
                    // the row.
                    if (msg.getId()!=-1){
                        context.getListener().onNumberEvent(2, msg.getId());
                    }

                    if ((lastProgress!=progress && progress-lastProgress>=0.01) || progress==100){//过滤大量重复进度
                        lastProgress=progress;
                        if (callback!=null &&callback instanceof ProgressCallback) {
                            MainHandler.getInstance().post(()->((ProgressCallback) callback).onProgress(progress));
                        }
                    }

                }
            });
        }else {

            // With both URLs present, the message is stored with send state 1 and dispatched
            // without an upload.
            msg.setId(persistMessage(msg,true));

            //2.发送消息
            dispatch(msg,callback);
        }
    }
}
