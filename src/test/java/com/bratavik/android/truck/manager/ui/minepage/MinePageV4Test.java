package com.bratavik.android.truck.manager.ui.minepage;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.net.entity.LoginDataEntity;
import com.bratavik.android.truck.manager.ui.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.TruckServer;

/**
 * The v4 "mine" pages. Only MyPageFragment starts them, and only the v4 main screen
 * (ui.index.MainActivity, left out of the build as another version of ui.MainActivity) hosts that
 * fragment, so they open here with the intents the fragment builds.
 */
@RunWith(RobolectricTestRunner.class)
public class MinePageV4Test {

    @After
    public void letTheClicksSettle() {
        waitUntil(() -> true);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theAccountPageShowsTheServersUserInfo() {
        TestSupport.signIn("fleet01");
        // As MyPageFragment's header arrow starts it.
        Intent info = new Intent(RuntimeEnvironment.getApplication(), MineInfoV4Activity.class);
        MineInfoV4Activity infoPage = Robolectric.buildActivity(MineInfoV4Activity.class, info).setup().get();
        waitUntil(() -> "13800000001".equals(text(infoPage, R.id.tv_mobile)));
        assertEquals("First fleet", text(infoPage, R.id.tv_org));
        assertEquals("fleet01", text(infoPage, R.id.tv_account_name));
    }

    @Test
    public void logoutEndsTheSessionAndOpensTheLogin() {
        LoginDataEntity session = TestSupport.signIn("fleet01");
        MineSettingV4Activity settings = Robolectric.buildActivity(MineSettingV4Activity.class).setup().get();
        settings.findViewById(R.id.cv_exit).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();

        waitUntil(settings::isFinishing);
        assertFalse(TruckServer.start().store.sessions.containsKey(session.getToken()));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLostSessionLeavesTheAccountPageEmpty() {
        LoginDataEntity session = TestSupport.signIn("fleet01");
        // The server ended the session (another device logged in).
        TruckServer.start().store.sessions.remove(session.getToken());
        MineInfoV4Activity infoPage = Robolectric.buildActivity(MineInfoV4Activity.class).setup().get();
        // the server's refusal is shown as its message
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("not logged in", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(infoPage, R.id.tv_mobile));
        assertTrue(text(infoPage, R.id.tv_org).isEmpty());
    }
}
