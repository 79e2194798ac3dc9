package com.bratavik.android.truck.manager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.TruckServer;

/**
 * Ending the auto repayment: turning the switch off opens the termination with password and SMS
 * code. The WeBank service is not in the build and answers "server busy", so the entrust stays.
 */
@RunWith(RobolectricTestRunner.class)
public class TerminateAgreementActivityTest {

    @Test
    public void switchingAutoPayOffAsksPasswordAndSmsCodeOfTheBoundAccount() {
        TestSupport.signIn("fleet01");
        Store.WeBankAccount bank = new Store.WeBankAccount("6230580000001234", "Li Lei", "wb-lilei", "13800000001");
        bank.autoPay = true;
        TruckServer.start().store.weBankAccounts.put("fleet01", bank);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AutoPaySettingActivity.class)
                .putExtra("auto_pay_available", true);
        AutoPaySettingActivity settings = Robolectric.buildActivity(AutoPaySettingActivity.class, intent).setup().get();
        CheckBox entrust = settings.findViewById(R.id.switch_entrust_pay);
        TestSupport.waitUntil(() -> entrust.isEnabled() && entrust.isChecked());
        entrust.performClick();
        TestSupport.waitUntil(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(TerminateAgreementActivity.class.getName(), next.getComponent().getClassName());

        TerminateAgreementActivity terminate = Robolectric.buildActivity(TerminateAgreementActivity.class, next).setup().get();
        TextView phone = terminate.findViewById(R.id.label_phone);
        TestSupport.waitUntil(() -> phone.getText().toString().contains("0001"));
        ((EditText) terminate.findViewById(R.id.deal_password)).setText("135790");
        ((EditText) terminate.findViewById(R.id.check_code)).setText("123456");
        terminate.findViewById(R.id.btn_confirm).performClick();
        TestSupport.waitUntil(() -> terminate.getString(R.string.msg_server_busy)
                .equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(bank.autoPay);
    }
}
