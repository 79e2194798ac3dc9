package com.g7e6.clogin.ui.onekey

import android.app.Activity
import com.g7e6.clogin.ui.G7CLoginAct
import com.g7e6.clogin.utils.ToastHelper

/**
 * The carrier's one-key login (本机号码一键登录). Its SDK is a plain stand-in here: no carrier can
 * confirm the number, so the user is told so and stays on (or goes back to) the code login. A page
 * opened from the one-key page (pageType 1) closes, as there is no one-key page to return to.
 */
fun toOneKeyLoginPage(activity: Activity) {
    ToastHelper.show("本机号码一键登录不可用，请使用验证码登录")
    if (activity is G7CLoginAct && activity.pageType == 1) {
        activity.finish()
    }
}
