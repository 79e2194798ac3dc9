package com.bratavik.android.truck.manager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.TruckServer;

/**
 * Auto repayment from the WeBank account, as the ETC main screen opens it for a WeBank account.
 * Signing needs the WeBank service, which is not in the build: it answers "server busy".
 */
@RunWith(RobolectricTestRunner.class)
public class AutoPaySettingActivityTest {

    private static AutoPaySettingActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AutoPaySettingActivity.class)
                .putExtra("auto_pay_available", true);
        AutoPaySettingActivity settings = Robolectric.buildActivity(AutoPaySettingActivity.class, intent).setup().get();
        CheckBox entrust = settings.findViewById(R.id.switch_entrust_pay);
        TestSupport.waitUntil(entrust::isEnabled);
        entrust.performClick();
        return settings;
    }

    private static DialogFragment dialog(AutoPaySettingActivity settings, String tag) {
        TestSupport.waitUntil(() -> settings.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void signingTheAgreementAsksPasswordAndSmsCodeOfTheBoundAccount() {
        TestSupport.signIn("fleet01");
        Store store = TruckServer.start().store;
        Store.WeBankAccount bank = new Store.WeBankAccount("6230580000001234", "Li Lei", "wb-lilei", "13800000001");
        store.weBankAccounts.put("fleet01", bank);
        AutoPaySettingActivity settings = open();
        dialog(settings, "AutoPayDialog").getDialog().findViewById(R.id.btn_positive).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(SignAgreementActivity.class.getName(), next.getComponent().getClassName());

        SignAgreementActivity sign = Robolectric.buildActivity(SignAgreementActivity.class, next).setup().get();
        TextView phone = sign.findViewById(R.id.label_phone);
        TestSupport.waitUntil(() -> phone.getText().toString().contains("0001"));
        ((EditText) sign.findViewById(R.id.deal_password)).setText("135790");
        ((EditText) sign.findViewById(R.id.check_code)).setText("123456");
        sign.findViewById(R.id.btn_confirm).performClick();
        TestSupport.waitUntil(() -> sign.getString(R.string.msg_server_busy)
                .equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(bank.autoPay);
    }

    @Test
    public void withoutABoundBankCardTheSwitchGoesBackOff() {
        TestSupport.signIn("enterprise01");
        TruckServer.start();
        AutoPaySettingActivity settings = open();
        assertNotNull(dialog(settings, "ContactServiceDialog"));
        ShadowLooper.idleMainLooper();
        assertFalse(((CheckBox) settings.findViewById(R.id.switch_entrust_pay)).isChecked());
        assertTrue(settings.getSupportFragmentManager().findFragmentByTag("AutoPayDialog") == null);
    }
}
