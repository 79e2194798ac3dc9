package com.bratavik.android.truck.manager.ui.etc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.view.PayTypeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The fleet's overdue ETC bills, as the bill summary's checkout opens them. */
@RunWith(RobolectricTestRunner.class)
public class ETCOverdueBillActivityTest {

    @Test
    public void fleet01sOverdueBillShowsAndItsPayGoesToTheWeBankWallet() {
        TestSupport.signIn("fleet01");
        ETCOverdueBillActivity activity = Robolectric.buildActivity(ETCOverdueBillActivity.class).setup().get();
        TextView total = activity.findViewById(R.id.first_left_label_value);
        TestSupport.waitUntil(() -> total.getText().toString().equals("99.50"));

        // The pay asks the channels of the chosen bill: fleet01's WeBank wallet, its balance in cents.
        activity.findViewById(R.id.btn_pay).performClick();
        PayTypeDialog[] chooser = new PayTypeDialog[1];
        TestSupport.waitUntil(() -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof PayTypeDialog && (chooser[0] = (PayTypeDialog) f).getDialog() != null));
        shadowOf((ListView) chooser[0].getDialog().findViewById(R.id.select_content)).performItemClick(0);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectPaymentTypeActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(100000, pay.getLongExtra("balance", 0));
    }
}
