package com.bratavik.android.truck.manager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The WeChat pay result screen with the extras the payment screens give their result screens. */
@RunWith(RobolectricTestRunner.class)
public class WeiXinPayResultActivityTest {

    @Test
    public void showsTheAmountAndOrderAndGoBackLeaves() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeiXinPayResultActivity.class);
        intent.putExtra("payment_amount", "50.00");
        intent.putExtra("payment_order_id", "T1001");
        WeiXinPayResultActivity screen = Robolectric.buildActivity(WeiXinPayResultActivity.class, intent).setup().get();

        assertEquals("50.00", ((TextView) screen.findViewById(R.id.payment_amount)).getText().toString());
        assertEquals("T1001", ((TextView) screen.findViewById(R.id.deal_id)).getText().toString());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.lable_pay_complete).getVisibility());

        screen.findViewById(R.id.btn_goback).performClick();
        assertTrue(screen.isFinishing());
    }
}
