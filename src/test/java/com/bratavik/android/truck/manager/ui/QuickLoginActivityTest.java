package com.bratavik.android.truck.manager.ui;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bratavik.android.truck.manager.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.TruckServer;

/** The quick login that a partner's web page asks for through the JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class QuickLoginActivityTest {

    @BeforeClass
    public static void startServer() {
        TruckServer.start();
    }

    @After
    public void letTheClicksSettle() {
        // ButterKnife's click debouncing turns clicks back on at the main looper's next turn.
        waitUntil(() -> true);
    }

    /** Opened as the bridge opens it: for a result, with the page's callback name. */
    private QuickLoginActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuickLoginActivity.class)
                .putExtra(QuickLoginActivity.QUICK_LOGIN_CALLBACK_KEY, "onQuickLogin");
        return Robolectric.buildActivity(QuickLoginActivity.class, intent).setup().get();
    }

    private void login(QuickLoginActivity activity, String password) {
        ((EditText) activity.findViewById(R.id.edt_user_name)).setText("fleet01");
        ((EditText) activity.findViewById(R.id.edt_user_password)).setText(password);
        activity.findViewById(R.id.btn_positive).performClick();
    }

    @Test
    public void aLoginGivesThePageItsCallbackBack() {
        QuickLoginActivity activity = open();
        login(activity, "Truck@123");

        waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("onQuickLogin", result.getStringExtra(QuickLoginActivity.QUICK_LOGIN_CALLBACK_KEY));
        assertTrue(result.getStringExtra(QuickLoginActivity.QUICK_LOGIN_ITEM_KEY).contains("\"1\""));
    }

    @Test
    public void aWrongPasswordKeepsThePageOpen() {
        QuickLoginActivity activity = open();
        login(activity, "wrong");

        waitUntil(() -> "wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertTrue(activity.findViewById(R.id.btn_positive).isEnabled());
    }
}
