package request

import androidx.annotation.Keep
import com.g7e6.clogin.net.ConfReqParams

/**
 * Body of the request that unbinds the system user from the UC account: the app and system the
 * binding belongs to (see [ConfReqParams]).
 */
@Keep
class UnbindUserBody : ConfReqParams()
