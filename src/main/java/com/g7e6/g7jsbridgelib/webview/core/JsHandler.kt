package com.g7e6.g7jsbridgelib.webview.core

import androidx.fragment.app.FragmentActivity

/**
 * H5可调用的原生方法集合。实现类用[JsMethod]标注方法（参数为[JsBridgeEntity]），
 * 通过JsBridge.registerHandler注册，每个页面以其宿主Activity为参数各创建一个实例。
 */
interface JsHandler {
    fun getHostActivity(): FragmentActivity
}
