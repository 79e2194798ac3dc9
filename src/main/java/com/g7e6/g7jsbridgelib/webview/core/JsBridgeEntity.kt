package com.g7e6.g7jsbridgelib.webview.core

import org.json.JSONArray
import org.json.JSONObject

/**
 * 一次H5调用：方法名、参数以及回调。回调只会执行一次。
 *
 * @param responder 以(callbackId, 结果JSON)执行页面中的回调
 */
class JsBridgeEntity(
    val method: String,
    val params: JSONObject,
    val callbackId: String?,
    private val responder: (String, String) -> Unit
) {
    private var responded = false

    fun getString(key: String): String = params.optString(key, "")

    fun getBoolean(key: String): Boolean = params.optBoolean(key, false)

    fun getInt(key: String): Int = params.optInt(key, 0)

    fun getJSONObject(key: String): JSONObject = params.optJSONObject(key) ?: JSONObject()

    fun getJSONArray(key: String): JSONArray = params.optJSONArray(key) ?: JSONArray()

    /**
     * 回复成功，data为返回给H5的数据
     */
    @JvmOverloads
    fun respond(data: Any? = null) {
        respondWith(CODE_SUCCESS, "", data)
    }

    fun fail(code: Int, message: String) {
        respondWith(code, message, null)
    }

    private fun respondWith(code: Int, message: String, data: Any?) {
        if (responded || callbackId.isNullOrEmpty()) {
            return
        }
        responded = true
        val result = JSONObject()
        result.put("code", code)
        result.put("message", message)
        if (data != null) {
            result.put("data", data)
        }
        responder(callbackId, result.toString())
    }

    companion object {
        const val CODE_SUCCESS = 0
        const val CODE_NO_SUCH_METHOD = -10001
        const val CODE_PARAM_ERROR = -10002
        const val CODE_GENERAL_ERROR = -10000
    }
}
