/*
 * Receives each decoded server message through the ResponseListener callbacks and turns it into
 * session state and listener calls. Replies to earlier requests are matched by serial against the
 * pending requests in dataStore. Each pending request holds the original request, its data and a
 * ResponseCallback. Unsolicited notices update members, groups, settings and login state in
 * dataStore directly. Many listener and callback calls are posted to MainHandler instead of
 * running on the delivering thread. A worker thread started by startHeartbeat wakes about once a
 * second to hang up voice sources silent for three seconds and to expire timed-out requests,
 * sharing heartbeatTimes with the voice handlers under hupLock.
 */
package app.message.sender;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bratedex.p2tcore.entity.GpsParcel;
import com.bratedex.p2tcore.entity.Group;
import com.bratedex.p2tcore.entity.GroupItem;
import com.bratedex.p2tcore.entity.LocalUser;
import com.bratedex.p2tcore.entity.Member;
import com.bratedex.p2tcore.entity.Message2;
import com.bratedex.p2tcore.entity.MemberItem;
import com.bratedex.p2tcore.entity.Response2;
import com.bratedex.p2tcore.entity.SessionGroup;
import com.bratedex.p2tcore.entity.message.SubMsg;

import app.call.control.CallEngine;
import app.call.control.HeartbeatTimer;
import app.call.members.CallListenerHolder;
import app.call.members.MemberHolder;
import app.api.PocApi;
import app.core.EntityCallback;
import app.core.ResponseCallback;
import app.logging.Logger;
import app.net.protocol.VoiceFrame;
import app.util.protocol.gps.MessageRecord;
import app.protocol.message.MessageType2;
import app.protocol.message.MessageType4;
import app.protocol.message.MessageType22;
import app.protocol.message.MessageType23;
import app.protocol.message.MessageType24;
import app.protocol.message.MessageType38;
import app.protocol.message.MessageType40;
import app.protocol.message.MessageType41;
import app.protocol.message.MessageType44;
import app.protocol.message.MessageType49;
import app.protocol.message.MessageType50;
import app.protocol.message.MessageType51;
import app.protocol.message.MessageType52;
import app.protocol.message.MessageType54;
import app.protocol.message.MessageType56;
import app.protocol.message.MessageType64;
import app.protocol.message.MessageType67;
import app.protocol.message.MessageType84;
import app.protocol.message.MessageType86;
import app.protocol.message.MessageType96;
import app.protocol.message.MessageType97;
import app.protocol.message.MessageType98;
import app.protocol.message.MessageType101;
import app.protocol.message.MessageType103;
import app.protocol.message.MessageType104;
import app.protocol.message.MemberChange;
import app.protocol.message.MessageType68;
import app.protocol.message.MessageType69;
import app.protocol.message.MessageType70;
import app.protocol.packet.payload.TextPayload;
import app.net.api.model.BaseResp2;
import app.net.api.model.FindSmsResp;
import app.net.http.request.Consumer;
import app.net.request.CallbackRequest;
import net.valroza.ResponseListener;
import app.p2t.db.DbManager;
import app.util2.MainHandler;
import app.util2.Utils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each callback does its store updates on the thread that delivers it and hands user-facing work
 * to posted runnables. Only the voice-timeout map and the heartbeat refresh are guarded by locks;
 * every other field is read and written without synchronization.
 */
public class SessionEventHandler implements ResponseListener {
    private Logger log = Logger.create("EventProxy");

    /**
     * Used here only to refresh the heartbeat, after monitor or reconnect commands and when
     * onTimestamp reports a long gap.
     */
    CallEngine transport;
    /**
     * Supplies the carrier checked at login, the user id passed to every group and member query,
     * and the sync flags that gate offline SMS and automatic group refresh.
     */
    ServerConfig account;
    /**
     * Central state: pending requests keyed by serial, cached members and groups, the current and
     * temporary session group, login state, local user settings and the event listener that most
     * notifications go to.
     */
    SessionStore dataStore;
    /**
     * Built once in the constructor; delivers incoming and offline SMS through receiveSms and
     * receives the quota passed to setConfig.
     */
    private MessageSender requestSender;
    /**
     * Push-to-talk side: asked whether it is recording, told to release the talk key, fed incoming
     * voice frames, and given the monitored member and group lists.
     */
    PttController audioEngine;
    /**
     * Outgoing side: sends alarm responses, state and group queries, raw acknowledgements and
     * logout.
     */
    SenderProxy mediaController;
    /**
     * Bound to the main looper and used only for the randomized resync after a reconnect; onDialog
     * and stop clear every callback on it with removeCallbacksAndMessages(null).
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * elapsedRealtime of the last group check in onStateChanged, limiting that check to once per
     * 60 seconds.
     */
    long lastCheckTime;
    /**
     * The heartbeat thread; replaced only when it is absent, dead or already interrupted.
     */
    Thread worker;
    ConnectionListener connListener;
    CallListener callListener;

    /**
     * Set in onConnected when the connection drops, then compared in onDialog so a login within 10
     * seconds of the drop skips the delayed resync. Starting at 0 means the first reconnect after
     * boot never counts as quick.
     */
    long lastLoginTime = 0;
    /**
     * The five lastTalkTime fields debounce onEvent separately per state value, so each state only
     * releases the talk key once per 700 ms.
     */
    long lastTalkTimeType2;
    long lastTalkTimeType1;
    long lastTalkTimeType3;
    long lastTalkTimeType4;
    long lastTalkTimeType0;
    /**
     * Quota set by setConfig; onStream updates stored SMS send state only when this is non-null
     * with a positive SMS count.
     */
    private QuotaConfig pendingConfig;
    /**
     * Maps a voice source id to the elapsedRealtime of its latest frame. recordVoice adds entries,
     * onMessage removes them, and traverseHeatBeat scans them for silence.
     */
    ConcurrentHashMap<String, Long> heartbeatTimes = new ConcurrentHashMap<>();
    /**
     * Zero-length arrays used purely as monitor objects: stateLock around the heartbeat refresh,
     * hupLock around recording and hanging up voice so the two cannot interleave.
     */
    private byte[] stateLock = new byte[0];
    private byte[] hupLock = new byte[0];

    /**
     * mediaController must be non-null here because the request sender is built from its sender.
     * The p2tEngine argument becomes audioEngine.
     */
    public SessionEventHandler(CallEngine transport, ServerConfig account, SessionStore dataStore, SenderProxy mediaController, PttController p2tEngine) {
        this.transport = transport;
        this.account = account;
        this.dataStore = dataStore;
        this.mediaController = mediaController;
        this.audioEngine = p2tEngine;
        this.requestSender = new MessageSender(account, dataStore, mediaController.getSender());
    }

    /**
     * A non-zero level holds a wake lock; zero releases it and asks mediaController to send its
     * init message.
     */
    @Override
    public void onSignal(int level) {
        if (level != 0) {
            Utils2.acquireWakeLock();
        } else {
            Utils2.releaseWakeLock();
            mediaController.sendInit();
        }
    }

