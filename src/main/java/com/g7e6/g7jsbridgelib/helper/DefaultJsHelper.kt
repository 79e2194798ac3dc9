package com.g7e6.g7jsbridgelib.helper

import android.app.Application
import android.webkit.WebSettings
import com.g7e6.g7jsbridgelib.JsBridgeConfig

/**
 * JS桥的默认配置：Token的Cookie名，以及追加在WebView的UserAgent后的应用标识
 */
open class DefaultJsHelper {

    open fun createConfig(): JsBridgeConfig {
        return JsBridgeConfig()
    }

    /**
     * 例如 "Mozilla/5.0 ... G7JsBridge/4.2.6(70)"
     */
    open fun buildUserAgent(app: Application, defaultUserAgent: String?, appVersion: String, appLevel: String): String {
        val base = defaultUserAgent ?: WebSettings.getDefaultUserAgent(app)
        return "$base G7JsBridge/$appVersion($appLevel)"
    }
}
