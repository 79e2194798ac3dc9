package app.sdk.ext;

import app.call.control.CallCommandBase;
import app.message.sender.PttController;
import com.bratedex.p2tcore.entity.GroupCall;
import com.bratedex.p2tcore.entity.MemberCall;

/**
 * 通用组对讲组操作管理类。
 * 同时有简易的事件转发处理。
 */
public class CallEvents extends CallCommandBase {

    /**
     * Holds the application listener for PTT events; may be null, in which case events are
     * dropped.
     */
    private Listener listener;

    public interface Listener {

        void onLevel(double level);

        void onPlayLevel(double level);

        void onStateChanged(int state);

        void onPttDenied(int reason);

        void onVoiceRecord(boolean success, String server, String uuid);

        void onVoiceFrame(boolean success, byte[] data);
    }

    public CallEvents(PttController channelHolder) {
        super(channelHolder);
    }



    @Override
    protected PttController.PttListener createListener() {
        // Six events reach Listener; mode, monitor and group changes are ignored.
        return new PttController.PttListener() {

            @Override
            public void onLevel(double level) {
                // Each callback reads the field once into a local so the null check and the call
                // see the same listener.
                CallEvents.Listener tl = listener;
                if (tl != null) {
                    tl.onLevel(level);
                }
            }

            @Override
            public void onPlayLevel(double level) {
                CallEvents.Listener tl = listener;
                if (tl != null) {
                    tl.onPlayLevel(level);
                }
            }

            @Override
            public void onStateChanged(int state) {
                CallEvents.Listener tl = listener;
                if (tl != null) {
                    tl.onStateChanged(state);
                }
            }

            @Override
            public void onPttDenied(int reason) {
                CallEvents.Listener tl = listener;
                if (tl != null) {
                    tl.onPttDenied(reason);
                }
            }

            @Override
            public void onVoiceRecord(boolean success, String server, String uuid, int rate, byte[] data) {
                CallEvents.Listener tl = listener;
                if (tl != null) {
                    tl.onVoiceRecord(success, server, uuid);
                }
            }

            @Override
            public void onVoiceFrame(boolean success, byte[] data) {
                CallEvents.Listener tl = listener;
                if (tl != null) {
                    tl.onVoiceFrame(success, data);
                }
            }

            @Override
            public void onModeChanged(int type, int mode) {

            }

            @Override
            public void onMonitorChanged(boolean flag, MemberCall info) {

            }

            @Override
            public void onGroupChanged(boolean flag, GroupCall info) {

            }

        };
    }

    /**
     * All getters and stopTalk delegate straight to the controller inherited from CallCommandBase.
     */
    public int getPttMode() {
        return channel.getPttMode();
    }

    public boolean isTalking() {
        return channel.isRecording();
    }

    public boolean isRecording() {
        return channel.isRecording();
    }

    public boolean isPlaying() {
        return channel.isIdle();
    }

    public void stopTalk() {
        channel.pttUp();
    }

    public void setListener(Listener l) {
        this.listener = l;
    }

    public void setPttMode(int mode) {
        channel.setPttMode(mode);
    }

    /**
     * Longest talk in seconds (1 to 300) before the controller stops it.
     */
    public void setPttTimeout(int seconds) {
        channel.setPttTimeout(seconds);
    }

    /**
     * Presses the talk key: starts recording to the current group; false when not allowed.
     */
    public boolean startTalk() {
        return channel.pttDown();
    }

}
