/*
 * Request needing a token and app_id, with backend set to a fixed default.
 */
package com.g7e6.clogin.net

import androidx.annotation.Keep

@Keep
open class IfAuthReqParams(
        val backend: String = "e6yun_mobile",
        val token: String,
        val app_id: String
)
