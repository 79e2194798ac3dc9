/*
 * Response holding one required integer status that has no default.
 */
package com.g7e6.clogin.net

import androidx.annotation.Keep

@Keep
data class LoginBindWxResModel(
        val status: Int
)
