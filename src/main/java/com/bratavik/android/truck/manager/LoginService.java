/*
 * Declares two entry points, for login and for registration, each given an Activity.
 */
package com.bratavik.android.truck.manager;

import android.app.Activity;

public interface LoginService {
    void openLogin(Activity context);

    void openRegister(Activity context);
}
