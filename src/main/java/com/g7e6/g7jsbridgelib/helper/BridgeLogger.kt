package com.g7e6.g7jsbridgelib.helper

import android.util.Log
import com.g7e6.g7jsbridgelib.JsBridge

/**
 * JS桥的日志：调试模式下写入Logcat，并转给宿主的UI处理器
 */
object BridgeLogger {

    @JvmStatic
    fun d(tag: String, msg: String) {
        if (JsBridge.isDebug()) {
            Log.d(tag, msg)
        }
        JsBridge.getUiHandler()?.log("$tag: $msg")
    }

    @JvmStatic
    fun e(tag: String, msg: String, tr: Throwable? = null) {
        Log.e(tag, msg, tr)
        JsBridge.getUiHandler()?.log("$tag: $msg ${tr?.message ?: ""}")
    }
}
