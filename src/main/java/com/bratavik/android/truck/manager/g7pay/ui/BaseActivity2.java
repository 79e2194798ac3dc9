package com.bratavik.android.truck.manager.g7pay.ui;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.utils.ToastUtils;

/**
 * Base of the G7 pay screens: the app's payment screen base, plus what the pay screens share
 * (rejected signatures, failed loads, the key of their loaders).
 */
public abstract class BaseActivity2 extends com.bratavik.android.truck.manager.ui.BaseActivity2 {

    /**
     * True once the state is saved: fragments and loaders may no longer be started.
     */
    public boolean isStateSaved() {
        return getFragmentManager().isStateSaved();
    }

    public void showSignatureError() {
        ToastUtils.show(this, R.string.msg_bank_signature_error);
    }

    /**
     * The pay server rejected the request's signature: the payment can't go on, so the screen
     * closes.
     */
    protected void onSignatureFailed() {
        showSignatureError();
        finish();
    }

    protected void showLoadError() {
        showNetworkError();
    }

    /**
     * Key the screen's loaders keep their data under.
     */
    protected String getLoaderKey() {
        return getClass().getName();
    }
}
