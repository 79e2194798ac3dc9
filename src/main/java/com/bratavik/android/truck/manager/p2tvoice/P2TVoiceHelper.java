package com.bratavik.android.truck.manager.p2tvoice;

import android.content.Context;
import android.text.TextUtils;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.utils.FileUtils;
import com.bratavik.android.utils.OsUtils;
import com.bratedex.p2tcore.entity.Member;
import com.bratedex.p2tcore.entity.MemberList;
import com.bratedex.p2tcore.entity.Response2;

import app.core.AppState;
import app.core.EntityCallback;
import app.core.ResponseCallback;
import app.message.sender.ServerConfig;
import app.sdk.SdkClient;
import app.sdk.ext.CallEvents;
import app.sdk.ext.ReportSender;
import app.thread.ThreadPoolManager;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Wraps the voice SDK client and recorder. Login, temporary group creation with the target id,
 * recording, and saving the audio as a .wav file feed a P2TVoiceListener.
 */
public class P2TVoiceHelper {

    private static final String TAG = "P2TVoiceHelper";
    private static final boolean DEBUG = false;

    public interface P2TVoiceListener {

        void onResult(String filePath);

        void onError(int code, String reason);

        void onStatus(String status);

        void onStartSuccess();

    }

    public static final int ERROR_PERMISSION = 0x0001;

    public static final int ERROR_LOGIN = 0x0002;

    public static final int ERROR_AUTH = 0x0004;

    public static final int ERROR_NETWORK = 0x0005;

    public static final int ERROR_OFFLINE = 0x0006;

    public static final int ERROR_BUSY = 0x0007;

    public static final int ERROR_CALL = 0x0008;

    private static final int ZERO_CODE = 0;
    private static final int TWO_CODE = 2;
    private static final int THREE_CODE = 3;

    /**
     * Used when the caller passes a duration of zero or less, and restored on release.
     */
    private static final int DEFAULT_DURATION = 80;

    private P2TVoiceListener listener;

    private Context context;

    private SdkClient client;

    private CallEvents recorder;

    private String groupId;

    private int duration = DEFAULT_DURATION;

    /**
     * True between startTalk and stop or release. Login results that arrive while inactive are
     * ignored.
     */
    public boolean active = false;

    public boolean cancelled = false;

    public P2TVoiceHelper(Context context) {
        this.context = context;
        // the SDK keeps the application context; its route server is the host of the app's
        // setting (the SDK's custom route mode, -1, reads the host and backup host from AppState),
        // and so is its server until the route lookup answers
        AppState.init(context);
        AppState.userId = context.getString(R.string.config_ptt_route_host);
        AppState.deviceId = AppState.userId;
        AppState.setLogLevel(-1);
        ServerConfig.defaultIp = AppState.userId;
        // The listeners must be assigned before this point. Field initializers run before the
        // constructor body, so they are.
        client = new SdkClient(loginListener);
        recorder = client.getGroupHandler();
        recorder.setListener(recordListener);
    }

    private SdkClient.SdkListener loginListener = new SdkClient.SdkListener() {
        @Override
        public void onLoginResult(int result, String ip, String err) {
            // A late login after a stop or release must not start recording.
            if (!active) {
                return;
            }
            switch (result) {
                case 1:
                    createGroupAndRecord();
                    break;
                case 2:
                case 3:
                case 4:
                    listener.onError(ERROR_LOGIN, context.getString(R.string.label_p2t_voice_login_error));
                    break;
            }
        }

        @Override
        public void onKicked() {
            if (listener != null) {
                listener.onStatus("onRepeatLogin");
            }
        }

        @Override
        public void onDisconnect() {
            if (listener != null) {
                listener.onError(ERROR_NETWORK, context.getString(R.string.label_p2t_voice_network_error));
            }
        }
    };

    private CallEvents.Listener recordListener = new CallEvents.Listener() {
        @Override
        public void onPttDenied(int result) {
            if (listener == null) {
                return;
            }
            // This error is sent for every result code. The status that follows only adds detail.
            listener.onError(ERROR_CALL, "语音呼叫失败");
            switch (result) {
                case 0:
                    listener.onStatus("InCalling");
                    break;
                case 1:
                    listener.onStatus("Forbid");
                    break;
                case 4:
                    listener.onStatus("NoPermission");
                    break;
                case 2:
                    listener.onStatus("NoGroup");
                    break;
                case 3:
                    listener.onStatus("NoMember");
                    break;
            }
        }

        @Override
        public void onLevel(double duration) {

        }

        @Override
        public void onPlayLevel(double level) {
        }

        @Override
        public void onStateChanged(int result) {
            if (listener == null) {
                return;
            }
            switch (result) {
                case 0:
                    listener.onError(ERROR_PERMISSION, context.getString(R.string.label_p2t_voice_permission_error));
                    break;
                case 1:
                    listener.onStatus("UnknownCoding");
                    break;
                default:
                    listener.onStatus("onRecordError " + result);
            }
        }

        @Override
        public void onVoiceFrame(boolean success, byte[] bytes) {

            // Audio that arrives after cancellation is discarded, so nothing is saved or reported.
            if (cancelled) {
                return;
            }
            if (success && listener != null) {
                listener.onStartSuccess();
            }
            if (bytes != null) {
                // Writing the file is moved off the main thread.
                if (OsUtils.isMainThread()) {
                    // The file is written off the main thread, with a delay of 10 passed to the
                    // scheduler.
                    ThreadPoolManager.executeParallelWithPriority(new Runnable() {
                        @Override
                        public void run() {
                            saveVoiceFile(bytes);
                        }
                    }, 10);
                }else{
                    saveVoiceFile(bytes);
                }
            }
        }

        @Override
        public void onVoiceRecord(boolean success, String server, String uuid) {
        }

    };

