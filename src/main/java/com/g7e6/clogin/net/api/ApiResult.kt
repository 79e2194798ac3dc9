/*
 * Holds an API response with two status levels: code alone decides ifVegaOk, while ifOk also needs
 * sub_code to be 0.
 */
package com.g7e6.clogin.net.api

import androidx.annotation.Keep

@Keep
data class ApiResult<T>(var code: Long = -1, var sub_code: Long = -1,
                        val data: T? = null, val msg: String? = null,
                        val sub_msg: String? = null) {
    fun ifVegaOk(): Boolean {
        return code == 0L
    }

    fun ifOk(): Boolean {
        // The -1 defaults make an unset code or sub_code fail this check.
        return ifVegaOk() && sub_code == 0L
    }

    fun obtainErrorInfo(): String? {
        return sub_msg
    }

    fun ifNeedSlideVerify(): Boolean {
        return sub_code == 6001203009L
    }
}
