package com.g7e6.clogin.utils

/**
 * Device facts sent with the token checks; the device id is the one of [DeviceIdUtil].
 */
object DeviceUtils {

    fun deviceId(): String? = DeviceIdUtil.getDeviceId()
}
