/*
 * Ties one member to a TrackerProxy transport, built with -1 and given a threshold of 20. Its
 * callbacks go to a MemberCallListener directly on the callback's thread. The class also owns a
 * random session id exposed through getKeys. A session update reports speaking true, and the end
 * of a session reports speaking false once until the next update.
 */
package com.bratedex.p2tcore.entity;

import app.voice.proxy.TrackerProxy;
import java.util.UUID;

public class MemberCall {

    private Member member;

    private TrackerProxy transport;

    private String sessionId = "";

    private MemberCallListener listener;

    public MemberCall(Member member) {
        this.member = member;
        newSessionId();
        transport = new TrackerProxy(-1) {

            // Keeps the speaking-false report to one per session; onSessionUpdated clears it.
            boolean notified = false;

            @Override
            public void onLevel(double level) {
                // Only positive levels reach the listener, and nothing is stored.
                if (listener != null && level > 0) {
                    listener.onLevel(level);
                }
            }

            @Override
            public void onEnd() {
                // Unlike GroupCall, no status event is sent here; the report fires only when no
                // session and no audio data remain.
                if (isNoSession() && !hasAudioData() && !notified) {
                    notified = true;
                    if (listener != null) {
                        listener.onChange(false, getCallerId(), getCalleeId(), member);
                    }
                }
            }

            @Override
            public void onSessionClosed(String callerId, String calleeId, String sessionKey, byte[] byteArrayEx) {
                super.onSessionClosed(callerId, calleeId, sessionKey, byteArrayEx);
                onEnd();
            }

            @Override
            public void onSessionUpdated(String callerId, String calleeId, String sessionKey) {
                notified = false;
                if (listener != null) {
                    listener.onChange(true, callerId, calleeId, member);
                }
            }

        };
        transport.setThreshold(20);
    }

    public Member getMember() {
        return member;
    }

    public int getTransportState() {
        return transport.getMaxCount();
    }

    public String[] getKeys() {
        // Builds a fresh array on each call, holding the session id current at that moment; arrays
        // taken before newSessionId keep the old id.
        return new String[]{
                sessionId,
                "",
        };
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof MemberCall) {
            Member member1 = ((MemberCall) obj).member;
            if (member1 != null && this.member != null) {
                return member1.equals(this.member);
            }
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return member != null ? member.hashCode() : super.hashCode();
    }

    public MemberCallListener getListener() {
        return listener;
    }

    public TrackerProxy getTransport() {
        return transport;
    }

    public boolean isActive() {
        // Active while audio data is still held or a session is open.
        return transport.hasAudioData() || !transport.isNoSession();
    }

    public void newSessionId() {
        // Produces "sessionMember-" followed by the 32 hex digits of a random UUID with its four
        // hyphens removed.
        sessionId = "sessionMember-" + UUID.randomUUID().toString().replace("-", "");
    }

    public void setTransportMode(int mode) {
        transport.setMaxCount(mode);
    }

    public void setListener(MemberCallListener listener) {
        this.listener = listener;
    }

    public static interface MemberCallListener {

        public void onLevel(double level);

        public void onChange(boolean speaking, String speakerId, String speakerName, Member member);

    }

}
