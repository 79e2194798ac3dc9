package com.bratavik.android.truck.manager.quickpay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.quickpay.net.entity.PabWitnessUserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;

/** The witness account's password entry, opened by the cash desk for a balance that covers the amount. */
@RunWith(RobolectricTestRunner.class)
public class QuickPayPasswordInputActivityTest {

    @Test
    public void showsTheAmountAndReturnsTheDigitsTypedOnTheKeyboard() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment desk = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(desk, "desk").commitNow();
        PabWitnessUserEntity user = new PabWitnessUserEntity();
        user.pabWitnessID = "W1";
        user.witnessAccountName = "Fleet witness";
        user.balanceAmount = 12345;
        QuickPayPasswordInputActivity.start(desk, user, 5000, 300);
        Intent intent = shadowOf(host).getNextStartedActivity();
        QuickPayPasswordInputActivity screen =
                Robolectric.buildActivity(QuickPayPasswordInputActivity.class, intent).setup().get();

        assertEquals("50.00", ((TextView) screen.findViewById(R.id.pay_password_money)).getText().toString());
        assertEquals("Fleet witness", ((TextView) screen.findViewById(R.id.pay_password_name)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.pay_password_balance)).getText().toString().endsWith("123.45"));

        // A tap on a digit box brings up the keyboard; its keys fill the boxes in turn.
        ViewGroup boxes = screen.findViewById(R.id.pay_password_input_container);
        boxes.getChildAt(0).performClick();
        KeyboardView keyboard = screen.findViewById(R.id.ky_keyboard);
        Method listener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        listener.setAccessible(true);
        KeyboardView.OnKeyboardActionListener keys = (KeyboardView.OnKeyboardActionListener) listener.invoke(keyboard);
        StringBuilder typed = new StringBuilder();
        for (int i = 0; i < boxes.getChildCount(); i++) {
            // Confirm does nothing while a box is empty.
            screen.findViewById(R.id.btn_positive).performClick();
            assertFalse(screen.isFinishing());
            keys.onKey('1' + i % 9, null);
            typed.append((char) ('1' + i % 9));
        }
        screen.findViewById(R.id.btn_positive).performClick();

        assertTrue(screen.isFinishing());
        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(typed.toString(), shadow.getResultIntent().getStringExtra(QuickPayPasswordInputActivity.EXTRA_PWD));
        assertEquals("W1", ((PabWitnessUserEntity) shadow.getResultIntent()
                .getParcelableExtra(QuickPayPasswordInputActivity.EXTRA_DATA)).pabWitnessID);
    }
}
