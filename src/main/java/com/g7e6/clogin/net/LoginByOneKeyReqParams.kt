/*
 * Request with access and auth codes, a device id read when the instance is built, and the
 * ConfReqParams fields.
 */
package com.g7e6.clogin.net

import androidx.annotation.Keep
import com.g7e6.clogin.utils.DeviceUtils

@Keep
class LoginByOneKeyReqParams(
        val access_code: String,
        val auth_code: String,
        val dev_id: String? = DeviceUtils.deviceId()
) : ConfReqParams()
