package com.bratavik.android.truck.manager.web.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.ui.HelperActivity;
import com.bratavik.android.truck.manager.web.GeneralWebActivity;
import com.bratavik.android.truck.manager.web.ThirdPartyWebPageActivity;
import com.bratavik.android.truck.manager.webview.JsBridge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import talkserver.DeviceTalkServer;

/** The H5 device page's talk buttons: startTalk / stopTalk of the callNative bridge. */
@RunWith(RobolectricTestRunner.class)
public class DeviceFeatureHandlerTalkTest {

    private static final String IMEI = "861234567890123";
    private DeviceTalkServer device;

    @After
    public void stopDevice() {
        if (device != null) {
            device.stop();
        }
    }

    @Test
    public void startTalkStreamsTheVoiceToTheDeviceAndStopTalkClosesIt() throws Exception {
        device = new DeviceTalkServer(IMEI.length());
        HelperActivity host = Robolectric.buildActivity(HelperActivity.class).setup().get();
        ThirdPartyWebPageActivity.startWebPage(host, "http://localhost:18765/h5/device", null, false);
        Intent intent = shadowOf(host).getNextStartedActivity();
        GeneralWebActivity page = Robolectric.buildActivity(GeneralWebActivity.class, intent).setup().get();
        JsBridge bridge = (JsBridge) shadowOf((WebView) page.getWebViewManager().getNativeView())
                .getJavascriptInterface("callNative");

        String startTalk = "{\"method\":\"startTalk\",\"params\":{\"success\":\"talking\",\"error\":\"err\",\"data\":"
                + "{\"channelNo\":\"3\",\"imei\":\"" + IMEI + "\",\"gpsno\":\"G7003\",\"wsUrl\":\""
                + device.url("/talk/" + IMEI) + "\",\"flvUrl\":\"\"}}}";
        bridge.execNative(startTalk);
        TestSupport.waitUntil(() -> !device.frames.isEmpty());
        TestSupport.waitUntil(() -> page.getWebViewManager().getUrl().startsWith("javascript:talking("));
        assertEquals(IMEI, device.frames.get(0).imei);
        assertEquals(3, device.frames.get(0).channel);

        bridge.execNative("{\"method\":\"stopTalk\",\"params\":{\"success\":\"stopped\",\"error\":\"err\",\"data\":{}}}");
        TestSupport.waitUntil(() -> device.closedByApp == 1
                && page.getWebViewManager().getUrl().startsWith("javascript:stopped("));
        assertTrue(device.rejected == 0);

        // a device that can't be reached: the page gets the link failure
        device.stop();
        bridge.execNative(startTalk);
        TestSupport.waitUntil(() -> page.getWebViewManager().getUrl().startsWith("javascript:err("));
    }
}
