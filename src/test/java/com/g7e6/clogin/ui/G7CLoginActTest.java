package com.g7e6.clogin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bratavik.android.truck.manager.app.TruckCommonLoginHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.TruckServer;

/** The common login page, which the login helper opens when the session has to be made again. */
@RunWith(RobolectricTestRunner.class)
public class G7CLoginActTest {

    @Test
    public void theHelperOpensTheLoginPage() {
        TruckServer.start();
        TruckCommonLoginHelper.INSTANCE.showLoginPage(false);

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(G7CLoginAct.class.getName(), intent.getComponent().getClassName());
        G7CLoginAct page = Robolectric.buildActivity(G7CLoginAct.class, intent).setup().get();
        assertFalse(page.isFinishing());
    }
}
