package request

import androidx.annotation.Keep
import com.g7e6.clogin.net.ConfReqParams

/**
 * Body of the UC logout request: the app and system the session belongs to (see [ConfReqParams]).
 */
@Keep
class LogoutBody : ConfReqParams()
