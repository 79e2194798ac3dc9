package com.g7e6.g7jsbridgelib

/**
 * JS桥的配置
 *
 * @param tokenKey H5页面读取登录Token所用的Cookie名
 * @param bridgeName 注入页面的JS对象名
 */
class JsBridgeConfig(
    private val tokenKey: String = "g7e6-uc-token",
    private val bridgeName: String = "G7JsBridge"
) {
    fun getTokenKey(): String = tokenKey

    fun getBridgeName(): String = bridgeName
}
