/*
 * Request adding mutable code and auth_uuid fields to the inherited ConfReqParams fields.
 */
package com.g7e6.clogin.net

import androidx.annotation.Keep

@Keep
class LoginBindWxReqParams(
        var code: String,
        var auth_uuid: String,
) : ConfReqParams()
