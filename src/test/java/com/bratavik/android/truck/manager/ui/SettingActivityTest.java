package com.bratavik.android.truck.manager.ui;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.net.entity.LoginDataEntity;
import com.bratavik.android.truck.manager.util.EnvUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.TruckServer;

/** The settings page that the "My" tab's settings row opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @After
    public void letTheClicksSettle() {
        // ButterKnife's click debouncing turns clicks back on at the main looper's next turn.
        waitUntil(() -> true);
    }

    private SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void logoutEndsTheSessionOnTheServerAndOpensTheLoginScreen() {
        LoginDataEntity session = TestSupport.signIn("fleet01");
        SettingActivity activity = open();
        assertTrue(TruckServer.start().store.sessions.containsKey(session.getToken()));

        activity.findViewById(R.id.logout_settings).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(common.ui.AppResourceIds.id.btn_positive).performClick();

        waitUntil(activity::isFinishing);
        assertFalse(TruckServer.start().store.sessions.containsKey(session.getToken()));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void afterLogoutTheNextStartFindsNoSession() {
        TestSupport.signIn("fleet01");
        SettingActivity activity = open();
        activity.findViewById(R.id.logout_settings).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(common.ui.AppResourceIds.id.btn_positive).performClick();

        waitUntil(activity::isFinishing);
        assertFalse(EnvUtils.hasToken());
    }

    @Test
    public void onlyEnterpriseUsersMayChangeTheirPassword() {
        TestSupport.signIn("fleet01");
        assertEquals(View.GONE, open().findViewById(R.id.fix_password).getVisibility());

        TestSupport.signIn("enterprise01");
        SettingActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fix_password).getVisibility());
        activity.findViewById(R.id.fix_password).performClick();
        assertEquals(ChangePasswordActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDisplayRowOpensTheDisplaySettings() {
        TestSupport.signIn("fleet01");
        SettingActivity activity = open();
        activity.findViewById(R.id.display_settings).performClick();
        String next = shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
        assertEquals(DisplaySettingActivity.class.getName(), next);
        Robolectric.buildActivity(DisplaySettingActivity.class).setup();
    }
}
