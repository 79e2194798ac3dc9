package com.g7e6.g7jsbridgelib

import android.app.Activity
import android.app.Application
import android.webkit.CookieManager
import android.webkit.WebStorage
import androidx.fragment.app.FragmentActivity
import com.g7e6.g7jsbridgelib.helper.BridgeLogger
import com.g7e6.g7jsbridgelib.helper.DefaultJsHelper
import com.g7e6.g7jsbridgelib.webview.core.BridgeUiHandler
import com.g7e6.g7jsbridgelib.webview.core.JsHandler

/**
 * JS桥的全局入口：保存配置、已注册的[JsHandler]类和宿主的[BridgeUiHandler]
 */
object JsBridge {

    private const val TAG = "JsBridge"

    private var debug = false
    private var application: Application? = null
    private var appVersion = ""
    private var appLevel = ""
    private var helper: DefaultJsHelper = DefaultJsHelper()
    private var config: JsBridgeConfig = JsBridgeConfig()
    private var uiHandler: BridgeUiHandler? = null
    private val handlerClasses = LinkedHashSet<Class<out JsHandler>>()

    @JvmStatic
    fun init(debug: Boolean, app: Application, appVersion: String, appLevel: String, helper: DefaultJsHelper) {
        this.debug = debug
        this.application = app
        this.appVersion = appVersion
        this.appLevel = appLevel
        this.helper = helper
        this.config = helper.createConfig()
    }

    @JvmStatic
    fun registerHandler(handlerClass: Class<out JsHandler>) {
        handlerClasses.add(handlerClass)
    }

    @JvmStatic
    fun setUiHandler(handler: BridgeUiHandler) {
        uiHandler = handler
    }

    @JvmStatic
    fun getUiHandler(): BridgeUiHandler? = uiHandler

    @JvmStatic
    fun getConfig(): JsBridgeConfig = config

    @JvmStatic
    fun getCookieKey(): String = config.getTokenKey()

    @JvmStatic
    fun isDebug(): Boolean = debug

    @JvmStatic
    fun getHelper(): DefaultJsHelper = helper

    @JvmStatic
    fun getAppVersion(): String = appVersion

    @JvmStatic
    fun getAppLevel(): String = appLevel

    /**
     * 退出登录时清除H5页面保存的Cookie和本地存储
     */
    @JvmStatic
    fun clear() {
        CookieManager.getInstance().apply {
            removeAllCookies(null)
            flush()
        }
        WebStorage.getInstance().deleteAllData()
    }

    /**
     * 为一个页面创建所有已注册的处理器：构造方法以宿主Activity为唯一参数，或没有参数
     */
    internal fun createHandlers(host: FragmentActivity): List<JsHandler> {
        val handlers = ArrayList<JsHandler>()
        for (handlerClass in handlerClasses) {
            try {
                val withHost = handlerClass.constructors.firstOrNull {
                    it.parameterTypes.size == 1 && it.parameterTypes[0].isAssignableFrom(host.javaClass)
                }
                val handler = if (withHost != null) {
                    withHost.newInstance(host)
                } else {
                    handlerClass.getDeclaredConstructor().newInstance()
                }
                handlers.add(handler as JsHandler)
            } catch (e: Exception) {
                BridgeLogger.e(TAG, "cannot create handler ${handlerClass.name}", e)
            }
        }
        return handlers
    }

    internal fun isHostAlive(activity: Activity): Boolean = !activity.isFinishing && !activity.isDestroyed
}
