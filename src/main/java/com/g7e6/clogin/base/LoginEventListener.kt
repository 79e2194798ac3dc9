package com.g7e6.clogin.base

import android.app.Activity
import com.g7e6.clogin.model.AbsClickType
import com.g7e6.clogin.model.G7e6CLoginType
import com.g7e6.clogin.model.G7e6LoginUserType
import com.g7e6.clogin.net.SystemCookieRes

/**
 * Events of the login module the host app may act on; each has a default, so a host overrides
 * only what it needs.
 */
interface LoginEventListener {

    /** The system cookies of a finished login arrived; by default the login just goes on. */
    fun handleSystemCookie(res: SystemCookieRes, loginType: G7e6CLoginType, activity: Activity, callback: () -> Unit) {
        callback()
    }

    /** The module asks the host to log in with its own back end. */
    fun requestLogin(activity: Activity) {
    }

    /** Extra login information of the host shown by the debug page. */
    fun getLoginInfo(): String {
        return ""
    }

    /** A button of the login page the module does not handle itself was tapped. */
    fun onClick(clickType: AbsClickType, loginType: G7e6LoginUserType) {
    }

    /** The debug page asks for another back end. */
    fun switchEnvironment(activity: Activity) {
    }
}
