package com.bratavik.android.truck.manager.speak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.net.entity.realtime.RealTimeVideoResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import talkserver.DeviceTalkServer;

/**
 * The real-time talk channel of the device page (DeviceFeatureHandler.startTalk / stopTalk): the
 * microphone's voice goes to the device's talk server as framed PCM over a web socket.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioSpeakControllerTest {

    private static final String IMEI = "861234567890123";

    private DeviceTalkServer device;
    private FragmentActivity activity;
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        device = new DeviceTalkServer(IMEI.length());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        device.stop();
    }

    private AudioSpeakController talkTo(String wsUrl) {
        RealTimeVideoResponse response = new RealTimeVideoResponse();
        response.setImei(IMEI);
        response.setChannelNo("2");
        response.setWsUrl(wsUrl);
        return new AudioSpeakController(activity, response, new AudioSpeakListener() {
            @Override
            public void onSuccess() {
                events.add("success");
            }

            @Override
            public void onError(String message) {
                events.add("error");
            }

            @Override
            public void onClosed() {
                events.add("closed");
            }
        });
    }

    @Test
    public void sendsTheVoiceToTheDeviceChannelUntilStopped() {
        AudioSpeakController talk = talkTo(device.url("/talk/" + IMEI));
        talk.startInput();
        TestSupport.waitUntil(() -> !device.frames.isEmpty());

        AtomicBoolean finished = new AtomicBoolean();
        talk.setFinishListener(() -> finished.set(true));
        talk.stopOutput();
        // the recording ends and the device hears the socket close
        TestSupport.waitUntil(() -> finished.get() && device.closedByApp == 1);

        assertEquals(IMEI, device.frames.get(0).imei);
        assertEquals(2, device.frames.get(0).channel);
        assertEquals(640, device.frames.get(0).length);
        assertEquals(0, device.rejected);
        assertTrue(events.contains("success"));
    }

    @Test
    public void stopBeforeAnyLinkFinishesAtOnce() {
        AudioSpeakController talk = talkTo("");
        talk.startInput();
        AtomicBoolean finished = new AtomicBoolean();
        talk.setFinishListener(() -> finished.set(true));
        talk.stopOutput();
        TestSupport.waitUntil(finished::get);

        assertTrue(device.frames.isEmpty());
    }
}
