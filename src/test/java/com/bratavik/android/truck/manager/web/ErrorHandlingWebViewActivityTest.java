package com.bratavik.android.truck.manager.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.bratavik.android.truck.manager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The error page of the app's web screens (InnerWebViewActivity) and its reload button. */
@RunWith(RobolectricTestRunner.class)
public class ErrorHandlingWebViewActivityTest {

    @Test
    public void aServerErrorShowsTheErrorPageAndReloadBringsTheWebViewBack() {
        String url = "http://localhost:1/broken";
        Intent intent = InnerWebViewActivity.createIntent(RuntimeEnvironment.getApplication(), url);
        InnerWebViewActivity activity = Robolectric.buildActivity(InnerWebViewActivity.class, intent).setup().get();
        WebView webView = (WebView) activity.getWebViewManager().getNativeView();
        shadowOf(webView).getWebViewClient().onReceivedHttpError(webView,
                new android.webkit.WebResourceRequest() {
                    public android.net.Uri getUrl() { return android.net.Uri.parse(webView.getUrl()); }
                    public boolean isForMainFrame() { return true; }
                    public boolean isRedirect() { return false; }
                    public boolean hasGesture() { return false; }
                    public String getMethod() { return "GET"; }
                    public java.util.Map<String, String> getRequestHeaders() { return java.util.Map.of(); }
                },
                new android.webkit.WebResourceResponse("text/html", "UTF-8", 404, "Not Found", java.util.Map.of(), null));
        assertEquals(View.VISIBLE, activity.netErrorPage.getVisibility());
        assertEquals(activity.getString(R.string.message_server_error), ShadowToast.getTextOfLatestToast());

        activity.netErrorPage.findViewById(R.id.reload).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ErrorHandlingWebViewActivity.RELOAD_DELAY_MS));
        assertEquals(View.GONE, activity.netErrorPage.getVisibility());
        assertEquals(View.VISIBLE, activity.getWebViewManager().getContainer().getVisibility());
    }
}
