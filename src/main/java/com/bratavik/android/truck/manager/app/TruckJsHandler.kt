package com.bratavik.android.truck.manager.app

import androidx.fragment.app.FragmentActivity
import com.g7e6.g7jsbridgelib.webview.core.JsBridgeEntity
import com.g7e6.g7jsbridgelib.webview.core.JsHandler
import com.g7e6.g7jsbridgelib.webview.core.JsMethod

/**
 * What the platform's H5 pages (personal centre, login pages) may ask of the truck app: logging
 * the user out, which closes the page and shows the login.
 */
class TruckJsHandler(private val mHostAct: FragmentActivity) : JsHandler {

    override fun getHostActivity(): FragmentActivity {
        return mHostAct
    }

    @JsMethod("logout")
    fun logout(entity: JsBridgeEntity) {
        entity.respond()
        TruckCommonLoginHelper.logout(getHostActivity())
    }
}
