/*
 * Quick-login data in a login response: a type, a target page and a string-keyed system_cookie
 * map.
 */
package com.g7e6.clogin.net

import androidx.annotation.Keep

@Keep
data class QuickLoginInfo(
    val quick_login_type:String?,
    val system_cookie:Map<String,String>?,
    val target_page:String?
)
