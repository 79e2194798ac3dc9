/*
 * Base request fields that the three subclasses in this package inherit; defaults are computed at
 * each construction, and app_id is an open var.
 */
package com.g7e6.clogin.net

import androidx.annotation.Keep
import config.AppInfo

@Keep
open class ConfReqParams(
        val client_name: String = "app",
        val system_code: String = AppInfo.systemCode(),
        val app_version: String = AppInfo.appVersion(),
        open var app_id: String = AppInfo.appId()
)
