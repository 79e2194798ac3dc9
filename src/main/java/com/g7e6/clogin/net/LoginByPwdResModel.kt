/*
 * Login response holding the token, its type, an expiry, optional quick-login info and an optional
 * next step.
 */
package com.g7e6.clogin.net

import androidx.annotation.Keep
import com.g7e6.clogin.model.G7e6CLoginType

/**
 * m_LoginType is declared outside the constructor, so equals, hashCode, toString and copy ignore
 * it, and a copy starts again as AccountPassword.
 */
@Keep
data class LoginByPwdResModel(
    val expired: Long?,//过期时间
    val quick_login_info: QuickLoginInfo?,
    val token: String?,
    val token_type: String?,
    val next_action: NextAction? = null
) {
    /** 登录方式，默认是账号密码登录
     */
    var m_LoginType: G7e6CLoginType = G7e6CLoginType.AccountPassword
}
