/*
 * Login request carrying code and wx_app_id, with dev_id read from DeviceIdUtil unless passed.
 */
package com.g7e6.clogin.net

import androidx.annotation.Keep
import com.g7e6.clogin.utils.DeviceIdUtil

@Keep
class LoginByWxReqParams(val code:String, val wx_app_id:String, val dev_id:String? = DeviceIdUtil.getDeviceId()) : ConfReqParams()
