/*
 * Response with a required uc_token and type, plus optional url and kvs.
 */
package com.g7e6.clogin.net

import androidx.annotation.Keep

@Keep
data class IfAuthRes(
        val kvs: List<Kv>?,
        val uc_token: String,
        val uc_token_type: String,
        val url: String?
)
