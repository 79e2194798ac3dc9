/*
 * Cookie response with a required type and a list of Cooky entries that is null when not supplied.
 */
package com.g7e6.clogin.net

import androidx.annotation.Keep

@Keep
data class SystemCookieRes(
    val cookies: List<Cooky>? = null,
    val type: String
)