    public void setListener(P2TVoiceListener listener) {
        this.listener = listener;
    }

    /**
     * The 44 is taken as the WAV header size, and each 320 bytes count as 20 ms. For example,
     * 32,044 bytes give 32,000 / 320 = 100 frames, which is 2000 ms. Integer division drops any
     * partial frame, and input under 44 bytes gives a negative value.
     */
    private long bytesToDuration(long length) {
        long data = length - 44;
        long per = 320;
        long time = 20;
        return data / per * time;
    }

    private void saveVoiceFile(byte[] bytes) {
        listener.onStatus("saveVoiceFile");
        try {
            // A random UUID name keeps recordings from overwriting each other in the app-specific
            // "P2T_VIOCES" directory.
            File file = new File(context.getExternalFilesDir("P2T_VIOCES"), UUID.randomUUID().toString() + ".wav");
            String filePath = file.getAbsolutePath();
            if (FileUtils.writeBytes(bytes, file, false)) {
                listener.onStatus("saveVoice success");

                long duration = bytesToDuration(bytes.length);
                JSONObject json = new JSONObject();
                json.put("filePath", filePath);
                json.put("duration", duration);
                // The result is JSON with the keys filePath and duration, not a bare path.
                listener.onResult(json.toString());
            } else {
                listener.onStatus("saveVoice error");
            }
        } catch (Exception ex) {
            listener.onStatus("saveVoice error");
        }
    }

    private void createGroupAndRecord() {
        if (client != null) {
            createTempGroup(groupId);
        }
    }

    private void createTempGroup(String id) {

        if (client != null) {
            listener.onStatus("createTempGroup");
            ReportSender accountManager = client.getCallManager();

            MemberList memberList = new MemberList();
            ArrayList<Member> list = new ArrayList<>();
            // The group holds a single member, whose id is the group id given to startTalk.
            list.add(new Member(id));
            memberList.setMembers(list);
            accountManager.sendAccount(memberList, new ResponseCallback<MemberList, Response2>() {
                @Override
                public void onRequest(MemberList memberList) {
                    listener.onError(ERROR_NETWORK, context.getString(R.string.label_p2t_voice_network_error));
                }

                @Override
                public void onResponse(MemberList memberList, Response2 response2) {
                    switch (response2.getResult()) {
                        case TWO_CODE:
                            active = false;
                            listener.onError(ERROR_OFFLINE, context.getString(R.string.label_p2t_voice_device_offline_error));
                            break;
                        case THREE_CODE:
                            active = false;
                            listener.onError(ERROR_BUSY, context.getString(R.string.label_p2t_voice_device_talking_error));
                            break;
                        case ZERO_CODE:
                            listener.onStatus("createTempReq success,start record");
                            // The duration limit must be set before recording starts with startTalk().
                            recorder.setPttTimeout(duration);
                            recorder.startTalk();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    public void exitGroup(Runnable callback) {
        listener.onStatus("exitTempGroup");
        if (client != null) {
            client.getCallManager().sendRequest(new EntityCallback() {
                @Override
                public void onResult(Response2 response2) {
                    if (callback != null) {
                        callback.run();
                    }
                }
            });
            // groupId is cleared right away, without waiting for the exit response.
            groupId = null;
        } else {
            if (callback != null) {
                callback.run();
            }
        }
    }

    public boolean isRecording() {
        return recorder != null && recorder.isRecording();

    }

    public void release() {
        if (client != null) {
            client.shutdown();
        }

        groupId = null;
        duration = DEFAULT_DURATION;
        active = false;
    }

    /**
     * Does nothing if the account, password or group is empty. No error reaches the listener in
     * that case.
     */
    public void startTalk(String account, String password, String group, int duration) {
        if (client == null) {
            return;
        }
        if (TextUtils.isEmpty(account)) {
            return;
        }
        if (TextUtils.isEmpty(password)) {
            return;
        }
        if (TextUtils.isEmpty(group)) {
            return;
        }

        this.groupId = group;
        this.duration = duration <= 0 ? DEFAULT_DURATION : duration;
        active = true;
        cancelled = false;

        // A recording still in progress is stopped first, so a new session does not overlap it.
        if (recorder != null && recorder.isRecording()) {
            listener.onStatus("stop recording before login");
            recorder.stopTalk();
        }

        // A client state of 1 skips login and goes straight to creating the group. Otherwise the
        // login callback continues the flow.
        if (client.getState() == 1) {
            createGroupAndRecord();
        } else {
            listener.onStatus("start login");
            client.connect(account, password);
        }
    }

    public void stopRecording() {
        active = false;
        if (recorder != null) {
            recorder.stopTalk();
        }
    }

}
