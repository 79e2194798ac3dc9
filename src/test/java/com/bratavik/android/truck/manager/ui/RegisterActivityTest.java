package com.bratavik.android.truck.manager.ui;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.util.SessionHelper;
import com.bratavik.android.truck.manager.view.MobileLoginEditView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.TruckServer;

/** Registering: the code texted to the phone makes the account, which then signs in with that phone. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private Store store;
    private RegisterActivity activity;

    @Before
    public void open() {
        store = TruckServer.start().store;
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    @After
    public void letTheClicksSettle() {
        waitUntil(() -> true);
    }

    private String askCode(String name, String phone) {
        ((EditText) activity.findViewById(R.id.input_account)).setText(name);
        ((EditText) activity.findViewById(R.id.input_phone)).setText(phone);
        ((CheckBox) activity.findViewById(R.id.checkbox_read)).setChecked(true);
        activity.findViewById(R.id.send_auth_code).performClick();
        waitUntil(() -> store.registerCodes.containsKey(phone));
        return store.registerCodes.get(phone);
    }

    private void register(String code) {
        ((EditText) activity.findViewById(R.id.input_auth_code)).setText(code);
        activity.findViewById(R.id.confirm).performClick();
    }

    @Test
    public void theTextedCodeMakesAnAccountThatSignsInWithThePhone() {
        register(askCode("register01", "13800000031"));
        waitUntil(activity::isFinishing);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_mobil_phone_login).performClick();
        ((MobileLoginEditView) login.findViewById(R.id.mobil_phone_item)).setText("13800000031");
        login.findViewById(R.id.btn_get_check_code).performClick();
        waitUntil(() -> store.loginSmsCodes.containsKey("13800000031"));
        ((MobileLoginEditView) login.findViewById(R.id.check_code_item)).setText(store.loginSmsCodes.get("13800000031"));
        ((CheckBox) login.findViewById(R.id.checkbox_read)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(login::isFinishing);
        assertEquals("register01", SessionHelper.getCurrentUser().getUserName());
    }

    @Test
    public void aWrongCodeIsRefused() {
        String code = askCode("register02", "13800000032");
        register(code.equals("000000") ? "111111" : "000000");
        TextView error = activity.findViewById(R.id.error_alert);
        waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("the code is wrong", error.getText().toString());
        assertFalse(activity.isFinishing());
        assertFalse(store.accounts.containsKey("register02"));
    }
}
