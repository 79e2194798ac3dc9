/*
 * Hosts the quick-pay check stand. A static start call stores the caller's CashDeskParams in a
 * launcher and starts this activity. On creation the activity reads those params back, builds a
 * QuickPayCheckStandFragment with the amount and tokens as arguments, and keeps the caller's
 * CashDeskCallback. The fragment reports back through CheckStandCallback, and those reports, like
 * the quit dialog, end in one of the CashDeskCallback methods. Each of those methods forwards to
 * the caller's callback when one exists and then finishes the activity. Back navigation on the
 * check stand page asks before quitting.
 */
package com.bratavik.android.truck.manager.quickpay.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.monitor.Analytics;

import com.bratavik.android.fragment.BaseDialog;
import com.bratavik.android.fragment.SimpleMessageDialog;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.cashdesk.CashDeskCallback;
import com.bratavik.android.truck.manager.cashdesk.CashDeskParams;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.utils.ComponentUtils;

/**
 * This activity represents check stand.
 */
public class QuickPayCheckStandActivity extends BaseQuickPayFragment implements QuickPayCheckStandFragment.CheckStandCallback, CashDeskCallback {

    private static final String TAG = "QuickPayCheckStandActivity";

    public static final String EXTRA_PAY_MONEY = "pay_money";

    public static final String EXTRA_TRANSLATE_ID = "translate_id";

    public static final String EXTRA_TRUCK_TOKEN = "truck_token";

    public static final String EXTRA_PAY_TOKEN = "pay_token";
    public static final String EXTRA_PAY_METHOD = "pay_method";

    /**
     * Static so that the params set in start are still there when the new activity instance is
     * created. Each start call replaces it. If the activity is created without start, it stays
     * null and addCheckStandFragment finishes at once.
     */
    private static CheckStandLauncher launcher;

    private TitleBar mTitleBar;

    /**
     * The caller's callback taken from the launcher's params; it may stay null, so every
     * forwarding method checks it.
     */
    private CashDeskCallback checkStandCallback;

    /**
     * Returns the name of the newest back-stack entry, or null when the stack is empty.
     */
    private String findTopFragmentTag() {

        int count = getSupportFragmentManager().getBackStackEntryCount();

        if (count > 0) {

            return getSupportFragmentManager().getBackStackEntryAt(count - 1).getName();

        } else {

            return null;

        }

    }

