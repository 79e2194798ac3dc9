/*
 * Optional follow-up in a login response: an action name plus its NextActionParams.
 */
package com.g7e6.clogin.net

import androidx.annotation.Keep

@Keep
data class NextAction(
    val action: String? = null,
    val params: NextActionParams?
)
