/*
 * Turns app requests (texts, voice, alarms, member lists, group and state queries, media messages)
 * into calls on a PacketSender. Most request methods wrap their data and callback in a
 * CallbackRequest and hand it, with a send lambda, to session.sendAndAdd. When sendAndAdd returns
 * false they call the callback's onRequest at once, so onRequest serves as the failure path
 * throughout. Long member lists are cut with Utils2.partition at 20, and each later part goes out
 * only after the previous one is answered. Listener events are posted through MainHandler, while
 * some member reloads and media sends run on new threads.
 */
package app.message.sender;

import android.os.Build;
import android.text.TextUtils;

import com.bratedex.p2tcore.entity.Group;
import com.bratedex.p2tcore.entity.GroupItem;
import com.bratedex.p2tcore.entity.LocalUser;
import com.bratedex.p2tcore.entity.Member;
import com.bratedex.p2tcore.entity.MemberItem;
import com.bratedex.p2tcore.entity.MemberList;
import com.bratedex.p2tcore.entity.MemberListPair;
import com.bratedex.p2tcore.entity.Message2;
import com.bratedex.p2tcore.entity.Response2;
import com.bratedex.p2tcore.entity.message.ImgMsg;
import com.bratedex.p2tcore.entity.message.VideoMsg;

import app.api.PocApi;
import app.audio.AudioConfig.CodecType;
import app.call.members.CallListenerHolder;
import app.call.members.MemberHolder;
import app.core.ResponseCallback;
import app.core.ResponseCallbackBase;
import app.net.api.model.ClientResp;
import app.net.api.model.ConfigResp;
import app.net.http.request.Consumer;
import app.util2.MainHandler;
import app.util2.Utils2;

import app.net.request.CallbackRequest;
import app.protocol.message.MessageType103;
import app.protocol.message.MemberChange;
import app.util.protocol.gps.MessageRecord;
import app.protocol.message.MessageType22;
import app.logging.Logger;

