package com.g7e6.g7jsbridgelib.webview.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.g7e6.clogin.ui.G7CLoginAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

/** An H5 page's call through the JS bridge: the truck app's handler logs the user out. */
@RunWith(RobolectricTestRunner.class)
public class BaseG7WebViewActivityTest {

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void thePageCallsLogoutAndTheLoginOpens() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaseG7WebViewActivity.start("Privacy", "http://localhost:18765/privacy.html", host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        BaseG7WebViewActivity page = Robolectric.buildActivity(BaseG7WebViewActivity.class, intent).setup().get();
        WebView webView = findWebView(page.getWindow().getDecorView());
        Object bridge = shadowOf(webView).getJavascriptInterface("G7JsBridge");
        Method callNative = bridge.getClass().getMethod("callNative", String.class, String.class, String.class);
        callNative.setAccessible(true);

        // A method no handler has answers the page's callback with "no such method".
        callNative.invoke(bridge, "noSuchMethod", "{}", "cb1");
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("\"cb1\"") && js.contains("-10001"));

        callNative.invoke(bridge, "logout", "{}", "cb2");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(G7CLoginAct.class.getName(), login.getComponent().getClassName());
    }
}
