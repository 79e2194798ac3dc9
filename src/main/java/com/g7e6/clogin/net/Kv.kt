package com.g7e6.clogin.net

import androidx.annotation.Keep

/**
 * One key and value of a re-login answer (the system's session entries).
 */
@Keep
data class Kv(
        val key: String,
        val value: String?
)
