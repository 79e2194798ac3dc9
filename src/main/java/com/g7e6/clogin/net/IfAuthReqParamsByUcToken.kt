/*
 * Request pairing a required uc_token with a required app_id.
 */
package com.g7e6.clogin.net

import androidx.annotation.Keep

@Keep
open class IfAuthReqParamsByUcToken(
        val uc_token: String,
        val app_id: String
)
