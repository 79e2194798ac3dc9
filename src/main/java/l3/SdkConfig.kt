package l3

import config.LoginConfig

/**
 * Defaults the login result model takes from the login set-up: the app id and the system code.
 */
object SdkConfig {

    fun defaultAppId(): String = LoginConfig.getAppId()

    fun sysCode(): String? = LoginConfig.getSystemCode()
}
