/*
 * Answers the page's verifyResult bridge call: a failed captcha only shows a toast, and in every
 * case the uuid is returned with RESULT_OK and the host activity finishes.
 */
package com.g7e6.clogin.ui.list

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.g7e6.clogin.utils.ToastHelper
import com.g7e6.g7jsbridgelib.webview.core.JsBridgeEntity
import com.g7e6.g7jsbridgelib.webview.core.JsHandler
import com.g7e6.g7jsbridgelib.webview.core.JsMethod

class SlideVerifyJsHandlerG7e6(private val mHostAct: FragmentActivity) : JsHandler {
    override fun getHostActivity(): FragmentActivity {
        return mHostAct
    }

    @JsMethod("verifyResult")
    fun verifyResult(entity: JsBridgeEntity) {
        val isOk = entity.getBoolean("captchaResult")
        if (!isOk) {
            // 显示验证失败
            ToastHelper.show("验证失败！")
        }
        val uuid = entity.getString("uuid")
        entity.respond()

        val intent = Intent()
        // The captcha outcome itself is not put in the result; only the uuid is.
        intent.putExtra("uuid", uuid)
        getHostActivity().setResult(Activity.RESULT_OK, intent)
        getHostActivity().finish()
    }
}
