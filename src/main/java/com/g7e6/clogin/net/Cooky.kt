/*
 * Pair of required strings, one key and one value.
 */
package com.g7e6.clogin.net

import androidx.annotation.Keep

@Keep
data class Cooky(
        val key: String,
        val value: String
)
