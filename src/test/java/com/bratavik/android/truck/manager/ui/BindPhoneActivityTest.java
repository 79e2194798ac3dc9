package com.bratavik.android.truck.manager.ui;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;
import stubserver.TruckServer;

/** Binding a phone to an account that has none, which the start asks for after the login. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {

    @After
    public void letTheClicksSettle() {
        // ButterKnife's click debouncing turns clicks back on at the main looper's next turn.
        waitUntil(() -> true);
    }

    @Test
    public void theSmsCodeBindsThePhone() {
        Store store = TruckServer.start().store;
        Store.Account account = store.addAccount("nophone", "Truck@123", "", "Phoneless fleet", "n01", 0, false);
        TestSupport.signIn("nophone");
        BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class)).setup().get();

        ((EditText) activity.findViewById(R.id.input_phone)).setText("13800000055");
        activity.findViewById(R.id.auth_code).performClick();
        waitUntil(() -> activity.findViewById(R.id.edit_code) != null && !store.phoneBindings.isEmpty());
        String code = store.phoneBindings.values().stream().filter(b -> b[0].equals("nophone")).findFirst().get()[2];

        ((EditText) activity.findViewById(R.id.edit_code)).setText(code);
        activity.findViewById(R.id.btn_ensure).performClick();
        waitUntil(() -> "13800000055".equals(account.mobile));
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("BindPhoneResultFragment") != null);
    }
}
