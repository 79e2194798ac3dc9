package com.bratavik.android.truck.manager.ui;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.util.RomCacheUtils;
import com.bratavik.android.truck.manager.view.MyTruckManagerItemView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.TruckServer;

/** The security settings that the "My" tab's security row opens, and the account authorisation page. */
@RunWith(RobolectricTestRunner.class)
public class SecuritySettingActivityTest {

    @After
    public void letTheClicksSettle() {
        // ButterKnife's click debouncing turns clicks back on at the main looper's next turn.
        waitUntil(() -> true);
    }

    private SecuritySettingActivity open() {
        return Robolectric.buildActivity(SecuritySettingActivity.class).setup().get();
    }

    @Test
    public void theServiceStaffIsLetInThroughTheAuthorisationPage() {
        TruckServer.start().store.tempAuth.remove("fleet01");
        TestSupport.signIn("fleet01");
        SecuritySettingActivity security = open();
        assertEquals(View.VISIBLE, security.findViewById(R.id.open_double_check_settings).getVisibility());

        security.findViewById(R.id.account_auth).performClick();
        Intent intent = shadowOf(security).getNextStartedActivity();
        assertEquals(AccountAuthActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(intent.getBooleanExtra("has_auth", true));

        AccountAuthActivity auth = Robolectric.buildActivity(AccountAuthActivity.class, intent).setup().get();
        auth.findViewById(R.id.bt_auth).performClick();
        waitUntil(auth::isFinishing);
        assertTrue(TruckServer.start().store.tempAuth.get("fleet01"));
        assertTrue(shadowOf(auth).getResultIntent().getBooleanExtra("has_auth", false));

        SecuritySettingActivity reopened = open();
        waitUntil(() -> ((MyTruckManagerItemView) reopened.findViewById(R.id.account_auth)).getItemStatusChecked());
    }

    @Test
    public void theSwitchReadsTheCheckTheAccountTurnedOn() {
        TruckServer.start().store.doubleValidation.put("fleet01", true);
        TestSupport.signIn("fleet01");
        TestSupport.bindResolveGpsService();
        // the main screen's start asks for the account's profile
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> "1".equals(RomCacheUtils.getDoubleCheckSettingStatus()));
        assertTrue(((MyTruckManagerItemView) open().findViewById(R.id.open_double_check_settings)).getItemStatusChecked());
        TruckServer.start().store.doubleValidation.remove("fleet01");
    }

    @Test
    public void theDemoAccountMayNotChangeThePasswordNorDeleteTheAccount() {
        TruckServer.start();
        com.bratavik.android.truck.manager.util.RomCacheUtils.saveLoginSession(demoSession(), null);
        SecuritySettingActivity security = open();
        assertEquals(View.GONE, security.findViewById(R.id.open_double_check_settings).getVisibility());

        security.findViewById(R.id.account_delete).performClick();
        assertEquals(security.getString(R.string.msg_modify_password_is_forbidden_in_demo),
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(security).getNextStartedActivity());
    }

    private static com.bratavik.android.truck.manager.net.entity.LoginDataEntity demoSession() {
        java.util.concurrent.atomic.AtomicReference<com.bratavik.android.truck.manager.net.entity.LoginResponse> reply =
                new java.util.concurrent.atomic.AtomicReference<>();
        com.bratavik.android.truck.manager.api2.AuthApi2.demoAccountLogin(org.robolectric.RuntimeEnvironment.getApplication(),
                new com.bratavik.android.truck.manager.api2.BaseApi.ResponseCallback<com.bratavik.android.truck.manager.net.entity.LoginResponse>() {
                    @Override
                    public void onResult(int code, com.bratavik.android.truck.manager.net.entity.LoginResponse result) {
                        reply.set(result);
                    }

                    @Override
                    public void onError2(int code, Throwable error) {
                    }
                });
        waitUntil(() -> reply.get() != null);
        return reply.get().getData();
    }
}
