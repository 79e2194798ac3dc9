package com.bratavik.android.truck.manager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TabHost;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.enterprise.EnterpriseMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.Store;
import stubserver.TruckServer;

/** The enterprise notice settings page: on back it asks the page for its settings and sends them. */
@RunWith(RobolectricTestRunner.class)
public class NoticeSettingWebViewActivityTest {

    private Store store;
    private NoticeSettingWebViewActivity page;

    @Before
    public void openFromTheEnterpriseMyTab() {
        TestSupport.signIn("enterprise01");
        store = TruckServer.start().store;
        store.noticeSettings.clear();
        EnterpriseMainActivity main = Robolectric.buildActivity(EnterpriseMainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        TestSupport.waitUntil(() -> main.findViewById(R.id.notify_setting) != null);
        main.findViewById(R.id.notify_setting).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NoticeSettingWebViewActivity.class.getName(), intent.getComponent().getClassName());
        page = Robolectric.buildActivity(NoticeSettingWebViewActivity.class, intent).setup().get();
        assertTrue(page.getWebViewManager().getUrl().contains("settings/notify"));
    }

    @Test
    public void backSendsTheSettingsThePageAnswers() {
        page.onBackPressed();
        assertTrue(pageAnswers("{\"overSpeed\":1}"));
        TestSupport.waitUntil(page::isFinishing);
        assertEquals("{\"overSpeed\":1}", store.noticeSettings.get("enterprise01"));
    }

    @Test
    public void aPageThatDoesNotAnswerIsClosedAfterTwoSeconds() {
        page.onBackPressed();
        assertFalse(page.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(page.isFinishing());
        assertNull(store.noticeSettings.get("enterprise01"));
    }

    @Test
    public void refusedSettingsAreToldAndThePageCloses() {
        store.sessions.clear();
        page.onBackPressed();
        pageAnswers("{\"overSpeed\":0}");
        TestSupport.waitUntil(page::isFinishing);
        assertEquals(page.getString(R.string.toast_notice_setting_update_failed), ShadowToast.getTextOfLatestToast());
        assertNull(store.noticeSettings.get("enterprise01"));
    }

    /** The page's answer to the settings script comes back as a JS alert. */
    private boolean pageAnswers(String settings) {
        WebView webView = (WebView) page.getWebViewManager().getNativeView();
        JsResult result = new JsResult(r -> { });
        return shadowOf(webView).getWebChromeClient().onJsAlert(webView, webView.getUrl(), settings, result);
    }
}
