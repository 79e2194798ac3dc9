package com.bratavik.android.truck.manager.app

import com.bratavik.android.truck.manager.utils.LoginUtils
import loginsdk.CLoginHeader

/**
 * Headers of a logged-in truck-manager user: the app token and the UC token of the saved login.
 */
class TruckLoginHeader : CLoginHeader {

    override fun getLoginHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()
        LoginUtils.getLoginData()?.let { data ->
            data.token?.let { headers["token"] = it }
            data.ucToken?.let { headers["g7e6-uc-token"] = it }
        }
        return headers
    }
}
