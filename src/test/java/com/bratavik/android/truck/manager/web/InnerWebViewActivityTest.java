package com.bratavik.android.truck.manager.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.bratavik.android.truck.manager.AddressUpdateCallback;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.ServiceLocator;
import com.bratavik.android.truck.manager.net.entity.SetAddressEntity;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.ui.DriverInfoMainActivity;
import com.bratavik.android.truck.manager.ui.HelperActivity;
import com.bratavik.android.truck.manager.web.jsbridge.BaseJsHandler;
import com.bratavik.android.truck.manager.web.jsbridge.NativeJsHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class InnerWebViewActivityTest {

    @Test
    public void faqRowOpensTheH5PageWithItsTitle() {
        TestSupport.signIn("fleet01");
        HelperActivity helper = Robolectric.buildActivity(HelperActivity.class).setup().get();
        helper.findViewById(R.id.faq_settings).performClick();
        Intent next = shadowOf(helper).getNextStartedActivity();
        assertEquals(InnerWebViewActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<InnerWebViewActivity> page = Robolectric.buildActivity(InnerWebViewActivity.class, next).setup();
        InnerWebViewActivity activity = page.get();
        assertEquals(helper.getString(R.string.label_frequently_question), activity.getPageTitle());
        String url = activity.getWebViewManager().getUrl();
        assertTrue(url, url.contains("faq"));
    }

    @Test
    public void aPageThatCantLoadShowsTheErrorPage() {
        Intent intent = InnerWebViewActivity.createIntent(RuntimeEnvironment.getApplication(), "http://localhost:1/none");
        InnerWebViewActivity activity = Robolectric.buildActivity(InnerWebViewActivity.class, intent).setup().get();
        WebView webView = (WebView) activity.getWebViewManager().getNativeView();
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "host lookup", "http://localhost:1/none");
        assertEquals(View.VISIBLE, activity.netErrorPage.getVisibility());
        assertEquals(View.GONE, activity.getWebViewManager().getContainer().getVisibility());
    }

    @Test
    public void emptyUrlOpensNothing() {
        HelperActivity helper = Robolectric.buildActivity(HelperActivity.class).setup().get();
        InnerWebViewActivity.startWithTitle(helper, "", "x", false);
        assertNull(shadowOf(helper).getNextStartedActivity());
    }

    @Test
    public void theDriverPickedForATruckIsToldToThePage() {
        TestSupport.signIn("fleet01");
        Intent intent = InnerWebViewActivity.createIntent(RuntimeEnvironment.getApplication(), "http://localhost:18765/h5/gps");
        InnerWebViewActivity page = Robolectric.buildActivity(InnerWebViewActivity.class, intent).setup().get();
        ((NativeJsHandler) page.createNativeBridge()).changeDriver("{\"truckid\":\"t101\"}");
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(DriverInfoMainActivity.class.getName(), picker.intent.getComponent().getClassName());

        String picked = "{\"truckid\":\"t101\",\"driver\":{\"driverid\":\"d104\"}}";
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("driver_info", picked));
        WebView webView = (WebView) page.getWebViewManager().getNativeView();
        assertEquals("javascript:remote.tellChangeDriver('" + picked + "')", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aPageMarkedForTheReportScriptStillLoads() {
        String url = "http://localhost:18765/h5/gps?reportingcmVwb3J0aW5n=1";
        Intent intent = InnerWebViewActivity.createIntent(RuntimeEnvironment.getApplication(), url);
        InnerWebViewActivity page = Robolectric.buildActivity(InnerWebViewActivity.class, intent).setup().get();
        WebView webView = (WebView) page.getWebViewManager().getNativeView();
        TestSupport.waitUntil(() -> url.equals(shadowOf(webView).getLastLoadedUrl()));
    }

    @Test
    public void theAddressPickedIsToldToThePage() {
        Intent intent = InnerWebViewActivity.createIntent(RuntimeEnvironment.getApplication(), "http://localhost:18765/h5/gps");
        InnerWebViewActivity page = Robolectric.buildActivity(InnerWebViewActivity.class, intent).setup().get();
        SetAddressEntity address = new SetAddressEntity();
        ServiceLocator.get(AddressUpdateCallback.class).onAddressSet(page, address);
        WebView webView = (WebView) page.getWebViewManager().getNativeView();
        assertEquals(BaseJsHandler.buildSetAddressJs(address), shadowOf(webView).getLastEvaluatedJavascript());
    }
}
