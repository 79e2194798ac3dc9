/*
 * Parameters of a NextAction: a target page and an auth_uuid, both nullable.
 */
package com.g7e6.clogin.net

import androidx.annotation.Keep

@Keep
data class NextActionParams(
    val target_page: String?,
    val auth_uuid: String?
)
