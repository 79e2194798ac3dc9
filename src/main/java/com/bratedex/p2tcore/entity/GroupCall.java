/*
 * Ties one group to a TrackerProxy transport and turns the transport's callbacks into CallListener
 * events. Each event is posted to MainHandler rather than delivered on the callback's thread. The
 * listener is read again when the posted task runs, so a listener cleared in between gets nothing.
 * A session update reports speaking true, and the end of a session reports speaking false once
 * until the next update re-arms it; the latest audio level is also kept for getLevel.
 */
package com.bratedex.p2tcore.entity;

import app.core.log.Logger;
import app.util2.MainHandler;
import app.voice.proxy.TrackerProxy;

public class GroupCall {

    final Logger logger = Logger.getLogger(GroupCall.class.getCanonicalName());

    private Group group;

    private TrackerProxy transport;

    private double level;

    private CallListener listener;

    public GroupCall(Group group) {
        this.group = group;
        // The transport is built with 0 and never replaced; getTransportState and setTransportMode
        // read and write its max count.
        transport = new TrackerProxy(0) {

            // Guards the speaking-false report so repeated end callbacks send it once;
            // onSessionUpdated clears it.
            boolean notified = false;

            @Override
            public void onLevel(final double level) {
                // Stored for every level, but only levels above zero are forwarded to the
                // listener.
                GroupCall.this.level = level;
                if (listener != null && level > 0) {
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onLevel(level);
                            }
                        }
                    });
                }
            }

            // Status false is posted on every end, even when the speaking report below is skipped.
            @Override
            public void onEnd() {
                if (listener != null) {
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onStatus(false);
                            }
                        }
                    });
                }
                // Reports the end of speech only when no session remains, no audio data is left
                // and nothing has been reported since the last session update.
                if (isNoSession() && !hasAudioData() && !notified) {
                    notified = true;
                    if (listener != null) {
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onChange(false, getCallerId(), getCalleeId(), group);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (listener != null) {
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onStatus(true);
                            }
                        }
                    });
                }
            }

            // Closing a session takes the same path as onEnd, after the base class has handled the
            // closure.
            @Override
            public void onSessionClosed(String grpId, String grpName, String sessionKey, byte[] sessionData) {
                super.onSessionClosed(grpId, grpName, sessionKey, sessionData);
                onEnd();
            }

            @Override
            public void onSessionUpdated(final String callerId, final String calleeId, String sessionKey) {
                notified = false;
                if (listener != null) {
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onChange(true, callerId, calleeId, group);
                            }
                        }
                    });
                }
            }

        };
    }

    public Group getGroup() {
        return group;
    }

    public double getLevel() {
        return level;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof GroupCall) {
            Group group1 = ((GroupCall) obj).group;
            if (group1 != null && this.group != null) {
                // Two calls are equal when their groups share an id; with a null group on either
                // side only identity counts.
                return group1.equals(this.group);
            }
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Delegates to Group.hashCode, which is constant, so every call with a group hashes alike.
        return group != null ? group.hashCode() : super.hashCode();
    }

    public int getTransportState() {
        return transport.getMaxCount();
    }

    public CallListener getListener() {
        return listener;
    }

    public TrackerProxy getTransport() {
        return transport;
    }

    /**
     * Returns whether the transport still holds audio data.
     */
    public boolean isEnded() {
        return transport.hasAudioData();
    }

    public boolean isRunning() {
        return !transport.isNoSession();
    }

    public void setTransportMode(int mode) {
        transport.setMaxCount(mode);
    }

    public void setListener(CallListener listener) {
        this.listener = listener;
    }

    public static interface CallListener {

        void onLevel(double level);

        void onStatus(boolean started);

        void onChange(boolean speaking, String speakerId, String speakerName, Group group);

    }

}
