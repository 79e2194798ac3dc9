package com.g7e6.g7jsbridgelib.webview.core

/**
 * 标注H5可调用的方法，value为H5中使用的方法名
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class JsMethod(val value: String)
