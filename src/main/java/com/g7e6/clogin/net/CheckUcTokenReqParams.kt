/*
 * Request carrying a uc_token; by default it reads the device id and app id when each instance is
 * built, and sync is true.
 */
package com.g7e6.clogin.net

import androidx.annotation.Keep
import com.g7e6.clogin.utils.DeviceUtils
import config.AppInfo

@Keep
open class CheckUcTokenReqParams(
        val uc_token: String,
        val dev_id: String? = DeviceUtils.deviceId(),
        val app_id: String = AppInfo.appId(),
        val sync: Boolean = true
)
