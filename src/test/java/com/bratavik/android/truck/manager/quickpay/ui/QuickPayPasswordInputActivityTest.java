package com.bratavik.android.truck.manager.quickpay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.cashdesk.CashDeskCallback;
import com.bratavik.android.truck.manager.cashdesk.CashDeskParams;
import com.bratavik.android.truck.manager.cashdesk.CheckStandLauncher;
import com.bratavik.android.truck.manager.quickpay.net.entity.PabWitnessUserEntity;
import com.bratavik.android.truck.manager.ui.HelperActivity;

import common.ui.AppResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.Store;
import stubserver.TruckServer;

/** The witness account's password entry, opened by the cash desk for a balance that covers the amount. */
@RunWith(RobolectricTestRunner.class)
public class QuickPayPasswordInputActivityTest {

    /**
     * Opens the cash desk as the H5 pages do (session token, trade number, amount in cents, their
     * callback, which writes what it is told into told) and waits for its channels.
     */
    static QuickPayCheckStandActivity openDesk(String token, Store.PayOrder order, int channels, List<String> told) {
        HelperActivity host = Robolectric.buildActivity(HelperActivity.class).setup().get();
        CheckStandLauncher.getInstance().launch(host, new CashDeskParams.Builder().setOrderId(token)
                .setCashierName(order.tradeNo).setAuthToken(String.valueOf(order.amount)).setCallback(new CashDeskCallback() {
                    public void onSuccess(String result, String url) {
                        told.add("exception " + result);
                    }

                    public void onError(String message) {
                        told.add("error " + message);
                    }

                    public void onCancel() {
                        told.add("cancel");
                    }

                    public void onVerify(boolean isSuccess, String requestId, String code) {
                        told.add("complete " + isSuccess + " " + code);
                    }
                }).build());
        QuickPayCheckStandActivity desk = Robolectric.buildActivity(QuickPayCheckStandActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TestSupport.waitUntil(() -> ((ListView) desk.findViewById(R.id.pay_type_list)).getAdapter().getCount() == channels);
        return desk;
    }

    static List<Store.PayRequest> payRequests(Store store, Store.PayOrder order) {
        return store.payRequests.stream().filter(r -> r.tradeNo.equals(order.tradeNo)).collect(Collectors.toList());
    }

    private static Store.WitnessAccount witnessUser(Store store, String username, String mobile) {
        store.addAccount(username, "Truck@123", mobile, "Witness fleet", "w01", 0, false);
        store.witnessPasswords.put(username, "123456");
        return store.openWitnessAccount(username, "Fleet witness", 12345);
    }

    @Test
    public void theCashDeskOpensItForTheWitnessAccountAndGetsTheDigitsTyped() throws Exception {
        Store store = TruckServer.start().store;
        Store.WitnessAccount witness = witnessUser(store, "witness01", "13800000091");
        Store.PayOrder order = store.addPayOrder("witness01", 5000);
        List<String> told = new ArrayList<>();
        QuickPayCheckStandActivity desk = openDesk(TestSupport.signIn("witness01").getToken(), order, 4, told);

        // The witness row (its accounts asked with the user only in the headers) is chosen first.
        desk.findViewById(R.id.confirm_pay).performClick();
        Intent intent = shadowOf(desk).getNextStartedActivity();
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
        for (int i = 0; i < boxes.getChildCount(); i++) {
            // Confirm does nothing while a box is empty.
            screen.findViewById(R.id.btn_positive).performClick();
            assertFalse(screen.isFinishing());
            keys.onKey('1' + i, null);
        }
        screen.findViewById(R.id.btn_positive).performClick();

        assertTrue(screen.isFinishing());
        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("123456", shadow.getResultIntent().getStringExtra(QuickPayPasswordInputActivity.EXTRA_PWD));
        assertEquals(witness.id, ((PabWitnessUserEntity) shadow.getResultIntent()
                .getParcelableExtra(QuickPayPasswordInputActivity.EXTRA_DATA)).pabWitnessID);

        // Back at the cash desk the witness account pays; the trade is polled while a progress
        // dialog shows and stays unpaid (no test settled it), so the desk stays open and tells nothing.
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(desk).receiveResult(intent, Activity.RESULT_OK, shadow.getResultIntent());
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing());
        List<Store.PayRequest> requests = payRequests(store, order);
        assertEquals(1, requests.size());
        assertEquals(witness.id, requests.get(0).payer);
        assertEquals(5000, requests.get(0).amount);
        assertFalse(order.paid);
        assertTrue(told.isEmpty());
        assertFalse(desk.isFinishing());
        assertTrue(desk.findViewById(R.id.confirm_pay).isEnabled());
    }

    @Test
    public void aWrongPasswordOffersToResetOrRetryAndTheRightOneIsToldPaidOnceTheBankSettles() {
        Store store = TruckServer.start().store;
        witnessUser(store, "witness02", "13800000092");
        Store.PayOrder order = store.addPayOrder("witness02", 5000);
        List<String> told = new ArrayList<>();
        QuickPayCheckStandActivity desk = openDesk(TestSupport.signIn("witness02").getToken(), order, 4, told);
        desk.findViewById(R.id.confirm_pay).performClick();
        Intent intent = shadowOf(desk).getNextStartedActivity();
        Intent typed = new Intent().putExtra(QuickPayPasswordInputActivity.EXTRA_DATA,
                (PabWitnessUserEntity) intent.getParcelableExtra(QuickPayPasswordInputActivity.EXTRA_DATA));

        // The server refuses a wrong password (403, the forgot-password code): the desk offers to
        // reset the password or try again, and nothing is asked of the bank.
        shadowOf(desk).receiveResult(intent, Activity.RESULT_OK, typed.putExtra(QuickPayPasswordInputActivity.EXTRA_PWD, "654321"));
        TestSupport.waitUntil(() -> desk.getSupportFragmentManager().findFragmentByTag("PasswordError") instanceof DialogFragment
                && ((DialogFragment) desk.getSupportFragmentManager().findFragmentByTag("PasswordError")).getDialog() != null);
        DialogFragment dialog = (DialogFragment) desk.getSupportFragmentManager().findFragmentByTag("PasswordError");
        assertEquals(desk.getString(R.string.label_quick_pay_error_password_prompt), dialog.getArguments().getString("message"));
        assertTrue(payRequests(store, order).isEmpty());

        // "Try again" opens the password entry anew; the right one is taken in but leaves the trade
        // unpaid; once the bank settles it (the test's own call), the desk's poll sees it paid,
        // tells the caller and closes.
        dialog.getDialog().findViewById(AppResourceIds.id.btn_negative).performClick();
        Intent again = shadowOf(desk).getNextStartedActivity();
        assertEquals(QuickPayPasswordInputActivity.class.getName(), again.getComponent().getClassName());
        shadowOf(desk).receiveResult(again, Activity.RESULT_OK, typed.putExtra(QuickPayPasswordInputActivity.EXTRA_PWD, "123456"));
        TestSupport.waitUntil(() -> payRequests(store, order).size() == 1);
        assertFalse(order.paid);
        order.paid = true;
        TestSupport.waitUntil(desk::isFinishing);
        assertEquals(List.of("complete true PAB_WITNESS"), told);
    }
}
