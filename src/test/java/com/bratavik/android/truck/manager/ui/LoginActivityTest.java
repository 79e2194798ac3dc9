package com.bratavik.android.truck.manager.ui;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.ui.doublecheck.DoubleCheckMainActivity;
import com.bratavik.android.truck.manager.util.SessionHelper;
import com.bratavik.android.truck.manager.view.LoginEditView;
import com.bratavik.android.truck.manager.view.MobileLoginEditView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.TruckServer;

/** The login screen: account and password typed, the login button pressed. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @After
    public void letTheClicksSettle() {
        // ButterKnife's click debouncing turns clicks back on at the main looper's next turn.
        waitUntil(() -> true);
    }

    @BeforeClass
    public static void startServer() {
        TruckServer.start();
    }

    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void type(LoginActivity activity, int item, String text) {
        ((LoginEditView) activity.findViewById(item)).setText(text);
    }

    private void login(LoginActivity activity, String account, String password) {
        type(activity, R.id.account_item, account);
        type(activity, R.id.password_item, password);
        ((CheckBox) activity.findViewById(R.id.checkbox_read)).setChecked(true);
        activity.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void theRightPasswordOpensTheMainScreen() {
        LoginActivity activity = open();
        login(activity, "fleet01", "Truck@123");

        waitUntil(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theNextLoginScreenShowsTheLastAccountAndItsRememberedPassword() {
        LoginActivity activity = open();
        type(activity, R.id.account_item, "fleet01");
        type(activity, R.id.password_item, "Truck@123");
        ((CheckBox) activity.findViewById(R.id.checkbox_remember_password)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.checkbox_read)).setChecked(true);
        activity.findViewById(R.id.btn_login).performClick();
        waitUntil(activity::isFinishing);

        LoginActivity next = open();
        assertEquals("fleet01", ((LoginEditView) next.findViewById(R.id.account_item)).getText().toString());
        assertEquals("Truck@123", ((LoginEditView) next.findViewById(R.id.password_item)).getText().toString());
    }

    @Test
    public void theCodeTextedToThePhoneSignsInToItsOnlyFleet() {
        LoginActivity activity = open();
        activity.findViewById(R.id.btn_mobil_phone_login).performClick();
        ((MobileLoginEditView) activity.findViewById(R.id.mobil_phone_item)).setText("13800000001");
        activity.findViewById(R.id.btn_get_check_code).performClick();
        Store store = TruckServer.start().store;
        waitUntil(() -> store.loginSmsCodes.containsKey("13800000001"));
        ((MobileLoginEditView) activity.findViewById(R.id.check_code_item)).setText(store.loginSmsCodes.get("13800000001"));
        ((CheckBox) activity.findViewById(R.id.checkbox_read)).setChecked(true);
        activity.findViewById(R.id.btn_login).performClick();

        waitUntil(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("fleet01", SessionHelper.getCurrentUser().getUserName());
    }

    @Test
    public void aNewDeviceGoesInOnceTheDoubleCheckCodeIsConfirmed() {
        Store store = TruckServer.start().store;
        LoginActivity activity = open();
        login(activity, "secure01", "Truck@123");

        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent check = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoubleCheckMainActivity.class.getName(), check.getComponent().getClassName());
        DoubleCheckMainActivity confirm = Robolectric.buildActivity(DoubleCheckMainActivity.class, check).setup().get();
        waitUntil(() -> store.doubleValidationCodes.containsKey("secure01"));
        ((EditText) confirm.findViewById(R.id.edit_code)).setText(store.doubleValidationCodes.get("secure01"));
        confirm.findViewById(R.id.btn_ensure).performClick();
        waitUntil(confirm::isFinishing);
        shadowOf(activity).receiveResult(check, shadowOf(confirm).getResultCode(), null);

        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOnTheDoubleCheckSignsInAsDemoAgain() {
        LoginActivity activity = open();
        login(activity, "secure01", "Truck@123");

        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent check = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(check, DoubleCheckMainActivity.RESULT_BACK, null);

        waitUntil(() -> SessionHelper.getCurrentUser() != null);
        assertEquals("demo", SessionHelper.getCurrentUser().getUserName());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        LoginActivity activity = open();
        login(activity, "fleet01", "wrong");

        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("wrong account or password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
