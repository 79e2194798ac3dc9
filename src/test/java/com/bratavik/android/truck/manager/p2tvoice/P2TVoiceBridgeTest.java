package com.bratavik.android.truck.manager.p2tvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.web.jsbridge.NativeJsHandler;
import com.bratavik.android.truck.manager.webview.CompatWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import stubserver.TruckServer;

/** Voice recordings of the intercom page, uploaded through the page's native.uploadFile call. */
@RunWith(RobolectricTestRunner.class)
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

    @Test
    public void uploadsTheRecordingAndCallsThePageBack() throws Exception {
        File voice = File.createTempFile("talk", ".amr");
        Files.write(voice.toPath(), "#!AMR voice".getBytes());
        page.uploadFile("{\"url\":\"/p2t/voice/upload\",\"filePath\":\"" + voice.getPath()
                + "\",\"name\":\"voice\",\"formData\":{\"carnum\":\"A12345\"},"
                + "\"success\":\"onUploaded\",\"fail\":\"onUploadFailed\"}");
        TestSupport.waitUntil(() -> lastScript() != null && lastScript().contains("onUploaded"));

        Map<String, String> upload = TruckServer.start().store.voiceUploads.get(0);
        assertEquals("A12345", upload.get("carnum"));
        assertEquals("#!AMR voice", upload.get("voice"));
    }

    @Test
    public void missingFileFailsWithoutRequest() {
        page.uploadFile("{\"url\":\"/p2t/voice/upload\",\"success\":\"onUploaded\",\"fail\":\"onUploadFailed\"}");
        TestSupport.waitUntil(() -> lastScript() != null);

        assertTrue(lastScript().contains("onUploadFailed"));
    }
}
