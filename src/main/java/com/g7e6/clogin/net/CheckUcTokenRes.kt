/*
 * Response with a required result string and an optional new_token, null by default.
 */
package com.g7e6.clogin.net

import androidx.annotation.Keep

@Keep
data class CheckUcTokenRes(
        val new_token: String? = null,
        val result: String
)
