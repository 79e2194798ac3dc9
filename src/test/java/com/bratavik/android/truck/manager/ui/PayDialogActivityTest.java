package com.bratavik.android.truck.manager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.net.entity.CreateOrderEntity;
import com.bratavik.android.truck.manager.utils.DialogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The WeBank password dialog the ETC repayment opens for a password payment (pay type 3). */
@RunWith(RobolectricTestRunner.class)
public class PayDialogActivityTest {

    @Test
    public void anEmptyPasswordIsRefusedAndCancelCloses() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CreateOrderEntity order = new CreateOrderEntity();
        order.setOrderNum("E1001");
        order.setBillAmount(5000);
        Bundle params = new Bundle();
        params.putParcelable("weBankOrder", order);
        DialogUtils.startPay(host, 3, params);
        Intent intent = shadowOf(host).getNextStartedActivity();
        PayDialogActivity dialog = Robolectric.buildActivity(PayDialogActivity.class, intent).setup().get();

        dialog.findViewById(R.id.ok_btn).performClick();
        assertEquals(dialog.getString(R.string.msg_password_null), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isFinishing());

        // The buttons take one tap at a time: the next is taken once the main loop has run.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.cancel_btn).performClick();
        assertTrue(dialog.isFinishing());
    }
}