    /**
     * 更新位置
     */
    @Override
    public void onVoiceRequest(final MessageRecord msdpGPS) {
        // Positions from sources that are not cached members are dropped. The member's previous
        // parcel is read before setGpsParcel replaces it so onGpsChanged gets both old and new;
        // these listener calls run directly on the delivering thread, not posted.
        log.error("OnGps:");
        final GpsParcel gpsParcel = new GpsParcel(msdpGPS);
        final Member member = dataStore.getMember(msdpGPS.getSource());
        if (member != null) {
            final GpsParcel gpsBack = member.getGpsParcel();
            member.setGpsParcel(gpsParcel);
            log.debug("OnGps:" + msdpGPS.getSource() + "--->" + msdpGPS.getLongitude() + "," + msdpGPS.getLatitude() + "," + msdpGPS.getVehicleStatus().getGpsFixed());
            dataStore.updateGps(msdpGPS.getSource(), gpsParcel);
            dataStore.getListener().onMemberGps(member, gpsParcel);
            dataStore.getListener().onGpsChanged(member, gpsBack, gpsParcel);
        }

    }

    /**
     * Accepted and ignored; the message is not processed.
     */
    @Override
    public void onTextData(final MessageType104 msgGpsMsgBack) {
    }

    /**
     * Handles remote commands by parameter type 7, 8, 9 and 12; other types are ignored and get no
     * reply. Replies are MessageType22 echoes built by buildResponse, differing only in the result
     * byte. Type 8 and several type 12 paths call callListener without a null check, so
     * setCallListener must have been called before these arrive.
     */
    @Override
    public void onAlarmInfo(final MemberChange jSubMember) {
        switch (jSubMember.getParamType()) {
            case 7:
                // Type 7 sends no response; it only posts a remote stop to the call listener when
                // one is set.
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callListener != null) {
                            callListener.onRemoteStop();
                        }
                    }
                });
                break;
            case 8:
                // Type 8 is answered with result 0 only if the UI reports ready when the runnable
                // runs; otherwise the command goes unanswered.
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callListener.isUiReady()) {
                            mediaController.sendResponse(buildResponse(jSubMember, (byte) 0));
                        }
                    }
                });

                break;
            case 9:
                // Only parameter action 0 is handled for type 9; other actions return with no
                // reply.
                if (jSubMember.getParamAction() != 0) return;

                TextPayload commandBody = jSubMember.getBody();
                // The body param is used as a group id. A cached group is pushed through
                // updateGroup and answered from its callback: result 0 on onResponse, -1 on
                // onRequest.
                Group remote_query_group = dataStore.getGroup(commandBody.getParam());
                if (remote_query_group != null) {
                    mediaController.updateGroup(remote_query_group, new ResponseCallback<Group, Response2>() {
                        @Override
                        public void onResponse(Group request, Response2 response) {
                            mediaController.sendResponse(buildResponse(jSubMember, (byte) 0));
                        }

                        @Override
                        public void onRequest(Group request) {
                            mediaController.sendResponse(buildResponse(jSubMember, (byte) -1));
                        }
                    });

                    // The response for this serial is sent from the callbacks above.
                } else {
                    // Unknown group: reply with result 2 immediately, then start a group query
                    // with false as the first argument so the cache can pick it up.
                    mediaController.sendResponse(buildResponse(jSubMember, (byte) 2));
                    mediaController.queryGroups(false, account.userId, account.isAutoSync(), account.isSyncMembers(), null, null);
                }
                break;
            case 12:
                // Type 12 also requires action 0. Any exception thrown below, such as a null body
                // or a missing field, is caught and answered with result 1.
                if (jSubMember.getParamAction() != 0) return;
                try {
                    final String message_param = jSubMember.getBody().getParam();
                    // The limit of Integer.MAX_VALUE keeps trailing empty fields, so "5|0|" splits
                    // into "5", "0" and "" (length 3). data[0] selects the sub-command.
                    String[] data = message_param.split("\\|", Integer.MAX_VALUE);
                    log.debug("param:" + message_param);
                    // Sub-command 1 answers first, then starts monitoring 2 seconds later on
                    // MainHandler.
                    if (data[0].equals("1")) {
                        mediaController.sendResponse(buildResponse(jSubMember, (byte) 0));
                        MainHandler.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                callListener.onMonitorStart();
                            }
                        }, 2000);
                    } else if (data[0].equals("2")) {
                        // Sub-command 2 answers, re-queries call, message and user state plus a
                        // group query with true as the first argument, posts a UI refresh with a
                        // hasPermission(0) call, and refreshes the heartbeat after 2 seconds.
                        mediaController.sendResponse(buildResponse(jSubMember, (byte) 0));
                        mediaController.queryCallState();
                        mediaController.queryMessageState();
                        mediaController.queryUserState();
                        mediaController.queryGroups(true, account.userId, account.isAutoSync(), account.isSyncMembers(), null, null);
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                callListener.onUiRefresh();
                                callListener.hasPermission(0);
                            }
                        });
                        MainHandler.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                transport.refreshHeartbeat();
                            }
                        }, 2000);

                    } else if (data[0].equals("4")) {
                        // Sub-command 4 only answers and posts a UI refresh.
                        mediaController.sendResponse(buildResponse(jSubMember, (byte) 0));
                        MainHandler.getInstance().post(() -> notifyUiRefresh());
                    } else if (data[0].equals("5")) {
                        // Sub-command 5 is chosen by the text prefix, and data[2] carries the
                        // group or member id. A "5|0" or "5|1" param with fewer than three fields
                        // matches none of the id branches and so reaches the final else.
                        if (message_param.startsWith("5|0") && data.length > 2) {
                            final String groupId = data[2];
                            log.debug("queryGroup");
                            // Group add: the groups are re-queried first, and its callback queries
                            // members only if the group id is now cached. The reply below is sent
                            // at once, without waiting for the query.
                            mediaController.queryGroups(false, account.userId, account.autoSync, false, null, new EntityCallback() {
                                @Override
                                public void onResult(Response2 response) {
                                    Group remote_add_group = dataStore.getGroup(groupId);
                                    if (remote_add_group != null) {
                                        log.debug("queryMember");
                                        mediaController.queryMembers(account.userId, groupId, null, null);
                                    }
                                }
                            });
                            mediaController.sendResponse(buildResponse(jSubMember, (byte) 0));
                        } else if (message_param.startsWith("5|1") && data.length > 2) {
                            String groupId = data[2];
                            // Group delete: removes the group when cached and answers 0 either
                            // way, so a repeated delete still succeeds.
                            Group remote_delete_group = dataStore.getGroup(groupId);
                            if (remote_delete_group != null) {
                                dataStore.removeGroup(remote_delete_group);
                            }
                            mediaController.sendResponse(buildResponse(jSubMember, (byte) 0));
                        } else if (message_param.startsWith("5|2")) {
                            // Answers 0 when the listener reports permission 2 and 1 otherwise;
                            // the permission call runs on the delivering thread.
                            boolean group_manager_ness = callListener.hasPermission(2);
                            mediaController.sendResponse(buildResponse(jSubMember, (byte) (group_manager_ness ? 0 : 1)));
                        } else if (message_param.startsWith("5|3")) {
                            // Member delete reads data[2] directly; if it is missing, the
                            // exception is answered with result 1 by the catch below.
                            String memberId = data[2];
                            dataStore.removeMember(memberId);
                            mediaController.sendResponse(buildResponse(jSubMember, (byte) 0));
                        } else {
                            // Any other sub-command 5 form logs out, re-queries the current group,
                            // rechecks permission 2 and re-queries groups before answering 0.
                            mediaController.logout(null);
                            mediaController.queryCurrentGroup(null);
                            callListener.hasPermission(2);
                            mediaController.queryGroups(false, account.userId, account.isAutoSync(), account.isSyncMembers(), null, null);
                            mediaController.sendResponse(buildResponse(jSubMember, (byte) 0));
                        }
                    } else if (data[0].equals("6")) {
                        // Sub-command 6 answers and posts a permission-1 check whose result is
                        // discarded.
                        mediaController.sendResponse(buildResponse(jSubMember, (byte) 0));

                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                callListener.hasPermission(1);
                            }
                        });
                    } else if (data[0].equals("7")) {
                        // Sub-command 7 answers and refreshes the heartbeat after 2 seconds.
                        mediaController.sendResponse(buildResponse(jSubMember, (byte) 0));
                        MainHandler.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                transport.refreshHeartbeat();
                            }
                        }, 2000);

                    } else if (data[0].equals("8")) {
                        // Sub-command 8 answers, then stops monitoring after 2 seconds, mirroring
                        // sub-command 1.
                        mediaController.sendResponse(buildResponse(jSubMember, (byte) 0));
                        MainHandler.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                callListener.onMonitorStop();
                            }
                        }, 2000);
                    } else {
                        // Unknown sub-commands get result 1.
                        mediaController.sendResponse(buildResponse(jSubMember, (byte) 1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mediaController.sendResponse(buildResponse(jSubMember, (byte) 1));
                }

                break;
        }
    }


    /**
     * 构建成员系统反馈数据
     */
    public MessageType22 buildResponse(MemberChange jSubMember, byte type) {
        // The reply is addressed back to the command's source and keeps its serial, parameter
        // type, action and body, so the peer can match it to its command. Only the result byte is
        // new.
        MessageType22 to = new MessageType22();
        to.setTarget(jSubMember.getSource());
        to.setSerial(jSubMember.getSerial());
        to.setParamType(jSubMember.getParamType());
        to.setParamAction(jSubMember.getParamAction());
        to.setResult(type);
        to.setBody(jSubMember.getBody());
        return to;
    }

    @Override
    public void onCommand(MessageType86 back) {
        // Reply to a call-setting request: the pending request is removed by serial and its
        // request must be a MessageType50, or the cast throws.
        log.error("onCallSetResp:");
        final CallbackRequest request = dataStore.takeRequestById(back.getSerial());
        if (request != null) {
            MessageType50 setting = (MessageType50) request.getRequest();
            Member member = dataStore.getMember(setting.getTarget());
            // When the setting target is a cached member, the key and value are stored on it
            // before any callback runs, and a text event 6 for that target is posted.
            if (member != null) {
                log.error("callset type:" + setting.getSettingValue());
                member.putCallSetting(setting.getSettingKey(), setting.getSettingValue());
                final MessageType50 finalSetting = setting;
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        dataStore.getListener().onTextEvent(6, finalSetting.getTarget());
                    }
                });
            }
            // The callback receives the request's data and the server's result code, posted after
            // the member update above.
            final ResponseCallback callback = request.getCallback();
            if (callback != null) {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResponse(request.getData(), new Response2(back.getResult()));
                        }
                    }
                });

            }
        }
    }


    /**
     * 通知连接断开
     */
    @Override
    public void onConnected() {
        // Despite its name, this handler handles the connection dropping: it logs OnDisConnect,
        // marks the time and posts onDisconnect.
        log.error("OnDisConnect:");
        // Used by onDialog: a login within 10 seconds of this moment does not schedule the resync.
        lastLoginTime = SystemClock.elapsedRealtime();
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (connListener != null) {
                    connListener.onDisconnect();
                }
            }
        });
    }

    public void setConnListener(ConnectionListener connListener) {
        this.connListener = connListener;
    }

    /**
     * Set before alarm or SMS traffic arrives; several alarm paths dereference this listener
     * without a null check.
     */
    public void setCallListener(CallListener callListener) {
        this.callListener = callListener;
    }


    /**
     * 登录结果
     */
    @Override
    public void onDialog(final MessageType4 responseDial) {
        // Login reply handler. Result 0 with an accepted network type logs in; result 0 with a
        // rejected type maps to state 5; results 1, 2 and 4 map to states 2, 3 and 4; any other
        // result maps to -1.
        log.error("OnLoginResp:" + responseDial.getResult() + "," + responseDial.getNetworkType() + ",me:" + account.getCarrier());
        int loginState = dataStore.getState();
        // Captured before the state changes: init is true unless the store was already in state 1,
        // so a repeated login reply while logged in keeps cached groups and members.
        final boolean init = !(loginState == 1);

        final byte result = responseDial.getResult();
        if (result == 0) {
            // The network type string from the server is compared with the carrier; for example,
            // carrier 2 with "10" is rejected, while carrier 5 accepts anything.
            String remote_address = responseDial.getNetworkType();
            log.debug(account.getCarrier() + "," + responseDial.getNetworkType());
            int carrier = account.getCarrier();

            // carrier 1 accepts "10", carrier 2 accepts "20", carrier 3 accepts both, any other carrier is accepted
            boolean login_result = carrier == 1 ? "10".equals(remote_address)
                    : carrier == 2 ? "20".equals(remote_address)
                    : carrier != 3 || "20".equals(remote_address) || "10".equals(remote_address);

            if (login_result) {
                log.error("OnLoginResp:" + responseDial.getGroupName() + "," + responseDial.getMsName());
                // Group id, group name and name from the reply are written to settings before the
                // state becomes 1, so readers that see state 1 also see them.
                dataStore.getSettings().setGroupId(responseDial.getGroupId());
                dataStore.getSettings().setGroupName(responseDial.getGroupName());
                dataStore.getSettings().setMsName(responseDial.getMsName());

                dataStore.setState(1);
                log.debug("onLoginResp: continue");
                if (init) {
                    // Only a fresh login wipes cached groups, members and pending settings; the
                    // current group and call, message and user states are re-queried in both
                    // cases.
                    dataStore.clearGroups();
                    dataStore.clearMembers();
                    dataStore.getSettings().clearPending();
                }
                mediaController.refreshCurrentGroup();
                mediaController.queryCallState();
                mediaController.queryMessageState();
                mediaController.queryUserState();

                if (init) {
                    log.debug("loginFirst");
                    // Fresh login: upload this device's info, run the full group query and pull
                    // offline SMS right away.
                    dataStore.uploadMsInfo();
                    mediaController.queryGroups(true, account.userId, account.isAutoSync(), account.isSyncMembers(), null, null);
                    syncOfflineSms();
                } else {
                    long now = SystemClock.elapsedRealtime();
                    // Reconnect after more than 10 seconds offline: the same resync is scheduled
                    // after 0 to 19 whole seconds, since nextInt(20) times 1000 gives, say, 7000
                    // ms for 7. Earlier scheduled resyncs are removed first so only the latest
                    // runs, and the runnable skips the work if the state is no longer 1 by then.
                    if (now - lastLoginTime > 10000) {
                        int random = new Random().nextInt(20) * 1000;
                        log.debug("delay execute:" + random);
                        mainHandler.removeCallbacksAndMessages(null);
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                log.debug("execute");
                                if (dataStore.getState() == 1) {
                                    dataStore.uploadMsInfo();
                                    mediaController.queryGroups(true, account.userId, account.isAutoSync(), account.isSyncMembers(), null, null);
                                    syncOfflineSms();
                                }
                            }
                        }, random);
                    }
                }


                // Success is reported as result 1 with the name and group name from the reply.
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (connListener != null) {
                            connListener.onLoginResult(1, responseDial.getMsName(),
                                    responseDial.getGroupName());
                        }
                    }
                });
            } else {
                // Carrier mismatch: state 5 is set inside the posted runnable, so
                // dataStore.getState still returns the old value until it runs.
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        dataStore.setState(5);
                        if (connListener != null) {
                            connListener.onLoginResult(5, null, null);
                        }
                    }
                });
            }
        } else {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // The new state is set in the runnable too, right before the listener is told
                    // the same code.
                    switch (result) {
                        case 1:
                            dataStore.setState(2);
                            if (connListener != null) {
                                connListener.onLoginResult(2, null, null);
                            }
                            break;
                        case 2:
                            dataStore.setState(3);
                            if (connListener != null) {
                                connListener.onLoginResult(3, null, null);
                            }
                            break;
                        case 4:
                            dataStore.setState(4);
                            if (connListener != null) {
                                connListener.onLoginResult(4, null, null);
                            }
                            break;
                        default:
                            dataStore.setState(-1);
                            if (connListener != null) {
                                connListener.onLoginResult(-1, null, null);
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * Pulls SMS stored on the server while offline, only when sync is enabled in the account.
     */
    private void syncOfflineSms() {
        if (!account.isSyncEnabled()) {
            return;
        }
        PocApi.getInstance().listItems(new Consumer<FindSmsResp>(0, 2) {
            @Override
            public void accept(FindSmsResp findSmsResp) {
                log.debug("offsms:" + findSmsResp);
                // Only a response with code 0 is processed; otherwise nothing is delivered or
                // reported.
                if (findSmsResp.code == 0) {
                    ArrayList<FindSmsResp.OfflineSms> smsUpdate = findSmsResp.list;
                    StringBuilder sb = new StringBuilder();
                    if (smsUpdate != null && smsUpdate.size() > 0) {
                        for (FindSmsResp.OfflineSms offlineSms : smsUpdate) {
                            // Each offline record becomes a MessageType23 with content, name, time
                            // and sender. The name is replaced by the cached member's name when
                            // that name is non-empty, matching what onRecall does for live SMS.
                            MessageType23 type23 = new MessageType23();
                            type23.setContent(offlineSms.content);
                            type23.setName(offlineSms.name);
                            type23.setTime(offlineSms.time);
                            type23.setSource(offlineSms.sender);
                            Member member = dataStore.getMember(type23.getSource());
                            if (member != null && !TextUtils.isEmpty(member.getMsName())) {
                                type23.setName(member.getMsName());
                            }
                            // true marks the delivery as offline; onRecall passes false for live
                            // messages.
                            requestSender.receiveSms(type23, true, new MessageSender.SendListener() {
                                @Override
                                public void onSent(SubMsg subMsg) {
                                    if (callListener != null) {
                                        callListener.onCallFailed(true, subMsg);
                                    }
                                }

                                @Override
                                public void onFailed(Message2 message) {
                                    if (callListener != null) {
                                        callListener.onCallStarted(true, message);
                                    }
                                }
                            });
                            // Ids are joined with a trailing comma that is removed below, so ids 4
                            // and 9 become "4,9".
                            sb.append(offlineSms.id + ",");
                        }
                    }

                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                        // The collected ids are sent to checkStatus only when at least one record
                        // was delivered; the reply is only logged.
                        PocApi.getInstance().checkStatus(sb.toString(), new Consumer<BaseResp2>(2, 2) {
                            @Override
                            public void accept(BaseResp2 baseResp2) {
                                log.debug("smsUpdate baseResp:" + baseResp2);
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onQuery(MessageType54 back) {
        // Reply to a change-group request. The pending request's data must be the target Group.
        log.error("OnChangGropResp:" + back.getResult());
        final CallbackRequest request = dataStore.takeRequestById(back.getSerial());
        if (request != null) {
            final Group param = (Group) request.getData();
            // On success the group becomes the settings' current group, and its members are
            // queried only when none are cached for it yet.
            if (back.getResult() == 0) {
                dataStore.getSettings().setGroupId(param.getId());
                dataStore.getSettings().setGroupName(param.getName());
                if (!dataStore.hasMembers(param.getId())) {
                    mediaController.queryMembers(account.userId, param.getId(), null, null);
                }
            }
            final MessageType54 finalBack = back;
            // onCode(4) is posted whatever the result, followed by the callback with the target
            // group and the server result.
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    dataStore.getListener().onCode(4);
                    final ResponseCallback callback = request.getCallback();
                    if (callback != null) {
                        if (callback != null) {
                            callback.onResponse(param, new Response2(finalBack.getResult()));
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onBroadcast(MessageType22 back) {
        // Reply to a set-parameter request. The pending request is removed whatever the parameter
        // type.
        log.error("OnSetParamResp:" + back.getResult());
        final CallbackRequest request = dataStore.takeRequestById(back.getSerial());

        // parameter type 3 carries the new password
        if (back.getParamType() == 3) {
            if (request != null) {
                final ResponseCallback callback = request.getCallback();
                if (callback != null) {
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            // The request data is saved as the new password only inside this
                            // runnable, so nothing is stored when the request had no callback. It
                            // is stored whenever the data is non-null, before the callback sees
                            // the result.
                            Object object = request.getData();
                            if (object != null) {
                                dataStore.getSettings().setPassword((String) object);
                            }
                            if (callback != null) {
                                callback.onResponse(object, new Response2(back.getResult()));
                            }
                        }
                    });

                }
            }
        } else {
            if (request != null) {
                final ResponseCallback callback = request.getCallback();
                if (callback != null) {
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                // Other parameter types hand the callback a fresh Object instead
                                // of the request data.
                                callback.onResponse(new Object(), new Response2(back.getResult()));
                            }
                        }
                    });
                }
            }
        }

    }

    @Override
    public void onMessage(MessageType49 jsonHup) {
        // Hang-up for one voice source: dropping it from heartbeatTimes and emptying its voice
        // happen together under hupLock, so a frame recorded concurrently cannot land between the
        // two steps. traverseHeatBeat also calls this with a synthetic message.
        log.error("OnHup:");
        synchronized (hupLock) {
            heartbeatTimes.remove(jsonHup.getSource());
            audioEngine.setVoiceEmpty(jsonHup.getSource());
        }
    }

    @Override
    public void onSubscribe(MessageType50 hupResp) {
        // Logged only.
        log.error("OnHupResp:");

    }

    @Override
    public void onEvent(MessageType52 back) {
        // Talk-state notice. States 0, 1, 2, 3 and 4 release the talk key if recording, telling
        // the PTT listener 0, 1, 3, 2 and 4 respectively; state 5 re-queries call state; anything
        // else is ignored.
        final byte type = back.getState();
        log.error("OnVoiceResp:" + type);
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (type == 2) {
                    long now = SystemClock.elapsedRealtime();
                    // Per-state debounce: a state-2 notice within 700 ms of the last one that
                    // released the key is ignored, but a notice for a different state is still
                    // handled. The timestamp is taken after pttUp, and only when recording was
                    // active.
                    if (now - lastTalkTimeType2 > 700) {
                        if (audioEngine.isRecording()) {
                            PttController.PttListener pttListener = audioEngine.getPttListener();
                            if (pttListener != null) {
                                pttListener.onStateChanged(3);
                            }
                            audioEngine.pttUp();
                            lastTalkTimeType2 = SystemClock.elapsedRealtime();
                        }
                    }
                } else if (type == 0) {
                    // Same pattern for state 0, which reports 0 to the PTT listener.
                    long now = SystemClock.elapsedRealtime();
                    if (now - lastTalkTimeType0 > 700) {
                        if (audioEngine.isRecording()) {

                            PttController.PttListener pttListener = audioEngine.getPttListener();
                            if (pttListener != null) {
                                pttListener.onStateChanged(0);
                            }
                            audioEngine.pttUp();
                            lastTalkTimeType0 = SystemClock.elapsedRealtime();
                        }
                    }
                } else if (type == 1) {
                    // State 1 reports 1.
                    long now = SystemClock.elapsedRealtime();
                    if (now - lastTalkTimeType1 > 700) {
                        if (audioEngine.isRecording()) {

                            PttController.PttListener pttListener = audioEngine.getPttListener();
                            if (pttListener != null) {
                                pttListener.onStateChanged(1);
                            }
                            audioEngine.pttUp();
                            lastTalkTimeType1 = SystemClock.elapsedRealtime();
                        }
                    }
                } else if (type == 3) {
                    // State 3 reports 2 to the PTT listener, not 3.
                    long now = SystemClock.elapsedRealtime();
                    if (now - lastTalkTimeType3 > 700) {
                        if (audioEngine.isRecording()) {

                            PttController.PttListener pttListener = audioEngine.getPttListener();
                            if (pttListener != null) {
                                pttListener.onStateChanged(2);
                            }
                            audioEngine.pttUp();
                            lastTalkTimeType3 = SystemClock.elapsedRealtime();
                        }
                    }
                } else if (type == 4) {
                    // State 4 reports 4.
                    long now = SystemClock.elapsedRealtime();
                    if (now - lastTalkTimeType4 > 700) {
                        if (audioEngine.isRecording()) {

                            PttController.PttListener pttListener = audioEngine.getPttListener();
                            if (pttListener != null) {
                                pttListener.onStateChanged(4);
                            }
                            audioEngine.pttUp();
                            lastTalkTimeType4 = SystemClock.elapsedRealtime();
                        }
                    }
                } else if (type == 5) {
                    // State 5 only triggers a call state query.
                    mediaController.queryCallState();
                }
            }
        });

    }

    @Override
    public void onStream(final MessageType24 back) {
        // Reply to an SMS send request. Request data that is not a SubMsg is cast to Message2, so
        // any other type would throw here.
        log.error("onSmsResp:");

        final CallbackRequest request = dataStore.takeRequestById(back.getSerial());
        if (request != null) {
            final Object data = request.getData();
            if (!(data instanceof SubMsg)) {
                Message2 msg = ((Message2) data);
                // With a positive quota and a message id, the stored SMS row is set to send state
                // 2 in the database. The number event is fired directly, not posted, and skipped
                // for id -1.
                if (pendingConfig != null && pendingConfig.getSmsCount() > 0 && msg != null && msg.getId() != null) {
                    DbManager.getInstance().getSmsTableService()
                            .updateSendState(msg.getId(), 2);
                    if (msg.getId() != -1) {
                        dataStore.getListener().onNumberEvent(2, msg.getId());
                    }
                }
            }
            final ResponseCallback callback = request.getCallback();

            // The callback gets the original request data with the server result.
            if (callback != null) {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResponse(data, new Response2(back.getResult()));
                        }
                    }
                });
            }
        }
    }

    /**
     * Incoming SMS. The acknowledgement swaps source into target and keeps the serial, and it is
     * sent before any local processing, so a failure later still leaves the sender acknowledged.
     */
    @Override
    public void onRecall(MessageType23 sms) {
        // acknowledge the incoming SMS before handling it
        MessageType24 ack = new MessageType24();
        ack.setSerial(sms.getSerial());
        ack.setTarget(sms.getSource());
        mediaController.getSender().sendRaw(ack, true);
        // The cached member's non-empty name replaces the name in the message before it is stored
        // and delivered.
        Member member = dataStore.getMember(sms.getSource());
        if (member != null && !TextUtils.isEmpty(member.getMsName())) {
            sms.setName(member.getMsName());
        }
        requestSender.receiveSms(sms, false, new MessageSender.SendListener() {
            @Override
            public void onSent(SubMsg subMsg) {
                if (callListener != null) {
                    callListener.onCallFailed(false, subMsg);
                }
            }

            @Override
            public void onFailed(Message2 message) {
                if (callListener != null) {
                    callListener.onCallStarted(false, message);
                }
            }
        });
    }

    @Override
    public void onFrame(MessageType51 back) {
        // Voice frames go through recordVoice with type 0; onSessionInfo uses type 1 for the other
        // frame kind.
        log.error("OnVoice");
        recordVoice(0, back);
    }

    @Override
    public void onSessionInfo(MessageType96 back) {
        // MessageType96 is passed where recordVoice expects MessageType51, so it must be a subtype
        // of it.
        log.error("OnAudio");
        recordVoice(1, back);
    }

    @Override
    public void onSetting(MessageType67 back) {
        // Logged only.
        log.error("OnStartMonitor:");

    }

    /**
     * Reply that ends in a current-group refresh. Failures go straight to the callback, while
     * success re-queries the current group first, and the callback fires only after that query
     * ends.
     */
    @Override
    public void onFileInfo(MessageType38 back) {
        final CallbackRequest request = dataStore.takeRequestById(back.getSerial());
        if (request != null) {

            if (back.getResult() != 0) {
                final ResponseCallback callback = request.getCallback();
                if (callback != null) {
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResponse(request.getData(), new Response2(back.getResult()));
                            }
                        }
                    });

                }
            } else {
                final ResponseCallback callback = request.getCallback();
                // onRequest installs an empty Group and onResponse installs the group the holder
                // filled. Either way the callback then runs, and code 3 events carrying the
                // reply's source fire only if the current group has members when the runnable
                // executes.
                mediaController.queryCurrentGroup(new MemberHolder() {
                    @Override
                    public void onRequest(Object data) {
                        super.onRequest(data);
                        dataStore.setCurrentGroup(new Group());
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onResponse(request.getData(), new Response2(back.getResult()));
                                }
                                if (dataStore.currentGroup.getMembers().size() > 0) {
                                    dataStore.getListener().onCode(3);
                                    dataStore.getListener().onObjectEvent(3, back.getSource());
                                    dataStore.getListener().onLegacyEvent(3, back.getSource());
                                    dataStore.getListener().onEventData(3, back.getSource(), getOwner());
                                }
                            }
                        });

                    }

                    @Override
                    public void onResponse(Object data, Response2 response) {
                        super.onResponse(data, response);
                        dataStore.setCurrentGroup(getOwner());
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onResponse(request.getData(), new Response2(back.getResult()));
                                }
                                if (dataStore.currentGroup.getMembers().size() > 0) {
                                    dataStore.getListener().onCode(3);
                                    dataStore.getListener().onObjectEvent(3, back.getSource());
                                    dataStore.getListener().onLegacyEvent(3, back.getSource());
                                    dataStore.getListener().onEventData(3, back.getSource(), getOwner());
                                }

                            }
                        });
                    }
                });


            }
        }
    }

    @Override
    public void onSpeech(MessageType64 back) {
        // Reply to a temporary-group edit, with the same flow as onFileInfo but event code 5.
        log.error("OnEditTempGrpResp:");
        final CallbackRequest request = dataStore.takeRequestById(back.getSerial());
        if (request != null) {

            if (back.getResult() != 0) {
                final ResponseCallback callback = request.getCallback();
                if (callback != null) {
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResponse(request.getData(), new Response2(back.getResult()));
                            }
                        }
                    });
                }
            } else {
                final ResponseCallback callback = request.getCallback();
                // After an empty onRequest result, the object and legacy events carry null. After
                // a filled onResponse they carry this user's msid, and onEventData always gets the
                // msid.
                mediaController.queryCurrentGroup(new MemberHolder() {
                    @Override
                    public void onRequest(Object data) {
                        super.onRequest(data);
                        dataStore.setCurrentGroup(new Group());
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onResponse(request.getData(), new Response2(back.getResult()));
                                }

                                if (dataStore.currentGroup.getMembers().size() > 0) {
                                    dataStore.getListener().onCode(5);
                                    dataStore.getListener().onObjectEvent(5, null);
                                    dataStore.getListener().onLegacyEvent(5, null);
                                    dataStore.getListener().onEventData(5, dataStore.getSettings().getMsid(), getOwner());
                                }
                            }
                        });

                    }

                    @Override
                    public void onResponse(Object data, Response2 response) {
                        super.onResponse(data, response);
                        dataStore.setCurrentGroup(getOwner());
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onResponse(request.getData(), new Response2(back.getResult()));
                                }
                                if (dataStore.currentGroup.getMembers().size() > 0) {
                                    dataStore.getListener().onCode(5);
                                    dataStore.getListener().onObjectEvent(5, dataStore.getSettings().getMsid());
                                    dataStore.getListener().onLegacyEvent(5, dataStore.getSettings().getMsid());
                                    dataStore.getListener().onEventData(5, dataStore.getSettings().getMsid(), getOwner());
                                }
                            }
                        });
                    }
                });

            }
        }
    }

    @Override
    public void onControl(MessageType56 back) {
        // Group query replies arrive in pages sharing one serial. The last-packet flag is passed
        // to findRequest, and the callback must be a CallListenerHolder that collects groups
        // across pages.
        log.error("OnQueryGropResp:" + back.getQueryType());

        boolean flag = back.isLastPkg();
        final CallbackRequest request = dataStore.findRequest(back.getSerial(), flag);

        if (request != null && request.getCallback() != null) {
            CallListenerHolder holder = (CallListenerHolder) request.getCallback();
            // Entries are semicolon-separated with two or three fields; the first two go to the
            // Group constructor. For query type 4 the third is a sequence number, so "g1;Ops;7"
            // yields seq 7, and entries with other field counts are skipped.
            String[] groupResponse = back.getGroupInfo().split(";");
            if (groupResponse.length == 2 || groupResponse.length == 3) {
                Group group = new Group(groupResponse[0], groupResponse[1]);
                if (back.getQueryType() == 4) {
                    group.setSeqNum(Integer.parseInt(groupResponse[2]));
                }
                holder.getListeners().add(group);
            }
            // Further groups in the same page use the same format and go into the same holder
            // list.
            List<String> unGroupMembers = back.getGroupList();
            if (unGroupMembers != null) {
                for (int i = 0; i < unGroupMembers.size(); i++) {
                    String[] members = unGroupMembers.get(i).split(";");
                    if (members.length == 2 || members.length == 3) {
                        Group group = new Group(members[0], members[1]);
                        if (back.getQueryType() == 4) {
                            group.setSeqNum(Integer.parseInt(members[2]));
                        }
                        holder.getListeners().add(group);
                    }

                }
            }

            // Only the last page completes the holder, with result 0 and null data; earlier pages
            // just add to its list.
            if (flag) {
                log.debug("queryGroup last");
                if (holder != null) {
                    holder.onResponse(null, new Response2(0));
                }
            }
        }
    }

    @Override
    public void onNotice(MessageType84 back) {
        // Member query replies, also paged by serial. The callback must be a MemberHolder whose
        // owner group collects the members, and the owner's id is set from each page.
        log.error("OnQueryMemberResp:" + back.getGroupId() + "," + back.getQueryType() + "," + back.getIndex());
        boolean complete = back.isLastPkg();
        final CallbackRequest request = dataStore.findRequest(back.getSerial(), complete);
        if (request != null && request.getCallback() != null) {

            MemberHolder holder = (MemberHolder) request.getCallback();
            final CopyOnWriteArrayList<Member> members_back = holder.getMembers();
            Group cacheGroup = holder.getOwner();

            cacheGroup.setId(back.getGroupId());

            List<MessageType84.MemberEntry> memberEntries = back.getMemberEntries();
            if (memberEntries != null) {
                for (MessageType84.MemberEntry entry : memberEntries) {
                    log.error("OnQueryMemberResp Member:" + entry.getMsName());
                    Member member = new Member();
                    member.setMsid(entry.getMsid());
                    member.setMsName(entry.getMsName());
                    member.setOnline(entry.getOnline());
                    member.setMsType(entry.getMsType());
                    // For query type 1 the member's current group is not set, and the cache update
                    // gets null instead of the group id.
                    if (back.getQueryType() != 1) {
                        member.setCurrGrpID(entry.getCurrGrpId());
                    }
                    // Only the cached instance returned by updateMember is kept. It goes into the
                    // holder list and into the owner's member map keyed by msid, where a repeated
                    // msid replaces the earlier entry.
                    Member cache = dataStore.updateMember(member,
                            back.getQueryType() == 1 ? null : back.getGroupId());
                    if (cache != null) {
                        members_back.add(cache);
                        cacheGroup.getMembers().put(cache.getMsid(), cache);
                    }

                }
            }

            // The last page completes the holder with the request data and result 0.
            if (complete) {
                log.debug("querymember last");
                if (holder != null) {
                    holder.onResponse(request.getData(), new Response2(0));
                }
            }
        }
    }

    @Override
    public void onPush(final MessageType44 back) {
        log.error("OnMonitorQueryResp:" + back.getCount());
        // The pending request is removed and its callback is never called.
        dataStore.takeRequestById(back.getSerial());

        switch (back.getType()) {
            case 0:
                if (back.getCount() == 0) {
                }
                break;
            case 1:
                if (back.getCount() == 0) {
                }
                // Type 1 carries the monitored member list and type 2 the monitored group list.
                // Type 0 and unknown types change nothing.
                audioEngine.setMonitorMembers(back.getList());
                break;
            case 2:
                if (back.getCount() == 0) {
                }
                audioEngine.setGroups(back.getList());
                break;
            default:
        }

    }

    @Override
    public void onRoute(final MessageType41 back) {
        // Server notices keyed by notice type; object id and extra carry the subject and new
        // value, and unknown types are ignored.
        log.error("OnNotice:" + back.getNoticeType() + "---" + back.getSource() + "---" + back.getObjectId());
        // Types 5 and 6 set a cached member online or offline and post text events 2 and 1;
        // unknown members produce no event.
        if (back.getNoticeType() == 5) {
            final Member onlineMember = dataStore.getMember(back.getObjectId());
            if (onlineMember != null) {
                onlineMember.setOnline(1);
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        dataStore.getListener().onTextEvent(2, back.getObjectId());
                    }
                });

            }
        } else if (back.getNoticeType() == 6) {
            final Member offlineMember = dataStore.getMember(back.getObjectId());
            if (offlineMember != null) {
                offlineMember.setOnline(0);
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        dataStore.getListener().onTextEvent(1, back.getObjectId());
                    }
                });
            }
        } else if (back.getNoticeType() == 8) {
            // Type 8 moves the source member into the object id's group and marks it online, then
            // posts text event 4.
            Member member = dataStore.getMember(back.getSource());
            if (member != null) {
                member.setCurrGrpID(back.getObjectId());
                member.setOnline(1);
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        dataStore.getListener().onTextEvent(4, back.getSource());
                    }
                });
            }
        } else if (back.getNoticeType() == 0) {

            // Type 0 re-queries the current group and posts code 0 events with the object id. The
            // group is installed before the events, empty if onRequest fires.
            mediaController.queryCurrentGroup(new MemberHolder() {
                @Override
                public void onRequest(Object data) {
                    super.onRequest(data);
                    dataStore.setCurrentGroup(new Group());
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            dataStore.getListener().onCode(0);
                            dataStore.getListener().onObjectEvent(0, back.getObjectId());
                            dataStore.getListener().onLegacyEvent(0, back.getObjectId());
                            dataStore.getListener().onEventData(0, back.getObjectId(), getOwner());
                        }
                    });
                }

                @Override
                public void onResponse(Object data, Response2 response) {
                    super.onResponse(data, response);
                    dataStore.setCurrentGroup(getOwner());
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            dataStore.getListener().onCode(0);
                            dataStore.getListener().onObjectEvent(0, back.getObjectId());
                            dataStore.getListener().onLegacyEvent(0, back.getObjectId());
                            dataStore.getListener().onEventData(0, back.getObjectId(), getOwner());
                        }
                    });
                }
            });

        } else if (back.getNoticeType() == 1) {
            // Type 1 snapshots the current group into tempGroup before re-querying. Each branch
            // captures the group it is about to replace, so the events report the group that was
            // left, not the new one.
            dataStore.tempGroup.copyFrom(dataStore.currentGroup);
            mediaController.queryCurrentGroup(new MemberHolder() {
                @Override
                public void onRequest(Object data) {
                    super.onRequest(data);
                    SessionGroup previous = dataStore.currentGroup;
                    dataStore.setCurrentGroup(new Group());
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            dataStore.getListener().onCode(1);
                            dataStore.getListener().onObjectEvent(1, previous);
                            dataStore.getListener().onLegacyEvent(1, previous);
                            dataStore.getListener().onEventData(1, back.getObjectId(), previous);
                        }
                    });
                }

                @Override
                public void onResponse(Object data, Response2 response) {
                    super.onResponse(data, response);
                    SessionGroup previous = dataStore.currentGroup;
                    dataStore.setCurrentGroup(getOwner());
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            dataStore.getListener().onCode(1);
                            dataStore.getListener().onObjectEvent(1, previous);
                            dataStore.getListener().onLegacyEvent(1, previous);
                            dataStore.getListener().onEventData(1, back.getObjectId(), previous);
                        }
                    });
                }
            });
        } else if (back.getNoticeType() == 4) {
            // Type 4 removes the object id from the current group's members and posts text event
            // 5.
            dataStore.currentGroup.getMembers().remove(back.getObjectId());
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    dataStore.getListener().onTextEvent(5, back.getObjectId());
                }
            });
        } else if (back.getNoticeType() == 10) {
            // Type 10 is a rename. If the object id is this user's msid, the settings name changes
            // and code 3 is posted. Otherwise a cached member is renamed, and text event 3 is
            // posted even when the member is not cached.
            if (dataStore.getSettings().getMsid().equals(back.getObjectId())) {
                dataStore.getSettings().setMsName(back.getExtra());
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        dataStore.getListener().onCode(3);
                    }
                });
            } else {
                final Member rename_member = dataStore.getMember(back.getObjectId());
                if (rename_member != null) {
                    rename_member.setMsName(back.getExtra());
                }
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        dataStore.getListener().onTextEvent(3, back.getObjectId());
                    }
                });
            }
        } else if (back.getNoticeType() == 11) {
            // Type 11 renames the first group in the sorted list whose id matches; string event 3
            // is posted even if none matched.
            for (Group group : dataStore.getSortedGroups()) {
                if (group.getId().equals(back.getObjectId())) {
                    group.setName(back.getExtra());
                    break;
                }
            }
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    dataStore.getListener().onStringEvent(3, back.getObjectId());
                }
            });
        } else if (back.getNoticeType() == 9) {
            // Type 9 is a call setting sent by the source: extra is parsed as an int. This user's
            // own setting goes to settings with code 6; another member's goes to that member with
            // text event 6, where a parse failure is printed and skipped.
            LocalUser settings = dataStore.getSettings();
            if (settings.getMsid().equals(back.getSource())) {
                int callSetId = Integer.parseInt(back.getExtra());
                settings.putCallSet(back.getObjectId(), callSetId);
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        dataStore.getListener().onCode(6);
                    }
                });
            } else {
                final Member member = dataStore.getMember(back.getSource());
                if (member != null) {
                    try {
                        int callSetId = Integer.parseInt(back.getExtra());
                        member.putCallSetting(back.getObjectId(), callSetId);
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                dataStore.getListener().onTextEvent(6, back.getSource());
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }


        } else if (back.getNoticeType() == 7) {
            // Type 7 tells the connection listener this session was kicked.
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (connListener != null) {
                        connListener.onKicked();
                    }
                }
            });
        }


    }

    @Override
    public void onCall(MessageType68 back) {
        // Reply to a start-monitor request, which must be a MessageType67. Monitor type 0 carries
        // a MemberItem and type 1 a GroupItem.
        log.error("OnStartMonitorResp:");

        final CallbackRequest request = dataStore.takeRequestById(back.getSerial());
        if (request != null) {

            MessageType67 param = (MessageType67) request.getRequest();
            switch (param.getMonitorType()) {
                case 0:
                    // On success the item records the call returned by enabling monitoring for its
                    // member or group; the callback is posted with the server result either way.
                    if (back.getResult() == 0) {

                        ((MemberItem) request.getData()).setCall(audioEngine.modifyMonitor(true, ((MemberItem) request.getData()).getMember()));
                    }
                    final ResponseCallback callback = request.getCallback();
                    if (callback != null) {
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onResponse(request.getData(), new Response2(back.getResult()));
                                }
                            }
                        });
                    }
                    break;
                // Group monitoring mirrors the member case with modifyGroup.
                case 1:
                    if (back.getResult() == 0) {
                        ((GroupItem) request.getData()).setCall(audioEngine.modifyGroup(true, ((GroupItem) request.getData()).getGroup()));
                    }
                    final ResponseCallback callback2 = request.getCallback();
                    if (callback2 != null) {
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback2 != null) {
                                    callback2.onResponse(request.getData(), new Response2(back.getResult()));
                                }
                            }
                        });
                    }

                    break;
            }

        }
    }

    @Override
    public void onDeviceInfo(MessageType70 back) {
        // Reply to a stop-monitor request, which must be a MessageType69. Flag 0 stops monitoring
        // a MemberItem's member and flag 1 a GroupItem's group, both only on result 0; other flags
        // change nothing.
        log.error("OnStartMonitorResp:");

        final CallbackRequest request = dataStore.takeRequestById(back.getSerial());
        if (request != null) {
            byte type = ((MessageType69) request.getRequest()).getFlag();
            if (type != 0) {
                if (type == 1 && back.getResult() == 0) {
                    audioEngine.modifyGroup(false, ((GroupItem) request.getData()).getGroup());
                }
            } else if (back.getResult() == 0) {
                audioEngine.modifyMonitor(false, ((MemberItem) request.getData()).getMember());
            }
            // The callback is posted whatever the result or flag.
            final ResponseCallback callback = request.getCallback();
            if (callback != null) {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(request.getData(), new Response2(back.getResult()));
                    }
                });
            }
        }
    }

    @Override
    public void onAlert(MessageType2 addMonitorToGroupResp) {
        // Logged only.
        log.error("OnRegistResp:" + addMonitorToGroupResp.getResult());

    }

    @Override
    public void onRecord(MessageType101 back) {
        // Logged only.
        log.error("OnRegNotice:");
    }

    /************************** lifecycle handler methods ***************************************/

    public void stop() {
        // Interrupting makes the worker's next sleep throw, which ends its loop. Clearing
        // mainHandler also cancels a resync scheduled by onDialog.
        if (worker != null && worker.isAlive() && !worker.isInterrupted()) {
            worker.interrupt();
        }
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void startHeartbeat() {
        // A new worker is created only when none is running, so repeated calls do not start
        // duplicates.
        if (worker == null || !worker.isAlive() || worker.isInterrupted()) {
            worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        while (true) {
                            // Each pass hangs up silent voice sources, then expires pending
                            // requests that timed out, then sleeps about one second, so a timeout
                            // is noticed within roughly one extra second.
                            traverseHeatBeat();
                            dataStore.takeTimedOutCallbacks();
                            Thread.sleep(1000);
                        }

                    } catch (InterruptedException e) {
                        // InterruptedException from sleep is the normal way out of the loop after
                        // stop.
                        e.printStackTrace();
                    }
                }
            });
            worker.start();
        }

    }

    /**
     * The arrival time is stamped and the frame handed to the engine under hupLock, so a
     * concurrent timeout check sees either the old time with no frame or the new time with the
     * frame.
     */
    private void recordVoice(int type, MessageType51 voiceData) {
        synchronized (hupLock) {
            heartbeatTimes.put(voiceData.getSource(), SystemClock.elapsedRealtime());
            audioEngine.onVoiceData(type, voiceData);
        }

    }

    private void traverseHeatBeat() {
        // a caller with no voice data for 3 seconds is hung up
        Long time;
        // Iteration over the ConcurrentHashMap tolerates onMessage removing entries during the
        // scan.
        for (Map.Entry<String, Long> callTime : heartbeatTimes.entrySet()) {
            time = callTime.getValue() == null ? 0L : callTime.getValue();

            if (time == null) {
                time = 0L;
            }
            Long elapsedRealtime = SystemClock.elapsedRealtime();
            // First check without the lock; then the time is reread under hupLock so a frame
            // recorded in between cancels the hang-up. Example: last frame at 10000 ms, scan at
            // 13000 gives 3000 and hangs up; a frame stamped at 12950 would leave only 50 ms and
            // keep the source.
            if (elapsedRealtime - time >= 3000) {
                synchronized (hupLock) {
                    Long current = heartbeatTimes.get(callTime.getKey());
                    if (current != null && SystemClock.elapsedRealtime() - current >= 3000) {
                        MessageType49 jsonHup = new MessageType49();
                        jsonHup.setSource(callTime.getKey());
                        // The synthetic message carries only the source, which is all onMessage
                        // reads. hupLock is reentrant, so the nested lock there is already held.
                        onMessage(jsonHup);
                    }
                }
            }
        }
    }

    private void notifyUiRefresh() {
        callListener.onUiRefresh();
    }

    @Override
    public void onPingAck(final MessageType40 back) {
        // Reply to a temporary-group removal. Failures post the callback; success re-queries the
        // current group.
        log.error("OnRemoveTempGropResp:" + back.getResult());
        final CallbackRequest request = dataStore.takeRequestById(back.getSerial());

        if (request != null) {
            if (back.getResult() != 0) {

                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        final ResponseCallback callback = request.getCallback();
                        if (callback != null) {
                            callback.onResponse(request.getData(), new Response2(back.getResult()));
                        }
                    }
                });

            } else {
                mediaController.queryCurrentGroup(new MemberHolder() {
                    @Override
                    public void onRequest(Object data) {
                        super.onRequest(data);
                        // onRequest installs the holder's owner group, not an empty one, and posts
                        // only the callback.
                        dataStore.setCurrentGroup(getOwner());
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                final ResponseCallback callback = request.getCallback();
                                if (callback != null) {
                                    callback.onResponse(request.getData(), new Response2(back.getResult()));
                                }
                            }
                        });
                    }

                    @Override
                    public void onResponse(Object data, Response2 response) {
                        super.onResponse(data, response);
                        // onResponse keeps the group being replaced and posts the callback, then
                        // code 4 events that report that previous group.
                        final SessionGroup previous = dataStore.currentGroup;
                        dataStore.setCurrentGroup(getOwner());
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                final ResponseCallback callback = request.getCallback();
                                if (callback != null) {
                                    callback.onResponse(request.getData(), new Response2(back.getResult()));
                                }
                                dataStore.getListener().onCode(4);
                                dataStore.getListener().onLegacyEvent(4, previous);
                                dataStore.getListener().onEventData(4, dataStore.getSettings().getMsid(), previous);
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * This handler and the ones below are accepted and ignored.
     */
    @Override
    public void onErrorCode(int errorCode) {

    }

    @Override
    public void onAck(VoiceFrame frame) {
    }

    @Override
    public void onEnabled(boolean ok) {

    }

    @Override
    public void onMediaMeta(final MessageType97 back) {
    }

    @Override
    public void onChannel(MessageType98 back) {
    }

    @Override
    public void onStatusReport(MessageType103 back) {
    }

    @Override
    public void onSendResult(VoiceFrame voiceFrame, boolean success) {
    }

    @Override
    public void onTimestamp(long elapsed) {
        // A gap of more than 30000 ms, for example 30001, refreshes the heartbeat on MainHandler
        // under stateLock; exactly 30000 does nothing.
        if (elapsed > 30000) {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    synchronized (stateLock) {
                        transport.refreshHeartbeat();
                    }
                }
            });
        }
    }

    @Override
    public void onResult(boolean cancel, String to) {
        // true holds a wake lock and false releases it; the address is not used.
        if (cancel) {
            Utils2.acquireWakeLock();
        } else {
            Utils2.releaseWakeLock();
        }
    }

    @Override
    public void onRange(int max, int min) {
        // Only the minimum becomes the heartbeat interval in seconds; max is not used.
        HeartbeatTimer.getInstance().setIntervalSeconds(min);
    }

    @Override
    public void onStateChanged(boolean state) {
        // Ignores the state flag. With auto-sync on, at most once per 60 seconds, groups are
        // re-queried only when none are cached. Since lastCheckTime starts at 0, the first call
        // passes once elapsedRealtime exceeds 60000.
        if (account.isAutoSync()) {
            long now = SystemClock.elapsedRealtime();
            if (now - lastCheckTime > 60000) {
                lastCheckTime = now;

                int groups_count = dataStore.getSortedGroups().size();
                if (groups_count == 0) {
                    mediaController.queryGroups(false, account.userId, account.isAutoSync(), account.isSyncMembers(), null, null);
                }
            }
        }
    }

    /****************************************bellow is public interface*********************************************************/

    public void setConfig(QuotaConfig config) {
        // The same config gates onStream's database update and sets the request sender's quota.
        pendingConfig = config;
        requestSender.setQuota(config);
    }

    /**
     * UI-side hooks. onCallStarted and onCallFailed are driven by incoming and offline SMS
     * delivery, with the flag true for offline SMS. hasPermission's result is used only by alarm
     * sub-command "5|2".
     */
    public interface CallListener {
        void onCallStarted(boolean sms, Message2 message);

        void onCallFailed(boolean sms, SubMsg reason);

        void onRemoteStop();

        void onUiRefresh();

        void onMonitorStart();

        void onMonitorStop();

        boolean hasPermission(int type);

        boolean isUiReady();
    }

    /**
     * onLoginResult receives 1 for success, 5 for a carrier mismatch, or 2, 3, 4 or -1 mapped from
     * the server's login result, each matching the store state set at the same time.
     */
    public interface ConnectionListener {
        void onLoginResult(int result, String msName, String groupName);

        void onKicked();

        void onDisconnect();
    }

}
