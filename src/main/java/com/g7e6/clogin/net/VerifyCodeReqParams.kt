/*
 * Verify-code request; type defaults to "sms", while uuid has no default and must be passed,
 * though it may be null.
 */
package com.g7e6.clogin.net

import androidx.annotation.Keep

@Keep
open class VerifyCodeReqParams(
    val phone_number: String,
    val type: String = "sms",
    val uuid: String?)
