/*
 * Phone-number login request carrying the number and verify code, with dev_id read from
 * DeviceIdUtil on each construction unless passed.
 */
package com.g7e6.clogin.net

import androidx.annotation.Keep
import com.g7e6.clogin.utils.DeviceIdUtil

@Keep
class LoginByPhoneReqParams(
    val phone_number:String,
    val verify_code:String,
    val dev_id:String? = DeviceIdUtil.getDeviceId(),
    var verify_uuid: String? = null
) : ConfReqParams()
