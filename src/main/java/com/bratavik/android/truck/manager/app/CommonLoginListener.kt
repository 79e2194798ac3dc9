/*
 * Connects the app to the login library's event callbacks. Every override first runs the
 * interface's default behaviour. Only two overrides add app steps: a login request opens the app's
 * login flow through TruckCommonLoginHelper, and an environment switch shows the environment
 * dialog.
 */
package com.bratavik.android.truck.manager.app

import android.app.Activity
import com.g7e6.clogin.base.LoginEventListener
import com.g7e6.clogin.model.AbsClickType
import com.g7e6.clogin.model.G7e6CLoginType
import com.g7e6.clogin.model.G7e6LoginUserType
import com.g7e6.clogin.net.SystemCookieRes

class CommonLoginListener : LoginEventListener {
    override fun handleSystemCookie(
        res: SystemCookieRes,
        loginType: G7e6CLoginType,
        activity: Activity,
        callback: () -> Unit
    ) {
        super.handleSystemCookie(res, loginType, activity, callback)
    }

    override fun requestLogin(activity: Activity) {
        super.requestLogin(activity)
        // This runs after the default requestLogin, so whatever the default does happens first;
        // both flags are passed as true.
        TruckCommonLoginHelper.requestLogin(activity, true, true)
    }

    override fun getLoginInfo(): String {
        return super.getLoginInfo()
    }

    override fun onClick(clickType: AbsClickType, loginType: G7e6LoginUserType) {
        super.onClick(clickType, loginType)
    }

    override fun switchEnvironment(activity: Activity) {
        super.switchEnvironment(activity)
        TruckCommonLoginHelper.showEnvironmentDialog(activity)
    }
}
