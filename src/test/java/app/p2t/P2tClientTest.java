package app.p2t;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.media.AudioTrack;
import android.os.Looper;

import com.bratavik.android.truck.manager.TestSupport;
import com.bratedex.compression.NativeCodecShadows;
import com.bratedex.compression.speex.SpeexFrameSizes;
import com.bratedex.p2tcore.entity.Response2;
import com.bratedex.p2tcore.entity.message.TextMsg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.core.AppState;
import app.core.ResponseCallback;
import app.sdk.ext.CallEvents;
import pttserver.PttServer;

/** The group push-to-talk client logging in to the PoC server stand-in over TCP. */
@RunWith(RobolectricTestRunner.class)
public class P2tClientTest {

    private PttServer server;
    private P2tClient client;
    private final AtomicReference<Object[]> login = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        server = new PttServer();
        AppState.init(RuntimeEnvironment.getApplication());
        client = new P2tClient(new P2tClient.P2tListener() {
            @Override
            public void onLoginResult(int result, String accountId, String targetId) {
                login.set(new Object[]{result, accountId, targetId});
            }

            @Override
            public void onKicked() {
            }

            @Override
            public void onDisconnect() {
            }
        });
        // no route lookup: the server address set below is used as it is
        client.setNoiseSuppress(false);
        client.setResolution(server.getHost(), server.getPort(), server.getPort());
    }

    @After
    public void tearDown() {
        client.shutdown();
        server.stop();
    }

    @Test
    public void logsInAndGetsItsGroup() {
        client.connect("1001", "ptt123");
        TestSupport.waitUntil(() -> login.get() != null);

        assertEquals(1, login.get()[0]);
        assertEquals("Driver Wang", login.get()[1]);
        assertEquals("Fleet North", login.get()[2]);
        assertTrue(server.online.contains("1001"));
        assertEquals(0, server.rejected);
    }

    @Test
    public void loadsGroupsAndMembersAfterLogin() {
        client.connect("1001", "ptt123");
        TestSupport.waitUntil(() -> client.getMemberManager().getSortedGroups().size() == 2
                && client.getMemberManager().getMember("2001") != null);

        assertEquals("Fleet North", client.getMemberManager().getGroup("G100").getName());
        assertEquals("Driver Li", client.getMemberManager().getMember("1002").getMsName());
        // the other members are offline; the signed-in user is not listed among them
        assertEquals(0, client.getMemberManager().countMembers("G100"));
        assertNull(client.getMemberManager().getMember("1001"));
    }

    /** A second member, Driver Li (1002), logged in from another client. */
    private P2tClient loginOther() {
        AtomicReference<Object[]> otherLogin = new AtomicReference<>();
        P2tClient other = new P2tClient(new P2tClient.P2tListener() {
            @Override
            public void onLoginResult(int result, String accountId, String targetId) {
                otherLogin.set(new Object[]{result});
            }

            @Override
            public void onKicked() {
            }

            @Override
            public void onDisconnect() {
            }
        });
        other.setNoiseSuppress(false);
        other.connect("1002", "ptt123");
        client.connect("1001", "ptt123");
        TestSupport.waitUntil(() -> login.get() != null && otherLogin.get() != null);
        return other;
    }

    @Test
    public void floorIsRefusedWhileAnotherMemberTalks() {
        P2tClient other = loginOther();
        TestSupport.waitUntil(() -> client.getMemberManager().getMember("1002") != null);
        assertTrue(other.getCallEvents().startTalk());
        TestSupport.waitUntil(() -> "1002".equals(server.floorHolder.get("G100")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(client.getCallEvents().startTalk());
        TestSupport.waitUntil(() -> !client.getCallEvents().isRecording());
        other.getCallEvents().stopTalk();
        other.shutdown();

        assertEquals("1002", server.floorHolder.get("G100"));
        assertTrue(server.floorRefused.contains("1001"));
        assertFalse(server.floorRefused.contains("1002"));
    }

    /** The phone's speaker: the loudest sample played so far. */
    @Implements(AudioTrack.class)
    public static class Speaker extends ShadowAudioTrack {
        static final AtomicInteger loudest = new AtomicInteger();

        @Implementation
        protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
            for (int i = offset; i < offset + size; i++) {
                loudest.accumulateAndGet(Math.abs(data[i]), Math::max);
            }
            return size;
        }
    }

    @Test
    @Config(shadows = {NativeCodecShadows.ForSpeex.class, NativeCodecShadows.ForEvrc.class, Speaker.class},
            instrumentedPackages = {NativeCodecShadows.PACKAGES, NativeCodecShadows.EVRC_PACKAGE})
    public void talkersVoiceIsCodedAndHeardByTheGroup() {
        speakSteadily();
        P2tClient other = loginOther();
        TestSupport.waitUntil(() -> client.getMemberManager().getMember("1002") != null);

        assertTrue(client.getCallEvents().startTalk());
        TestSupport.waitUntil(() -> voiceOf("1001").size() >= 3 && Speaker.loudest.get() > 0);
        client.getCallEvents().stopTalk();
        other.shutdown();

        // each voice frame: the talker's name (20 bytes), then whole 20-byte Speex frames
        byte[] body = voiceOf("1001").get(1).body;
        assertEquals("Driver Wang", new String(body, 0, 20, java.nio.charset.StandardCharsets.UTF_8).trim());
        assertEquals(0, (body.length - 20) % SpeexFrameSizes.DEFAULT_SIZE);
        // Driver Li's phone decodes them and plays the voice as loud as it was spoken
        assertEquals(6000, Speaker.loudest.get(), 300);
    }

    /** A steady voice at real-time speed (8 kHz): each read takes as long as the samples it gives, shorts or bytes. */
    public static final ShadowAudioRecord.AudioRecordSource VOICE = new ShadowAudioRecord.AudioRecordSource() {
        @Override
        public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
            for (int i = 0; i < size; i++) {
                buffer[offset + i] = (short) ((i / 4) % 2 == 0 ? 6000 : -6000);
            }
            pace(size);
            return size;
        }

        @Override
        public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
            // 16-bit little-endian samples
            for (int i = 0; i + 1 < size; i += 2) {
                short sample = (short) ((i / 8) % 2 == 0 ? 6000 : -6000);
                buffer[offset + i] = (byte) sample;
                buffer[offset + i + 1] = (byte) (sample >> 8);
            }
            pace(size / 2);
            return size;
        }

        private void pace(int samples) {
            try {
                Thread.sleep(samples / 8);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    };

    /** The microphone hears a steady voice: 20 ms of samples per read, as the device gives them. */
    public static void speakSteadily() {
        ShadowAudioRecord.setSource(VOICE);
    }

    /** A talk ends on both phones; the local voice store is closed, as DbManager is in no transaction. */
    @Test
    @Config(shadows = {NativeCodecShadows.ForSpeex.class, NativeCodecShadows.ForEvrc.class, Speaker.class},
            instrumentedPackages = {NativeCodecShadows.PACKAGES, NativeCodecShadows.EVRC_PACKAGE})
    public void talkEndsOnBothPhonesWithTheVoiceStoreClosed() {
        speakSteadily();
        P2tClient other = loginOther();
        java.util.List<String> heard = new java.util.concurrent.CopyOnWriteArrayList<>();
        other.getCallEvents().setListener(new CallEvents.Listener() {
            public void onLevel(double level) { }
            public void onPlayLevel(double level) { }
            public void onStateChanged(int state) { }
            public void onPttDenied(int reason) { }
            public void onVoiceRecord(boolean started, String talker, String name) {
                heard.add(started + " " + talker);
            }
            public void onVoiceFrame(boolean success, byte[] data) { }
        });
        TestSupport.waitUntil(() -> client.getMemberManager().getMember("1002") != null);

        assertTrue(client.getCallEvents().startTalk());
        TestSupport.waitUntil(() -> voiceOf("1001").size() >= 15);
        client.getCallEvents().stopTalk();
        // Driver Li's phone hangs the talker up after three seconds without voice
        TestSupport.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return heard.contains("false 1001");
        });
        other.shutdown();

        assertEquals(java.util.Arrays.asList("true 1001", "false 1001"), heard);
    }

    private java.util.List<PttServer.Frame> voiceOf(String msId) {
        java.util.List<PttServer.Frame> voice = new java.util.ArrayList<>();
        for (PttServer.Frame frame : server.received) {
            if (frame.type == 51 && frame.source.equals(msId) && frame.body.length > 20) {
                voice.add(frame);
            }
        }
        return voice;
    }

    @Test
    public void textMessageReachesTheOtherMember() {
        P2tClient other = loginOther();

        TextMsg message = new TextMsg();
        message.setToId("1002");
        message.setToName("Driver Li");
        message.setContent("load at gate 3");
        client.getCallManager().sendRequest(message, null);
        TestSupport.waitUntil(() -> !server.messages.isEmpty() && server.messages.get(0).delivered);
        other.shutdown();

        assertEquals("1001", server.messages.get(0).from);
        assertEquals("Driver Wang", server.messages.get(0).fromName);
        assertEquals("load at gate 3", server.messages.get(0).content);
    }

    @Test
    public void groupQueryOfAllMembersWithNoGroupCallsEndsAtOnce() {
        client.connect("1001", "ptt123");
        TestSupport.waitUntil(() -> login.get() != null);
        AtomicReference<Response2> done = new AtomicReference<>();
        client.getCallManager().notifyAllMembers("all", new ResponseCallback<String, Response2>() {
            public void onRequest(String request) { }
            public void onResponse(String request, Response2 response) {
                done.set(response);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, done.get().getResult());
    }

    @Test
    public void wrongPasswordIsRefused() {
        client.connect("1001", "nope");
        TestSupport.waitUntil(() -> login.get() != null);

        assertEquals(3, login.get()[0]);
        assertNull(login.get()[1]);
        assertFalse(server.online.contains("1001"));
    }
}
