package com.bratavik.android.truck.manager.p2tvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.web.jsbridge.NativeJsHandler;
import com.bratavik.android.truck.manager.webview.CompatWebView;
import com.bratedex.compression.NativeCodecShadows;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.p2t.P2tClientTest;
import pttserver.PttServer;
import stubserver.TruckServer;

/** Talks of the video page to a truck (native.startP2TVoice / stopP2TVoice), uploaded through its native.uploadFile call. */
@RunWith(RobolectricTestRunner.class)
// one sandbox for the class: the server stand-in holds its port for the JVM
@Config(shadows = {NativeCodecShadows.ForSpeex.class, NativeCodecShadows.ForEvrc.class},
        instrumentedPackages = {NativeCodecShadows.PACKAGES, NativeCodecShadows.EVRC_PACKAGE})
public class P2TVoiceBridgeTest {

    private Activity activity;
    private CompatWebView webView;
    private P2TVoiceBridge bridge;
    private NativeJsHandler page;

    @Before
    public void setUp() {
        TestSupport.signIn("fleet01");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = CompatWebView.create(activity, CompatWebView.MODE_SYSTEM);
        bridge = new P2TVoiceBridge(activity, webView);
        bridge.enable();
        page = new NativeJsHandler(activity, null, webView);
    }

    @After
    public void tearDown() {
        if (bridge != null) {
            bridge.destroy();
        }
    }

    private String lastScript() {
        return shadowOf((WebView) webView.getNativeView()).getLastLoadedUrl();
    }

    /**
     * The video page talks to a truck's terminal: the SDK asks the route server for its talk
     * server, logs in, makes a temporary group with the truck, records and streams the voice; the
     * page gets the recording and uploads it.
     */
    @Test
    public void talkToATruckIsRecordedStreamedAndUploaded() throws Exception {
        PttServer ptt = PttServer.start();
        P2tClientTest.speakSteadily();
        page.startP2TVoice("{\"account\":\"2001\",\"password\":\"ptt123\",\"msid\":\"G7001\",\"timeout\":30,"
                + "\"success\":\"onTalking\",\"fail\":\"onTalkFailed\"}");
        TestSupport.waitUntil(() -> ptt.received.stream()
                .filter(f -> f.type == 51 && f.source.equals("2001")).count() >= 5);
        assertEquals("T2001", ptt.accounts.get("G7001").groupId);
        page.stopP2TVoice("{\"success\":\"onRecorded\"}");
        TestSupport.waitUntil(() -> lastScript() != null && lastScript().contains("onRecorded"));

        Matcher recorded = Pattern.compile("\"filePath\":\"([^\"]+)\"").matcher(lastScript());
        assertTrue(recorded.find());
        String filePath = recorded.group(1).replace("\\/", "/");
        page.uploadFile("{\"url\":\"/p2t/voice/upload\",\"filePath\":\"" + filePath
                + "\",\"name\":\"voice\",\"formData\":{\"carnum\":\"川A12345\"},"
                + "\"success\":\"onUploaded\",\"fail\":\"onUploadFailed\"}");
        TestSupport.waitUntil(() -> lastScript().contains("onUploaded"));

        Map<String, String> upload = TruckServer.start().store.voiceUploads.get(0);
        assertEquals("川A12345", upload.get("carnum"));
        assertEquals(new String(Files.readAllBytes(new File(filePath).toPath()), StandardCharsets.UTF_8),
                upload.get("voice"));
    }

    @Test
    public void missingFileFailsWithoutRequest() {
        page.uploadFile("{\"url\":\"/p2t/voice/upload\",\"success\":\"onUploaded\",\"fail\":\"onUploadFailed\"}");
        TestSupport.waitUntil(() -> lastScript() != null);

        assertTrue(lastScript().contains("onUploadFailed"));
    }
}
