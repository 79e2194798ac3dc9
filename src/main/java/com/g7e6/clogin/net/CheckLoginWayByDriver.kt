/*
 * Request with a phone number plus the client fields inherited from ConfReqParams.
 */
package com.g7e6.clogin.net

import androidx.annotation.Keep

@Keep
class CheckLoginWayByDriver(
        val phone_number: String
) : ConfReqParams()
