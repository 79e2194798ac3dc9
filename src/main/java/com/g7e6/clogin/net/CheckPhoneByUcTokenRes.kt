/*
 * Response with an optional phone number that stays null when absent.
 */
package com.g7e6.clogin.net

import androidx.annotation.Keep

@Keep
data class CheckPhoneByUcTokenRes(
        val phone_number: String? = null
)
