package config

/**
 * The app as the login back end knows it: its app id, system code and version, as set up in
 * [LoginConfig].
 */
object AppInfo {

    fun appId(): String = LoginConfig.getAppId()

    fun systemCode(): String = LoginConfig.getSystemCode() ?: ""

    fun appVersion(): String = LoginConfig.getAppVersion()
}
