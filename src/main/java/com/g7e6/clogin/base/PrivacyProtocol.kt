package com.g7e6.clogin.base

/**
 * One agreement the user accepts on the login page: its name and page, and optionally a short
 * version of it (logoutName / logoutUrl).
 */
class PrivacyProtocol(val protocolName: String, val url: String) {
    var logoutUrl: String? = null
    var logoutName: String? = null
}
