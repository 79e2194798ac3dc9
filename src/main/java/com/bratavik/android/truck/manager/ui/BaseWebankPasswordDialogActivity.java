/*
 * Base for a dialog that asks for a bank password. On create it builds a WebankPayLauncher from
 * the subclass's createSession and starts it without a callback. The ok button validates input
 * through the subclass. It then either calls onPasswordVerified on a bound session, or starts the
 * session again and continues from its onPassed callback. Subclasses supply validation, the error
 * display, the verified action and cancel handling.
 */
package com.bratavik.android.truck.manager.ui;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.utils.AppUtils;
import com.bratavik.android.truck.manager.utils.WebankPayLauncher;
import com.bratavik.android.truck.manager.utils.WebankPayLauncher.WeBankCallback;
import com.melvitix.powerenter.PEEditText;

public abstract class BaseWebankPasswordDialogActivity extends BaseDialogActivity {
    @InjectView(R.id.account_number)
    TextView mAccount;
    @InjectView(R.id.account_password)
    PEEditText mPassword;
    @InjectView(R.id.lable_account_number)
    TextView mAccountLabel;
    /**
     * Protected so subclasses can read the keys from it. It is created once in prepareSession and
     * reused.
     */
    protected WebankPayLauncher webBankSession;

    @OnClick(R.id.ok_btn)
    public void onOkClicked() {
        if (checkPasswordInput()) {
            // No null check is needed here, because onCreate's prepareSession has already created
            // the session before any click can arrive.
            if (webBankSession.isBound()) {
                onPasswordVerified();
            } else if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                prepareSession(new WeBankCallback() {
                    @Override
                    public void onBound() {
                        showLoading(BaseWebankPasswordDialogActivity.this);
                    }

                    @Override
                    public void onPassed() {
                        onPasswordVerified();
                    }

                    @Override
                    public void onFailed(int code) {
                        // Loading is dismissed first because onBound may have shown it. Code 1
                        // gives the server-busy message, and any other code takes the
                        // network-failure path.
                        dismissLoading();
                        if (code == 1) {
                            showMessage(getString(R.string.msg_server_busy));
                        } else {
                            handleNetworkFailure();
                        }
                    }
                });
            } else {
                handleNetworkFailure();
            }
        } else {
            onPasswordInvalid();
        }
    }

    @OnClick(R.id.cancel_btn)
    public void onCancelClicked() {
        onCancel();
    }

    @Override
    protected String getDialogTitle() {
        return getString(R.string.title_bank_password_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing zero for both animations means the dialog opens without a transition; onPause
        // does the same when it leaves.
        overridePendingTransition(0, 0);
        setContentView(R.layout.bank_dialog_layout);
        ButterKnife.inject(this);
        // Creates and starts the session up front with no callback, so a later ok click may find
        // it already bound.
        prepareSession(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intetfilter = new IntentFilter();
        intetfilter.addAction("com.melvitix.powerenter.action.Send_msg");
    }

    @Override
    public void onPause() {
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mPassword.d();
        mPassword.a();
        super.onDestroy();
    }

    private void prepareSession(WeBankCallback callback) {
       // Lazy creation keeps one session per activity. Every call still starts it again with the
       // given callback.
       if (webBankSession == null)  {
           webBankSession = createSession(this);
       }
        webBankSession.start(callback);
    }
    /**
     * Called from prepareSession, and only while no session exists yet.
     */
    protected abstract WebankPayLauncher createSession(Context context);

    protected abstract boolean checkPasswordInput();

    protected abstract void onPasswordInvalid();

    protected abstract void onPasswordVerified();

    protected abstract void onCancel();
}
