package com.bratavik.android.truck.manager.quickpay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.cashdesk.CashDeskParams;
import com.bratavik.android.truck.manager.cashdesk.CheckStandLauncher;
import com.bratavik.android.truck.manager.ui.HelperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.Store;
import stubserver.TruckServer;

/** The SMS sign-in the cash desk opens when a page starts it without a session token. */
@RunWith(RobolectricTestRunner.class)
public class QuickPayAuthVerifyActivityTest {

    @Test
    public void theSecondSmsCodeNeedsThePictureCodeAndTheSmsCodeSignsTheDeskIn() {
        Store store = TruckServer.start().store;
        store.addAccount("smspay01", "Truck@123", "13800000094", "SMS fleet", "sp01", 0, false);
        Store.PayOrder order = store.addPayOrder("smspay01", 5000);
        HelperActivity host = Robolectric.buildActivity(HelperActivity.class).setup().get();
        CheckStandLauncher.getInstance().launch(host, new CashDeskParams.Builder().setOrderId("")
                .setCashierName(order.tradeNo).setAuthToken(String.valueOf(order.amount)).build());
        QuickPayCheckStandActivity desk = Robolectric.buildActivity(QuickPayCheckStandActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        Intent signIn = shadowOf(desk).getNextStartedActivity();
        QuickPayAuthVerifyActivity screen = Robolectric.buildActivity(QuickPayAuthVerifyActivity.class, signIn).setup().get();

        // The first code to the phone goes out at once and the resend waits out its countdown.
        ((EditText) screen.findViewById(R.id.input_phone)).setText("13800000094");
        View resend = screen.findViewById(R.id.count_timer);
        resend.performClick();
        TestSupport.waitUntil(() -> !resend.isEnabled());
        String firstCode = store.smsCodes.get("13800000094");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));

        // The next one asks for the code of a picture first.
        resend.performClick();
        TestSupport.waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("VerificationCode") != null);
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("VerificationCode");
        String requestId = dialog.getArguments().getString("requestId");
        TestSupport.waitUntil(() -> !store.pictureCodes.get(requestId).isEmpty()
                && dialog.getDialog().findViewById(R.id.image_verification).getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.label_verification_code_not_clear),
                ((TextView) dialog.getDialog().findViewById(R.id.message)).getText().toString());
        EditText pictureCode = dialog.getDialog().findViewById(R.id.edit_text);

        // A wrong picture code is refused and a new picture drawn; the right one sends the SMS.
        String shown = store.pictureCodes.get(requestId);
        pictureCode.setText(shown.charAt(0) == '9' ? "0" + shown.substring(1) : (char) (shown.charAt(0) + 1) + shown.substring(1));
        TestSupport.waitUntil(() -> "wrong picture code".equals(ShadowToast.getTextOfLatestToast())
                && !shown.equals(store.pictureCodes.get(requestId)));
        assertEquals(firstCode, store.smsCodes.get("13800000094"));
        pictureCode.setText(store.pictureCodes.get(requestId));
        TestSupport.waitUntil(() -> !store.pictureCodes.containsKey(requestId) && !resend.isEnabled());
        assertFalse(dialog.isAdded());
        String smsCode = store.smsCodes.get("13800000094");
        assertNotEquals(firstCode, smsCode);

        // The SMS code signs in: the desk gets the session and its pay token, and shows the channels.
        ((EditText) screen.findViewById(R.id.input_auth_code)).setText(smsCode);
        screen.findViewById(R.id.confirm_auth).performClick();
        TestSupport.waitUntil(screen::isFinishing);
        ShadowActivity result = shadowOf(screen);
        shadowOf(desk).receiveResult(signIn, result.getResultCode(), result.getResultIntent());
        TestSupport.waitUntil(() -> ((ListView) desk.findViewById(R.id.pay_type_list)).getAdapter().getCount() == 3);
        assertEquals("smspay01", store.sessions.get(result.getResultIntent().getStringExtra("truck_token")));
        assertFalse(order.paid);
    }
}
