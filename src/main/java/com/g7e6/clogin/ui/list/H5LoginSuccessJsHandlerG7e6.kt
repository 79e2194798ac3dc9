/*
 * Answers the web page's loginSuccess bridge call by collecting login values from a list of
 * key/value entries, putting the known ones into an Intent and finishing the host activity with
 * RESULT_OK. Entries with unknown keys are ignored, and when a key repeats the later entry wins.
 */
package com.g7e6.clogin.ui.list

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.g7e6.g7jsbridgelib.webview.core.JsBridgeEntity
import com.g7e6.g7jsbridgelib.webview.core.JsHandler
import com.g7e6.g7jsbridgelib.webview.core.JsMethod
import com.g7e6.g7jsbridgelib.webview.page.BaseG7WebViewActivity
import config.LoginConfig
import org.json.JSONObject

class H5LoginSuccessJsHandlerG7e6(private val mHostAct: FragmentActivity) : JsHandler {
    override fun getHostActivity(): FragmentActivity {
        return mHostAct
    }

    @JsMethod("loginSuccess")
    fun loginSuccess(entity: JsBridgeEntity) {
        var ucToken: String? = null
        var phone: String? = null
        var uid: String? = null
        var tinfo: String? = null
        var tokenType: String? = null
        var mToken: String? = null
        var mData: String? = null

        entity.respond()

        val ja = entity.getJSONArray("token")
        for (i in 0 until ja.length()) {
            // Each entry is parsed on its own: a missing key or value, or a tinfo value that is
            // not a JSON object, is logged and skipped while the remaining entries are still read.
            try {
                val one = ja.getJSONObject(i)
                val k = one.getString("key")
                if (k == "UC_TOKEN") {
                    ucToken = one.getString("value")
                } else if (k == LoginConfig.keys().tInfoKey()) {
                    // The value is a JSON object; keep its serialized form and its token type
                    val tinfoJson = JSONObject(one.getString("value"))
                    tinfo = tinfoJson.toString()
                    // optString gives an empty string when t_type is absent, so tokenType is set
                    // whenever tinfo was parsed.
                    tokenType = tinfoJson.optString("t_type")
                } else if (k == "phone") {
                    phone = one.getString("value")
                } else if (k == "uid") {
                    uid = one.getString("value")
                } else if (k == "token") {
                    mToken = one.getString("value")
                } else if (k == "data") {
                    mData = one.getString("value")
                }
            } catch (je: Exception) {
                je.printStackTrace()
            }
        }

        val intent = Intent()
        // ucToken is added even when null; every other value is added only when it was found.
        intent.putExtra("ucToken", ucToken)
        if (mData != null)
            intent.putExtra("PARAM_LOGIN_DATA", mData)
        if (tinfo != null)
            intent.putExtra("PARAM_TINFO", tinfo)
        if (tokenType != null)
            intent.putExtra("tokenType", tokenType)
        if (mToken != null)
            intent.putExtra("PARAM_TOKEN", mToken)
        if (uid != null)
            intent.putExtra("PARAM_UID", uid)
        if (phone != null)
            intent.putExtra("PARAM_PHONE", phone)
        // The login type comes only from a BaseG7WebViewActivity host that has one set.
        if (getHostActivity() is BaseG7WebViewActivity) {
            val loginType = (getHostActivity() as BaseG7WebViewActivity).loginType
            if (loginType != null) {
                intent.putExtra("PARAM_LOGIN_TYPE", loginType.toInt())
            }
        }

        // The result is set before finish() so the calling activity receives these extras.
        getHostActivity().setResult(Activity.RESULT_OK, intent)
        getHostActivity().finish()
    }
}
