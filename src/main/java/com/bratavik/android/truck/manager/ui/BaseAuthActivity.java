package com.bratavik.android.truck.manager.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.api2.AuthApi2;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.net.entity.LoginResponse;
import com.bratavik.android.truck.manager.util.ToastUtils;

/**
 * Base of the sign-in screens (login and quick login): input checks, the account login request
 * and one progress dialog at a time.
 */
public abstract class BaseAuthActivity extends BaseActivity {

    /**
     * Called once the screen is set up, after the subclass's onCreate.
     */
    protected abstract void onAppReady();

    /**
     * Checks the typed account and password; an empty one is reported by a toast.
     */
    public static boolean validateUsernameAndPassword(Context context, String userName, String password) {
        if (TextUtils.isEmpty(userName == null ? null : userName.trim())) {
            ToastUtils.showShortRes(context, R.string.hint_login_input_username);
            return false;
        }
        if (TextUtils.isEmpty(password == null ? null : password.trim())) {
            ToastUtils.showShortRes(context, R.string.hint_login_input_userpassword);
            return false;
        }
        return true;
    }

    /**
     * Logs in with account and password (the password is encrypted by the API before sending).
     */
    protected RequestHandle requestLogin(String userName, String password, BaseApi.ResponseCallback<LoginResponse> callback) {
        return AuthApi2.login(this, userName, password, callback);
    }

    /**
     * Shows the loading dialog, which the user may cancel.
     */
    public ProgressDialog showProgressDialog() {
        return showProgressDialog(this, true);
    }

    public void dismissProgressDialog() {
        hideLoading();
    }

    /**
     * A sign-in screen is where a rejected session leads, so it has none to lose: the token-error
     * event is ignored here.
     */
    @Override
    public void onEventMainThread(TitleHolder holder) {
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.label_login);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onAppReady();
    }
}