    private void setupTitleBar() {
        mTitleBar = TitleBar.attach(this);

        mTitleBar.setTitle(getString(R.string.title_g7_qucikpay_check_stand), TitleBar.POS_MIDDLE);
        mTitleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                onBackPressed();
            }
        });
    }

    private void addCheckStandFragment() {

        if (launcher == null) {

            finish();

            return;

        }

        final CashDeskParams params = launcher.getPaymentInfo();

        // Defaults used when params is null: empty tokens and an amount of 0.
        String xToken = "";

        String tradeToken = "";

        long payMoney = 0;

        if (params != null) {

            xToken = params.getCashierName();

            tradeToken = params.getOrderId();

            // The amount comes from getAuthToken as a string and is parsed only when non-empty.
            // Long.parseLong throws NumberFormatException for anything but a plain integer: "1500"
            // gives 1500, while "15.00" throws.
            if (!TextUtils.isEmpty(params.getAuthToken())) {

                payMoney = Long.parseLong(params.getAuthToken());

            }

        }

        Fragment checkStandFragment = new QuickPayCheckStandFragment();

        Bundle data = new Bundle();

        data.putLong(EXTRA_PAY_MONEY, payMoney);

        // The fragment receives the cashier name under EXTRA_TRANSLATE_ID and the order id under
        // EXTRA_TRUCK_TOKEN.
        data.putString(EXTRA_TRANSLATE_ID, xToken);

        data.putString(EXTRA_TRUCK_TOKEN, tradeToken);

        checkStandFragment.setArguments(data);

        showFragment(checkStandFragment, "QuickPayCheckStandFragment");

    }

    private void showQuitDialog() {

        BaseDialog dialog = createQuitDialog(getString(R.string.label_quick_pay_quit_trade));

        // Confirming the quit reports a cancel to the caller and closes the check stand; the
        // negative button only records the click.
        dialog.setPositiveListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                Analytics.onViewClicked(v);

                onCancel();

            }

        });

        dialog.setNegativeText(getString(R.string.cancel));

        dialog.setPositiveText(getString(R.string.confirm));

        dialog.setNegativeListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                Analytics.onViewClicked(v);

            }

        });

        ComponentUtils.show(dialog, getSupportFragmentManager(), TAG);

    }

    private SimpleMessageDialog createQuitDialog(String message) {

        SimpleMessageDialog dialog = new SimpleMessageDialog();

        dialog.setMessage(message);

        return dialog;

    }

    @Override
    protected int getContainerId() {
        return R.id.fragment_main;
    }

    /**
     * Entry point for opening the check stand: it stores params in the static launcher before
     * starting the activity, and onCreate reads them from there rather than from the intent.
     */
    public static void start(Context context, CashDeskParams params) {

        launcher = new CheckStandLauncher(context);

        launcher.setPaymentInfo(params);

        launcher.launch();

    }

    /**
     * This and the other end paths forward to the caller's callback when it is set and then
     * finish, so each reported result also closes the check stand.
     */
    @Override
    public void onSuccess(String cashierId, String message) {

        if (null != checkStandCallback) {

            checkStandCallback.onSuccess(cashierId, message);

        }

        finish();

    }

    @Override
    public void onError(String error) {

        if (null != checkStandCallback) {

            checkStandCallback.onError(error);

        }

        finish();

    }

    /**
     * The check stand fragment reports through CheckStandCallback: a finished payment, paid or
     * not, goes to the caller's onVerify, a failed one to its onSuccess (the page's exception).
     */
    @Override
    public void onPayFinished(boolean success, String message, String payCode) {
        onVerify(success, message, payCode);
    }

    @Override
    public void onPayFailed(String message, String returnUrl) {
        onSuccess(message, returnUrl);
    }

    @Override
    public void onPasswordError(String message) {
        // The fragment shows the message; the check stand stays open so the password can be
        // entered again.
    }

    /**
     * Delegates to the two-argument onVerify, which passes an empty realName.
     */
    @Override
    public void onAuthorized(boolean agree, String payCode) {
        onVerify(agree, payCode);
    }

    /**
     * Looks up the fragment by the top back-stack entry's name and returns null when there is no
     * entry or the name is empty. findFragmentByTag finds it only if the fragment was added with
     * that name as its tag.
     */
    @Override
    protected Fragment getCurrentFragment() {

        FragmentManager supportFragmentManager = getSupportFragmentManager();

        String topTag = findTopFragmentTag();

        if (!TextUtils.isEmpty(topTag)) {

            return supportFragmentManager.findFragmentByTag(topTag);

        }

        return null;
    }

    public void onVerify(boolean isAuthorization, String token) {

        onVerify(isAuthorization, token, "");

    }

    @Override
    public void onVerify(boolean isAuthorization, String token, String realName) {

        if (null != checkStandCallback) {

            checkStandCallback.onVerify(isAuthorization, token, realName);

        }

        finish();

    }

    @Override
    public void onBackPressed() {

        Analytics.reportBackPressed();

        Fragment fragment = getCurrentFragment();

        // Only the check stand page asks for confirmation; any other top fragment, or none, gets
        // the default back handling.
        if (fragment != null && fragment instanceof QuickPayCheckStandFragment) {

            showQuitDialog();

        } else {

            super.onBackPressed();

        }

    }

    @Override
    public void onCancel() {

        if (null != checkStandCallback) {

            checkStandCallback.onCancel();

        }

        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.quick_pay_check_stand_main);

        setupTitleBar();

        // addCheckStandFragment may call finish when there is no launcher; the null check below
        // then skips reading the callback.
        addCheckStandFragment();

        if (null != launcher && null != launcher.getPaymentInfo()) {

            checkStandCallback = launcher.getPaymentInfo().getCallback();

        }

    }

    /**
     * Holds the payment params and the starting Context between start and onCreate.
     */
    private static class CheckStandLauncher {

        private CashDeskParams paymentInfo;

        private Context context;

        CheckStandLauncher(Context context) {

            this.context = context;

        }

        private CashDeskParams getPaymentInfo() {

            return paymentInfo;

        }

        private void setPaymentInfo(CashDeskParams paymentInfo) {

            this.paymentInfo = paymentInfo;

        }

        private void launch() {

            context.startActivity(new Intent(context, QuickPayCheckStandActivity.class));

        }

    }

}
