/*
 * Open request type whose two defaults call LoginConfig on each construction; only system_code may
 * be null.
 */
package com.g7e6.clogin.net

import androidx.annotation.Keep
import config.LoginConfig

@Keep
open class ObtainAppTokenReqParams(
    val system_code:String? = LoginConfig.getSystemCode(),
    val app_id:String = LoginConfig.getAppId()
)
