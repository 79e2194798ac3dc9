package com.g7e6.clogin.utils

import java.util.UUID

/**
 * Id of this installation sent with the login requests: made once at random and kept, so no
 * hardware identifier leaves the device.
 */
object DeviceIdUtil {

    private const val KEY = "device_id"

    @Synchronized
    fun getDeviceId(): String? {
        var id = SpHelper.getString(KEY, "")
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "")
            SpHelper.putString(KEY, id)
        }
        return id
    }
}