import net.valroza.ConnParams;
import net.valroza.PacketSender;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SenderProxy {

    /**
     * Supplies sendAndAdd, whose result decides whether a request counts as sent, plus the
     * settings, groups, members and listener that the methods read and update.
     */
    SessionStore session;

    /**
     * Supplies the host sent by sendInit and is shared with groupSender.
     */
    private ServerConfig context;
    private PacketSender sender;
    /**
     * Built in the constructor over the same context, session and sender; it carries Message2
     * sends and quota settings.
     */
    MessageSender groupSender;

    Logger log = Logger.create("SenderProxy");

    public SenderProxy(ServerConfig context, SessionStore session, PacketSender sender) {
        this.context = context;
        this.sender = sender;
        this.session = session;
        groupSender = new MessageSender(context, session, sender);
    }

    /**
     * Every codec case makes the same sendMessageNoTarget call with the user's MS name, the uuid,
     * the UDP timeout state and true, so the result does not depend on codec.
     */
    public boolean sendVoiceCodec(String uuid, CodecType codec) {
        LocalUser my = session.getSettings();
        switch (codec) {
            case EVRC:
                return sender.sendMessageNoTarget(my.getMsName(), uuid, sender.isUdpTimedOut(), true);
            case SPEEX:
                return sender.sendMessageNoTarget(my.getMsName(), uuid, sender.isUdpTimedOut(), true);
            default:
                return sender.sendMessageNoTarget(my.getMsName(), uuid, sender.isUdpTimedOut(), true);
        }
    }

    /**
     * Returns sendTextNoTarget's result unchanged; unlike the query methods, no CallbackRequest is
     * created here.
     */
    public boolean sendText(String desc, boolean urgent) {
        return sender.sendTextNoTarget(urgent, desc, sender.isUdpTimedOut());
    }

    public boolean sendVoice(String uuid, byte[] data, CodecType codec, boolean urgent) {
        LocalUser my = session.getSettings();
        return sender.sendAudioNoTarget(my.getMsName(), uuid, data, sender.isUdpTimedOut(), urgent, codec);
    }

    /**
     * Queries the current group by heartbeat; once MemberHolder has processed the reply, its owner
     * becomes the session's current group.
     */
    public void refreshCurrentGroup() {
        queryCurrentGroup(new MemberHolder() {
            @Override
            public void onResponse(Object data, Response2 info) {
                super.onResponse(data, info);
                //post notifying after updating session
                session.setCurrentGroup(getOwner());
                // Listeners hear of the refresh only when the group has at least one member; an
                // empty group updates the session silently.
                if (session.currentGroup.getMembers().size() > 0) {
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            session.getListener().onStateChange(2);
                            session.getListener().onLegacyEvent(2, null);
                            session.getListener().onObjectEvent(2, null);
                            session.getListener().onEventData(2,
                                    null, null);
                        }
                    });
                }
            }
        });
    }

    /**
     * If sendAndAdd returns false, the holder gets onRequest(null) on the calling thread; with a
     * null holder the failure goes unreported.
     */
    public void logout(CallListenerHolder holder) {
        CallbackRequest request = new CallbackRequest(null, holder);
        if (!session.sendAndAdd(request, () -> sender.sendLogout(true, request)) && holder != null) {
            holder.onRequest(null);
        }
    }

    /**
     * Loading is delegated to a MemberLoadTask run by PocApi.queryGroup; the task holds this
     * proxy, the callback and param, so results reach the caller through it rather than here.
     */
    public <T> void queryMemberList(boolean axe, T param, ResponseCallback<T, Response2> callback) {
        MemberLoadTask task = new MemberLoadTask(this, 2,
                2, callback, param, axe);
        PocApi.getInstance().queryGroup(task);
    }

    /**
     * Group and member texts differ only in the first sendTextMessage flag, true with a group id
     * and false with a member msid; a false return also fires onRequest(item).
     */
    public boolean sendGroupText(GroupItem item, ResponseCallback<GroupItem, Response2> callback) {
        CallbackRequest request = new CallbackRequest(item, callback);
        boolean sent = session.sendAndAdd(request, () -> sender.sendTextMessage(true, item.getGroup().getId(), request, true));
        if (!sent && callback != null) callback.onRequest(item);
        return sent;
    }

    public boolean sendMemberText(MemberItem item, ResponseCallback<MemberItem, Response2> callback) {
        CallbackRequest request = new CallbackRequest(item, callback);
        boolean sent = session.sendAndAdd(request, () -> sender.sendTextMessage(false, item.getMember().getMsid(), request, true));
        if (!sent && callback != null) callback.onRequest(item);
        return sent;
    }

    /**
     * The three state queries differ only in the code byte given to sendCode: 0 here, 2 for call
     * state and 1 for user state. None takes a callback, so only the boolean reports the send.
     */
    public boolean queryMessageState() {
        CallbackRequest request = new CallbackRequest();
        boolean sent = session.sendAndAdd(request, () -> sender.sendCode(true, (byte) 0, request));
        return sent;
    }

    public boolean queryCallState() {
        CallbackRequest request = new CallbackRequest();
        boolean sent = session.sendAndAdd(request, () -> sender.sendCode(true, (byte) 2, request));
        return sent;
    }

    /**
     * Sends the stored msid and password with this device's Build.MODEL, its Android release and
     * the configured host; no CallbackRequest is registered.
     */
    public boolean sendInit() {
        LocalUser my = session.getSettings();
        String media = Build.MODEL;
        String version = Build.VERSION.RELEASE;
        String url = context.getHost();
        return sender.sendInit(my.getMsid(), my.getPassword(), media, version, url, true);
    }

    public boolean queryUserState() {
        CallbackRequest request = new CallbackRequest();
        boolean sent = session.sendAndAdd(request, () -> sender.sendCode(true, (byte) 1, request));
        return sent;
    }

    public PacketSender getSender() {
        return sender;
    }

    /**
     * A placeholder Object stands in for the request data, and a failed send reports a new
     * placeholder rather than the same one.
     */
    public void sendGroupAck(MessageType103 info, ResponseCallbackBase<Response2> callback) {
        CallbackRequest request = new CallbackRequest(new Object(), callback);
        if (!session.sendAndAdd(request, () -> sender.sendAck(info, request)) && callback != null) {
            callback.onRequest(new Object());
        }
    }

    public void sendMemberChange(MemberChange change, Long expire, ResponseCallbackBase<Response2> callback) {
        CallbackRequest request = new CallbackRequest(new Object(), callback);
        // Without an expire value, the request keeps the expiry CallbackRequest was built with.
        if (expire != null) {
            request.setExpire(expire);
        }
        if (!session.sendAndAdd(request, () -> sender.sendRequest(change, request)) && callback != null) {
            callback.onRequest(new Object());
        }
    }

    public void sendMessageRecord(MessageRecord record) {
        sender.sendWithTimestamp(record, true);
    }

    /**
     * The callback gets onResponse with code 0 straight after sendWithTimestamp, on the calling
     * thread, without waiting for any reply.
     */
    public void sendMessageRecordWithCallback(MessageRecord record, ResponseCallback<MessageRecord, Response2> callback) {
        sender.sendWithTimestamp(record, true);
        if (callback != null) {
            callback.onResponse(record, new Response2(0));
        }
    }

    /**
     * Writes the packet directly, outside sendAndAdd, so no CallbackRequest is kept for it.
     */
    public void sendResponse(MessageType22 packet) {
        sender.sendPacket(packet, true, false);
    }

    public void setQuota(QuotaConfig event) {
        groupSender.setQuota(event);
    }

    public void requestStatus(CallListenerHolder holder) {
        CallbackRequest request = new CallbackRequest(null, holder);
        if (!session.sendAndAdd(request, () -> sender.sendStatus(true, request)) && holder != null) {
            holder.onRequest(null);
        }
    }

    /**
     * Uses a heartbeat packet as the current-group query; the holder handles the reply or gets
     * onRequest(null) on a failed send.
     */
    public void queryCurrentGroup(MemberHolder holder) {
        CallbackRequest request = new CallbackRequest(null, holder);
        if (!session.sendAndAdd(request, () -> sender.sendHeartbeat(true, request)) && holder != null) {
            holder.onRequest(null);
        }
    }

    /**
     * Lists of at most 20 members go out in one sendList call carrying their msids. Longer lists
     * send the first partition segment through this same method, and all later segments are joined
     * into one list that BatchSendCallback sends once that first part succeeds.
     */
    public void sendMemberList(MemberList memberList, ResponseCallback<MemberList, Response2> callback) {
        List<Member> all = memberList.getMembers();
        int checkSize = 20;
        // Example: with 45 members split into 20, 20 and 5, the recursive call sends 20 and batch
        // holds 25. Either way the caller is later given the whole original memberList, not sub.
        if (all.size() > checkSize) {
            // send the first 20 members here, the rest follow once this part is answered
            List<List<Member>> segs = Utils2.partition(all, checkSize);
            List<Member> firstGroup = segs.get(0);
            ArrayList<Member> batch = new ArrayList<>();
            for (int i = 1; i < segs.size(); ++i) {
                List<Member> next = segs.get(i);
                batch.addAll(next);
            }
            MemberList sub = new MemberList();
            sub.setMembers(firstGroup);
            this.sendMemberList(sub, new BatchSendCallback(this, batch, callback, memberList));
            return;
        }
        List<String> params = new ArrayList<>();
        for (Member member : all) {
            params.add(member.getMsid());
        }
        // The request keeps the caller's memberList, so both the reply and a failed send report
        // that list.
        CallbackRequest request = new CallbackRequest(memberList, callback);
        boolean sent = session.sendAndAdd(request, () -> sender.sendList(params, true, request));
        if (!sent && callback != null) callback.onRequest(memberList);
    }

    /**
     * Only the primary members are sent, as additions through editTempGroup; the secondary members
     * and the pair go to MemberAddTask, which receives the outcome.
     */
    public void sendMemberListPair(MemberListPair pair, ResponseCallback<MemberListPair, Response2> callback) {
        List<Member> firstK = pair.getPrimaryMembers();
        List<Member> lastK = pair.getSecondaryMembers();
        this.editTempGroup(firstK, true, new MemberAddTask(this, lastK,
                callback, pair));
    }

    /**
     * Edit temporary members asynchronously
     */
    final void editTempGroup(List<Member> members, boolean add, ResponseCallback<List<Member>, Response2> callback) {
        // Recursive: each call sends the first partition segment, and its reply removes those
        // members from members and calls again with the rest until the list is empty. Example: 45
        // members go as 20, then 20, then 5, and the fourth call finds the list empty and reports
        // success with code 0. The caller's list is changed in place.
        if (members.size() > 0) {
            int checkSize2 = 20;
            List<List<Member>> segs = Utils2.partition(members, checkSize2);
            List<Member> parts = segs.get(0);
            CallbackRequest request = new CallbackRequest(parts, new ResponseCallback<List<Member>, Response2>() {
                @Override
                public void onRequest(List<Member> data) {
                    if (callback != null) {
                        // A failed step reports only the members not yet sent, because answered
                        // segments were already removed from the list.
                        callback.onRequest(members);
                    }
                }

                @Override
                public void onResponse(List<Member> data, Response2 info) {
                    log.info("continue sendEditTempGroup:" + data);
                    // Removal compares by equals against the segment just answered; the next call
                    // starts from what is left.
                    members.removeAll(data);
                    editTempGroup(members, add, callback);
                }
            });
            List<String> msid = new ArrayList<>();
            for (Member item : parts) {
                msid.add(item.getMsid());
            }
            log.info("edit:" + msid);
            // Byte 0 marks an add and byte 1 a removal.
            boolean sent = session.sendAndAdd(request, () -> sender.sendStrings(msid, add ? (byte) 0 : (byte) 1, true, request));
            if (!sent && callback != null) callback.onRequest(members);
        } else {
            // Also reached on a first call with an empty list, so the callback then gets success
            // without any packet being sent.
            log.info("success");
            if (callback != null) {
                callback.onResponse(members, new Response2(0));
            }
        }
    }

    /**
     * On a failed send the holder gets onRequest(null), not the group.
     */
    public void sendGroupNotice(Group group, MemberHolder holder) {
        CallbackRequest request = new CallbackRequest(group, holder);
        if (!session.sendAndAdd(request, () -> sender.sendTimeoutNotice(group.getId(), true, request)) && holder != null) {
            holder.onRequest(null);
        }
    }

    /**
     * Send a message through the group sender
     */
    public <T extends Message2> void sendGroupMessage(T msg, ResponseCallback<T, Response2> callback) {
        groupSender.sendMessage(msg, callback);
    }

    /**
     * Send a message to each of the members, uploading its local image or video first
     */
    public <T extends Message2> void sendMediaToMembers(final T msg,
                                                        final List<Member> members,
                                                        final ResponseCallback<T, Response2> callback) {
        // A null or empty member list fails at once on the calling thread, before any file checks.
        if (members == null || members.size() == 0) {
            if (callback != null) callback.onRequest(msg);
            return;
        }
        // Neither ImgMsg nor VideoMsg leaves file null and fileType -1, which skips the upload;
        // images use 0 and videos 1.
        File file = null;
        int fileType = -1;
        if (msg instanceof ImgMsg) {
            ImgMsg img = ((ImgMsg) msg);
            if (img.getImgLocal() == null) {
                log.error("图片为空");
                if (callback != null) callback.onRequest(msg);
                return;
            }
            file = new File(img.getImgLocal());
            fileType = 0;
        } else if (msg instanceof VideoMsg) {
            VideoMsg video = ((VideoMsg) msg);
            if (video.getVideoLocal() == null) {
                log.error("视频为空");
                if (callback != null) callback.onRequest(msg);
                return;
            }
            file = new File(video.getVideoLocal());
            fileType = 1;
        }
        // A local path that names no existing file fails before any upload starts.
        if (file != null && !file.exists()) {
            log.error("文件不存在");
            if (callback != null) callback.onRequest(msg);
            return;
        }

        // reports once every member has answered: success if at least one send succeeded
        final ResponseCallback<T, Response2> stepCallback = new ResponseCallback<T, Response2>() {
            // total is fixed at the member count, so the final report fires only after every
            // per-member send has answered either way. Example: with 3 members, two onResponse and
            // one onRequest post onResponse with code 0, while three onRequest post onRequest.
            int total = members.size(), responseCount = 0, requestCount = 0;

            private void checkComplete() {
                if (responseCount + requestCount == total) {
                    if (responseCount > 0 && callback != null) {
                        MainHandler.getInstance().post(() -> callback.onResponse(msg, new Response2(0)));
                    } else if (callback != null) {
                        MainHandler.getInstance().post(() -> callback.onRequest(msg));
                    }
                }
            }

            @Override
            public void onRequest(T data) {
                requestCount++;
                checkComplete();
            }

            @Override
            public void onResponse(T data, Response2 info) {
                responseCount++;
                checkComplete();
            }
        };

        // Messages without local media skip the upload; a new thread sends one copy per member.
        if (file == null) {
            // no local media
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        for (Member item : members) {
                            // Each copy is a new instance of the message's runtime class filled by
                            // copyTo, which needs an accessible no-argument constructor. If
                            // instantiation throws, the exception is printed and the loop stops.
                            T copy = (T) msg.copyTo((T) msg.getClass().newInstance());
                            // Addresses this copy to one member by msid and MS name.
                            copy.setToId(item.getMsid());
                            copy.setToName(item.getMsName());
                            groupSender.sendMessage(copy, stepCallback);
                        }
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
            return;
        }
        // fileType tells generateThumbnail whether the file is an image (0) or a video (1); the
        // per-member sends happen inside onError.
        PocApi.getInstance().generateThumbnail(fileType, file, new PocApi.UploadListener() {
            @Override
            public void onStart() {
                // The caller is told onRequest on the main thread as soon as the upload starts,
                // before any member send.
                if (callback != null) {
                    MainHandler.getInstance().post(() -> callback.onRequest(msg));
                }
            }

            @Override
            public void onSuccess(String url, boolean thumb) {
                // When thumb is true, url is stored as the local thumbnail path; when false, as
                // the thumbnail URL. Other message types are left unchanged.
                if (thumb) {
                    if (msg instanceof ImgMsg) {
                        ((ImgMsg) msg).setThumbLocal(url);
                    } else if (msg instanceof VideoMsg) {
                        ((VideoMsg) msg).setThumbLocal(url);
                    }
                } else {
                    if (msg instanceof ImgMsg) {
                        ((ImgMsg) msg).setThumbUrl(url);
                    } else if (msg instanceof VideoMsg) {
                        ((VideoMsg) msg).setThumbUrl(url);
                    }
                }
            }

            @Override
            public void onError(String info) {
                // The string given to onError is saved as the image or video URL. One copy per
                // member is then sent from within this callback, and each copy carries any
                // thumbnail values set in onSuccess.
                if (msg instanceof ImgMsg) {
                    ((ImgMsg) msg).setImgUrl(info);
                } else if (msg instanceof VideoMsg) {
                    ((VideoMsg) msg).setVideoUrl(info);
                }
                try {
                    for (Member item : members) {
                        T copy = (T) msg.copyTo((T) msg.getClass().newInstance());
                        copy.setToId(item.getMsid());
                        copy.setToName(item.getMsName());
                        groupSender.sendMessage(copy, stepCallback);
                    }
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(double progress) {

            }
        });
    }

    /**
     * Copies the current group into the temporary group before sending. Role 1 sends command byte
     * 1; every other role sends 0.
     */
    public <T> void sendRoleCommand(T extras, ResponseCallback<T, Response2> callback) {
        int role = session.getMyRole();
        session.tempGroup.copyFrom(session.currentGroup);

        byte code = 0;
        if (role == 1) {
            code = 1;
        }
        CallbackRequest request = new CallbackRequest(extras, callback);
        byte command = code;
        boolean sent = session.sendAndAdd(request, () -> sender.sendByteCommand(command, true, request));
        if (!sent && callback != null) {
            callback.onRequest(extras);
        }
    }

    public void sendNamedRequest(String param, ResponseCallback<String, Response2> callback) {
        CallbackRequest request = new CallbackRequest(param, callback);
        boolean sent = session.sendAndAdd(request, () -> sender.sendNamedRequest(param, true, request));
        if (!sent && callback != null) {
            callback.onRequest(param);
        }
    }

    /**
     * An unknown group id posts onRequest(extras) to the main thread and stops. Otherwise the
     * group's members are cleared before either fetch path, so the group holds none until the
     * reply fills it.
     */
    public <T> void queryMembers(boolean axe, String groupId, T extras, ResponseCallback<T, Response2> callback) {
        Group group = session.getGroup(groupId);
        if (group == null) {
            if (callback != null) {
                MainHandler.getInstance().post(() -> notifyRequest(callback, extras));
            }
            return;
        }
        group.clearMembers();
        // axe picks the source: true asks the server through sendGroupNotice with a MemberHolder
        // bound to the group, while false fetches the list over PocApi.
        if (axe) {
            sendGroupNotice(group, new MemberHolder(group) {
                @Override
                public void onRequest(Object data) {
                    super.onRequest(data);
                    if (callback != null) {
                        MainHandler.getInstance().post(() -> callback.onRequest(extras));
                    }
                }

                @Override
                public void onResponse(Object data, Response2 info) {
                    super.onResponse(data, info);
                    if (callback != null) {
                        MainHandler.getInstance().post(() -> callback.onResponse(extras, new Response2(
                                0)));
                    }
                    // After the callback, listeners get onObjectEvent(0) and then onError with the
                    // group id, each posted separately.
                    MainHandler.getInstance().post(() -> notifyStart());
                    MainHandler.getInstance().post(() -> notifyUpdate(groupId));
                }

                private void notifyStart() {
                    session.getListener().onObjectEvent(0, null);
                }

                private void notifyUpdate(String groupId) {
                    session.getListener().onError(groupId);
                }
            });
        } else {
            final ResponseCallback<T, Response2> finalCallback = callback;
            final T finalExtras = extras;
            final String finalGroupId = groupId;
            PocApi.getInstance().fetchMemberList(group.getId(), new Consumer<ClientResp>(0, 0) {
                @Override
                public void accept(ClientResp resp) {
                    // Only a code 0 reply fills the group, yet the callback below still gets
                    // onResponse with code 0 for any code; only onFailure leads to onRequest.
                    if (resp.code == 0) {
                        ArrayList<Member> list = resp.toMembers();
                        log.info("members:" + list);
                        for (Member member : list) {
                            // Each member is first merged into the session. A null result from
                            // updateMember leaves that member out, and entries are keyed by msid,
                            // so a repeated msid keeps the last one.
                            Member store = session.updateMember(member, group.getId());
                            if (store != null) group.getMembers().put(store.getMsid(), store);
                        }
                    }
                    if (finalCallback != null) {
                        MainHandler.getInstance().post(() -> finalCallback.onResponse(finalExtras, new Response2(
                                0)));
                    }
                    MainHandler.getInstance().post(() -> notifyStart());
                    MainHandler.getInstance().post(() -> notifyUpdate(finalGroupId));
                }

                @Override
                public void onFailure() {
                    super.onFailure();
                    if (finalCallback != null) {
                        MainHandler.getInstance().post(() -> finalCallback.onRequest(finalExtras));
                    }
                }

                private void notifyStart() {
                    session.getListener().onObjectEvent(0, null);
                }

                private void notifyUpdate(String groupId) {
                    session.getListener().onError(groupId);
                }
            });
        }
    }

    private static void notifyRequest(ResponseCallback callback, Object item) {
        callback.onRequest(item);
    }

    /**
     * Sends a status request whose reply GroupSyncTask handles; it carries axe, the callback and
     * extras on to that task.
     */
    private <T> void enqueueGroupSync(boolean axe, T extras, ResponseCallback<T, Response2> callback) {
        requestStatus(new GroupSyncTask(this, axe, callback, extras));
    }

    /**
     * Raw-typed bridge so queryMemberList can be called with an Object and an unparameterized
     * callback.
     */
    private void queryMemberListAsync(boolean axe, Object extras, ResponseCallback callback) {
        queryMemberList(axe, extras, callback);
    }

    /**
     * Runs up to three independent steps. When portable, an account query switches the connection
     * params to type 1 when connType is 0. A logout request is always sent, and its reply may
     * change the stored current group. When withMembers, members are reloaded. The callback hears
     * only about the reload; without withMembers it gets onRequest(data) at once.
     */
    public <T> void queryGroups(boolean portable, boolean background, boolean withMembers, boolean axe, T data, ResponseCallback<T, Response2> callback) {
        if (portable) {
            PocApi.getInstance().queryAccount(new Consumer<ConfigResp>() {
                @Override
                public void accept(ConfigResp value) {
                    ConnParams params = sender.getParams();
                    if (params != null) {
                        if (value.connType == 0) {
                            params.setType(1);
                        }
                    }
                }
            });
        }
        logout(new CallListenerHolder() {
            @Override
            public void onResponse(Object item, Response2 info) {
                super.onResponse(item, info);
                CopyOnWriteArrayList<Group> list = getListeners();
                // The first group in the reply's list is taken as current; an empty list changes
                // nothing.
                if (list.size() < 1) return;
                Group group = list.get(0);
                // Settings change only when the ids differ; the name comes from the local group
                // when known, else from the reply, and onCode(4) is then posted to listeners.
                if (!session.getSettings().getGroupId().equals(group.getId())) {
                    log.info("current :" + group.getId() + "," + group.getName());
                    session.getSettings().setGroupId(group.getId());
                    Group localGroup = session.getGroup(group.getId());
                    if (localGroup != null) {
                        session.getSettings().setGroupName(localGroup.getName());
                    } else {
                        session.getSettings().setGroupName(group.getName());
                    }
                    MainHandler.getInstance().post(() -> notifyRefresh());
                }
            }

            private void notifyRefresh() {
                session.getListener().onCode(4);
            }
        });
        // With background, the member reload waits for a status reply handled by GroupSyncTask;
        // otherwise queryMemberList starts on a new thread at once.
        if (background) {
            if (withMembers) {
                enqueueGroupSync(axe, data, callback);
            } else if (callback != null) {
                callback.onRequest(data);
            }
        } else {
            if (withMembers) {
                new Thread(() -> queryMemberListAsync(axe, data, callback)).start();
            } else if (callback != null) {
                callback.onRequest(data);
            }
        }
    }

    /**
     * Alarms mirror the text sends: true with a group id, false with a member msid.
     */
    public boolean sendGroupAlarm(GroupItem item, ResponseCallback<GroupItem, Response2> callback) {
        CallbackRequest request = new CallbackRequest(item, callback);
        boolean sent = session.sendAndAdd(request, () -> sender.sendAlarm(true, item.getGroup().getId(), request, true));
        if (!sent && callback != null) callback.onRequest(item);
        return sent;
    }

    public boolean sendMemberAlarm(MemberItem item, ResponseCallback<MemberItem, Response2> callback) {
        CallbackRequest request = new CallbackRequest(item, callback);
        boolean sent = session.sendAndAdd(request, () -> sender.sendAlarm(false, item.getMember().getMsid(), request, true));
        if (!sent && callback != null) callback.onRequest(item);
        return sent;
    }

    /**
     * A null or empty name is filled from the locally stored group, when one exists, before
     * sendPhone is called with the group id; the callback then receives the group with that name.
     */
    public boolean updateGroup(Group group, ResponseCallback callback) {
        if (TextUtils.isEmpty(group.getName())) {
            Group localGroup = session.getGroup(group.getId());
            if (localGroup != null) {
                group.setName(localGroup.getName());
            }
        }
        CallbackRequest request = new CallbackRequest(group, callback);
        boolean sent = session.sendAndAdd(request, () -> sender.sendPhone(group.getId(), true, request));
        if (!sent && callback != null) callback.onRequest(group);
        return sent;
    }
}
