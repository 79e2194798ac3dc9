package com.bratavik.android.truck.manager.ui;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Base of the pages shown as a dialog (e.g. the bank password dialogs): the dialog title is the
 * page title, messages are shown as toasts and a network failure closes the loading dialog first.
 */
public abstract class BaseDialogActivity extends BaseActivity {

    protected String getDialogTitle() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return getDialogTitle();
    }

    protected void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
    }

    protected void handleNetworkFailure() {
        dismissLoading();
        showNetworkError();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getDialogTitle();
        if (title != null) {
            setTitle(title);
        }
    }
}
