/*
 * Password login request; system_account defaults to "account", and dev_id is read from
 * DeviceIdUtil on each construction unless passed.
 */
package com.g7e6.clogin.net

import androidx.annotation.Keep
import com.g7e6.clogin.utils.DeviceIdUtil

@Keep
class LoginByPwdReqParams(
    val system_account:String = "account",
    val password_sm2:String,
    val uuid: String? = null,
    val dev_id:String? = DeviceIdUtil.getDeviceId(),
    val phone_number: String? = null
): ConfReqParams()
