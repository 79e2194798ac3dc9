/*
 * Response holding one integer status, which is 1 when not supplied.
 */
package com.g7e6.clogin.net

import androidx.annotation.Keep

@Keep
data class CheckLoginWayResModel(
        val status: Int = 1,
)
